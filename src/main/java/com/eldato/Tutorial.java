/*
 * Shows a static tutorial screen. onCreate inflates the tutorial layout and installs a toolbar
 * titled Tutorial with an up arrow. It then styles six title views and six content views with two
 * fonts loaded from assets. The only interaction handled here is the up arrow, which
 * onOptionsItemSelected turns into a back press.
 */
package com.eldato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Tutorial extends AppCompatActivity {
	private SharedPreferences prefs;
	JSONParser jsonParser;
	Button create_campaign,create_group;
	Cursor c;
	ProgressDialog progressDialog;
	Spinner category,audio_file,creating_for,contacts_group;
	ImageView demo_invitation,demo_reminder;
	RecyclerView.ViewHolder viewHolder;
	ArrayList contacts,tokentable;
	String[] contacts_name, contacts_phone,group_names;
	ListView groups_lists;
	private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
	private  final String SENT_SMS_CONTENT_PROVIDER_URI_OLDER_API_19 = "content://sms/sent";
	int value;
	private Intent Changeactivity = new Intent();
	EditText mr_name,ms_name,venue_name,venue_address,sending_date,sending_time,reception_date,reception_time;
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		// Opens the same shopuser preference file from which Update_Profile reads ctry and
		// phone_num.
		prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
		jsonParser = new JSONParser();
		contacts = new ArrayList();
		tokentable = new ArrayList();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Tutorial");
		setSupportActionBar(toolbar);
		ActionBar actionBar=getSupportActionBar();
		// Both calls are needed for the up arrow to show and to arrive in onOptionsItemSelected as
		// android.R.id.home. getSupportActionBar is non-null here because setSupportActionBar ran
		// just before.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		TextView tt1,tt2,tt3,tt4,tt5,tt6,ct1,ct2,ct3,ct4,ct5,ct6;
		tt1 = (TextView) findViewById(R.id.title1);
		tt2 = (TextView) findViewById(R.id.title2);
		tt3 = (TextView) findViewById(R.id.title3);
		tt4 = (TextView) findViewById(R.id.title4);
		tt5 = (TextView) findViewById(R.id.title5);
		tt6 = (TextView) findViewById(R.id.title6);
		ct1 = (TextView) findViewById(R.id.content1);
		ct2 = (TextView) findViewById(R.id.content2);
		ct3 = (TextView) findViewById(R.id.content3);
		ct4 = (TextView) findViewById(R.id.content4);
		ct5 = (TextView) findViewById(R.id.content5);
		ct6 = (TextView) findViewById(R.id.content6);
		// The title views get the Montserrat face first, and tff is then reassigned to the Cronos
		// face for the content views. The order of these blocks matters: swapping them would swap
		// the fonts between titles and contents.
		Typeface tff = Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");
		tt1.setTypeface(tff);tt2.setTypeface(tff);tt3.setTypeface(tff);tt4.setTypeface(tff);tt5.setTypeface(tff);tt6.setTypeface(tff);
		tff = Typeface.createFromAsset(getAssets(), "font/Cronos-Pro-Semibold.ttf");
		ct1.setTypeface(tff);ct2.setTypeface(tff);ct3.setTypeface(tff);ct4.setTypeface(tff);ct5.setTypeface(tff);ct6.setTypeface(tff);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like back. onBackPressed finishes the activity by default, and
		// finish() closes it in any case. Returning true stops further handling, while every other
		// item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
