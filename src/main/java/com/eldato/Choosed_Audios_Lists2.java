/*
 * Shows the user's saved map locations in a vertical list and lets the user delete one by tapping
 * it. ShowMapsNames posts the session number from the "shopuser" preferences to the server. It
 * then fills parallel arrays from the "maps_lists" reply and hands them to the list adapter. A tap
 * opens a confirm dialog that stores the tapped entry's id in preferences under "map_id";
 * Deletegroupstask then posts that id and, on success, runs ShowMapsNames again to reload the
 * list. Both tasks report through the shared value field, where 1 means success, 2 means nothing
 * found or deleted, and anything else is shown as a connection failure.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.wafflecopter.multicontactpicker.ContactResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Choosed_Audios_Lists2 extends AppCompatActivity {
    /**
     * Status code from the latest server reply. It is written on the background thread and read in
     * onPostExecute: 1 is success, 2 is nothing found or deleted, 0 is no usable reply. Both tasks
     * write to this same field.
     */
    int value;
    FloatingActionButton fab;
    CoordinatorLayout coordinatorLayout;

    private static final int CONTACT_PICKER_REQUEST = 991;
    private final static int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    ListView groups_lists;

    ProgressDialog progressDialog;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Parallel arrays rebuilt on each list load. Index i in each holds the i-th entry of
     * maps_lists, and that index is also the row position in the list, so a tapped position
     * selects the id at the same index of maps_ids.
     */
    String[] maps_names, maps_ids, maps_url, maps_addr, maps_long, maps_lat, sno;
    RecyclerView.ViewHolder viewHolder;
    public static final int REQUEST_CODE = 1;

    EditText grpnme;

    Button create_group;

    private Intent Changeactivity = new Intent();
    private ArrayList<ContactResult> results = new ArrayList<>();
    ArrayList contacts;
    private SharedPreferences prefs;
    Cursor c;
    String group_names[], contacts_phone[], contacts_name[], contacts_count[];
    Typeface faces;

    ArrayList<String> namecheck;
    ArrayList<String> contactsnamecheck;
    JSONParser jsonParser;

    ImageView demo_reminder, demo_invitation;

    RecyclerView.Adapter mAdapter;
    RecyclerView mRecyclerView;

    /**
     * Numbered labels such as "1. Home", cleared before each load; its size is shown in the
     * success toast.
     */
    ArrayList<String> tokentable;
    ArrayList<String> choosed_ids;
    ArrayList<String> choosed_names;
    ArrayList<String> choosed_contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosed_audios_list);

        // Private preferences that hold the session number under "phone_num" and, for a delete,
        // the chosen id under "map_id".
        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);

        //Toolbar Name & Back Press..
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Audios List");
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        // Together with the android.R.id.home case in onOptionsItemSelected, this makes the
        // toolbar's up arrow close the screen.
        ab.setDisplayHomeAsUpEnabled(true);

        jsonParser = new JSONParser();
        contacts = new ArrayList<>();

        tokentable = new ArrayList<>();

        namecheck = new ArrayList<>();

        faces = Typeface.createFromAsset(getAssets(), "font/Cronos-Pro-Semibold.ttf");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // A tap on any row only asks for confirmation; the delete starts from the dialog's
        // positive button alone.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {

                new AlertDialog.Builder(Choosed_Audios_Lists2.this)
                        .setTitle("Delete")
                        .setMessage("Sure Edit?")
                        .setPositiveButton("Delete Location", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The id is passed through preferences rather than as a task
                                // argument, and Deletegroupstask reads it back from "map_id" when
                                // it builds its request.
                                prefs.edit().putString("map_id",maps_ids[postion]).apply();
                                Deletegroupstask deletegroupstask = new Deletegroupstask();
                                deletegroupstask.execute();
                            }
                        })
                        .setNegativeButton("Cancel", null).show();
            }
        }));

        // Starts the first load; the list stays empty until the reply arrives.
        ShowMapsNames showMapsNames = new ShowMapsNames();
        showMapsNames.execute();
        initFabActionMenu();
    }

    //Floating Action Button
    private void initFabActionMenu() {

        fab = (FloatingActionButton) findViewById(R.id.fab_l);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code is handled, and only to log a cancel; a successful result is
        // passed over.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                // user closed the picker without selecting any items!
                System.out.println("User closed the picker without selecting items.");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {

                // Only the first grant result is checked, and a denial only shows a toast.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Connot Display Names...", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    //Back press...
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                // Returning true marks the up press as handled so the superclass does not process
                // it.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ShowMapsNames extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing the labels and detaching the adapter keeps old rows from showing during a
            // reload. Without the clear, tokentable would grow by the whole list on every reload.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            // An absent phone number is sent as an empty string; the request is still made.
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));

            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/appserver/show_location_details.php", "POST", params);

            try {
                // A null reply, or one without "value", counts as a failed connection and sets
                // value to 0.
                if (json != null && !json.isNull("value")) {

                    value = json.getInt("value");
                    // getJSONArray throws when "maps_lists" is absent. The catch below then turns
                    // a value of 1 into a failure.
                    JSONArray json_data = json.getJSONArray("maps_lists");

                    maps_names = new String[json_data.length()];
                    maps_ids = new String[json_data.length()];
                    maps_url = new String[json_data.length()];
                    maps_addr = new String[json_data.length()];
                    maps_long = new String[json_data.length()];
                    maps_lat = new String[json_data.length()];
                    sno = new String[json_data.length()];

                    // Row numbers start at 1. For two entries named Home and Work, sno becomes
                    // {"1","2"} and tokentable becomes {"1. Home","2. Work"}, so the toast reads
                    // "Maps2".
                    int k = 1;

                    for (int i = 0; i < json_data.length(); i++) {

                        JSONObject jsonObject = json_data.getJSONObject(i);

                        // Each field is read with getString, so an entry lacking any of these keys
                        // throws, ends the loop and leaves the remaining slots null.
                        maps_names[i] = jsonObject.getString("maps_names");
                        maps_url[i] = jsonObject.getString("maps_url");
                        maps_ids[i] = jsonObject.getString("maps_ids");
                        maps_long[i] = jsonObject.getString("maps_long");
                        maps_lat[i] = jsonObject.getString("maps_lat");
                        maps_addr[i] = jsonObject.getString("maps_addr");

                        sno[i] = k + "";
                        tokentable.add(k + ". " + maps_names[i]);
                        k++;
                    }
                } else {

                    value = 0;
                }

            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String unused) {
            super.onPostExecute(unused);

            // On success the numbers, names, urls and addresses are bound to the list, while the
            // ids stay in maps_ids for the tap handler.
            if (value == 1) {

                mAdapter = new Hlv_location_lists(Choosed_Audios_Lists2.this, sno, maps_names, maps_url, maps_addr);
                mRecyclerView.setAdapter(mAdapter);

                Toast.makeText(getApplication(), "Maps" + tokentable.size(), Toast.LENGTH_LONG).show();
            } else if (value == 2) {

                Toast.makeText(getApplication(), "No Maps Created", Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    //Delete Location..
    @SuppressLint("StaticFieldLeak")
    private class Deletegroupstask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is created for each delete and dismissed at the end of onPostExecute in
            // every branch.
            progressDialog = new ProgressDialog(Choosed_Audios_Lists2.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            // Reads back the id stored by the confirm button. If none was stored, an empty string
            // is sent.
            params.add(new BasicNameValuePair("map_id", prefs.getString("map_id", "")));

            JSONObject json = jsonParser.makeHttpRequest("https://backend.example/appserver/delete_maps.php", "POST", params);

            try {
                // Only the status code is read from the delete reply, and no list is parsed here.
                if (json != null && !json.isNull("value")) {

                    value = json.getInt("value");
                } else {

                    value = 0;
                }

            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String unused) {
            super.onPostExecute(unused);

            if (value == 1) {

                // On success the whole list is reloaded from the server instead of removing the
                // row locally. This keeps the numbering and the parallel arrays in step with the
                // server's list.
                ShowMapsNames showMapsNames = new ShowMapsNames();
                showMapsNames.execute();
            } else if (value == 2) {

                Toast.makeText(getApplication(), "No Locations Deleted...", Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }

            progressDialog.dismiss();
        }
    }
}
