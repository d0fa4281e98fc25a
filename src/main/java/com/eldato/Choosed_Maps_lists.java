/*
 * Shows the user's saved locations fetched from a server and lets them open or delete one.
 * onCreate starts ShowMapsNames, which posts the stored phone number, fills parallel arrays of
 * names, ids and coordinates from the JSON reply, and builds numbered labels in tokentable for the
 * ListView. Tapping a row opens a popup: choose stores that row's coordinates in the "shopuser"
 * preferences and opens a geo URI, while delete stores its id there and runs Deletegroupstask,
 * which on success reruns ShowMapsNames to refresh the list. Both tasks report through the shared
 * field value, where 1 means success, 2 the server's nothing-found or nothing-deleted answer, and
 * anything else a connection message.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Choosed_Maps_lists extends AppCompatActivity {

    ImageView demo_reminder, demo_invitation;
    JSONParser jsonParser;
    /**
     * Result code written by whichever task ran last in doInBackground and read in its
     * onPostExecute, so both tasks share it.
     */
    int value;
    /**
     * Parallel arrays indexed by list position; each fetch replaces them with arrays of the
     * reply's length, so index i in each of them and in tokentable describes the same location.
     */
    String group_names[], contacts_phone[], contacts_name[], maps_names[], maps_ids[], maps_url[], maps_addr[], maps_lat[], maps_long[];


    ArrayList contacts;
    ArrayList<String> namecheck;
    ProgressDialog progressDialog;
    ListView groups_lists;
    Button create_group;
    EditText grpnme;
    Cursor c;

    RecyclerView.ViewHolder viewHolder;

    private Intent Changeactivity = new Intent();
    public static final int REQUEST_CODE = 1;

    /**
     * Holds phone_num, read as the session, and lat, long and map_id, written by the popup.
     */
    private SharedPreferences prefs;
    /**
     * Row labels for the list, cleared and refilled by every ShowMapsNames run.
     */
    ArrayList<String> tokentable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.created_maps_lists);
        // Assigned before the fetch below starts, since its background work reads phone_num from
        // these preferences.
        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts = new ArrayList<String>();
        tokentable = new ArrayList<String>();
        namecheck = new ArrayList<String>();
        groups_lists = (ListView) findViewById(R.id.groups_lists);
        create_group = (Button) findViewById(R.id.create_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Locations List");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The list stays empty until this fetch's onPostExecute attaches an adapter.
        new ShowMapsNames().execute();


        create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        groups_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int postion, long id) {
                // The popup is anchored to the whole list, not the tapped row; postion is final so
                // the menu listener can index the arrays with it.
                PopupMenu popupMenu = new PopupMenu(Choosed_Maps_lists.this, groups_lists);
                popupMenu.getMenuInflater().inflate(R.menu.maps_chooser, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.choose:
                                prefs.edit().putString("lat", maps_lat[postion]).apply();
                                prefs.edit().putString("long", maps_long[postion]).apply();
                                // the chosen place opens in the phone's map app
                                Changeactivity = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + maps_lat[postion] + "," + maps_long[postion]));
                                // For example, lat "12.5" and long "77.1" give geo:12.5,77.1,
                                // which any app handling geo links can show.
                                startActivity(Changeactivity);
                                return true;
                            case R.id.delete:
                                // The id goes through preferences instead of a parameter;
                                // Deletegroupstask reads it back in doInBackground, so it must be
                                // written before execute.
                                prefs.edit().putString("map_id", maps_ids[postion]).apply();
                                new Deletegroupstask().execute();
                                return true;
                            // Cancel only closes the popup; returning true marks the item as
                            // handled.
                            case R.id.cancel:
                                return true;
                        }

                        return true;
                    }
                });
                popupMenu.show();
            }
        });

    }

    @SuppressLint("StaticFieldLeak")
    private class ShowMapsNames extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Detaching the adapter keeps the list from drawing tokentable while doInBackground
            // refills it.
            tokentable.clear();
            groups_lists.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... aurl) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/appserver/show_location_details.php", "POST", params);
            try {
                // isNull covers both a missing key and a JSON null, and either is treated like no
                // reply at all.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    JSONArray peoplearray = json.getJSONArray("maps_lists");
                    maps_names = new String[peoplearray.length()];
                    maps_ids = new String[peoplearray.length()];
                    maps_url = new String[peoplearray.length()];
                    maps_addr = new String[peoplearray.length()];
                    maps_long = new String[peoplearray.length()];
                    maps_lat = new String[peoplearray.length()];
                    // k numbers labels from 1, so the first name "Home" shows as "1. Home".
                    int k = 1;
                    for (int i = 0; i < peoplearray.length(); i++) {
                        // This local c shadows the Cursor field of the same name.
                        JSONObject c = peoplearray.getJSONObject(i);
                        maps_names[i] = c.getString("maps_names");
                        maps_url[i] = c.getString("maps_url");
                        maps_ids[i] = c.getString("maps_ids");
                        maps_long[i] = c.getString("maps_long");
                        maps_lat[i] = c.getString("maps_lat");
                        maps_addr[i] = c.getString("maps_addr");
                        tokentable.add(k++ + ". " + maps_names[i]);
                    }
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                // Any other value, such as 2 from the reply or one left by an earlier task when
                // the request itself failed, is kept.
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            // Only value 1 rebuilds the list; for other values it stays empty, since onPreExecute
            // detached the adapter.
            if (value == 1) {
                // Size the list so every row is shown without scrolling
                int height = (100 + 50) * tokentable.size();
                // Height is 150 pixels per row, so 4 locations give 600; layout params take
                // pixels, and requestLayout applies the new height.
                ViewGroup.LayoutParams params = groups_lists.getLayoutParams();
                params.height = height;
                groups_lists.requestLayout();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Choosed_Maps_lists.this, android.R.layout.simple_list_item_1, tokentable);
                groups_lists.setAdapter(adapter);
                // The count is appended directly, so four rows show "Maps4".
                Toast.makeText(getApplication(), "Maps" + tokentable.size(), Toast.LENGTH_LONG).show();
            } else if (value == 2) {
                Toast.makeText(getApplication(), "No Maps Created", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class Deletegroupstask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made each run and stays over the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(Choosed_Maps_lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            // This is the id the popup's delete branch wrote just before starting this task.
            params.add(new BasicNameValuePair("map_id", prefs.getString("map_id", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://api.example/appserver/delete_maps.php", "POST", params);
            try {
                if (json != null && !json.isNull("value")) {
                    // Uses the same codes as the fetch: 1 success, 2 nothing deleted, anything
                    // else a connection message.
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
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            if (value == 1) {
                // On success the list is refetched instead of edited locally, so tokentable and
                // the arrays stay aligned with what the server now returns.
                new ShowMapsNames().execute();
            } else if (value == 2) {
                Toast.makeText(getApplication(), "No Locations Deleted...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
            // Runs after every branch, so the dialog closes whatever the result.
            progressDialog.dismiss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow was enabled in onCreate; it goes back and then finishes this activity.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_CODE is handled here; other request codes get just the super call.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled result is only logged to standard output, and nothing on screen
                    // changes.
                    System.out.println("User closed the picker without selecting items.");
                }
                break;
        }
    }
}
