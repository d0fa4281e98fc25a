package com.eldato;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database helper, created by the campaign list adapter; no table is read yet.
 */
class DBHandler_students_list extends SQLiteOpenHelper {

    DBHandler_students_list(Context context) {
        super(context, "students_list.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
