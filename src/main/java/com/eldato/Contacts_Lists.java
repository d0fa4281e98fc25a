/*
 * Shows the contacts saved on a server under the group name kept in shared preferences, and lets
 * the user add contacts from the phone book or remove one. Each change runs as an AsyncTask that
 * posts form fields to a server endpoint and stores the integer "value" from the JSON reply in a
 * shared field, which that task's onPostExecute turns into a toast or a reload. Adding goes fab
 * tap, permission check, picker, onActivityResult, Creategrouptask. Removing goes row tap, confirm
 * dialog, number saved as "grp_mobile", Deletegroupstask. Both reload the list through
 * ShowgroupNames on success, which also runs once from initialize; the tasks share the value and
 * progressDialog fields.
 */
package com.eldato;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.LimitColumn;
import com.wafflecopter.multicontactpicker.MultiContactPicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the picker selection, the loaded list arrays and the last server status as fields, so the
 * tasks and listeners below read each other's results through them.
 */
public class  Contacts_Lists extends AppCompatActivity {
    FloatingActionButton fab;
    Button add_more;
    /**
     * Request codes tag the permission request and the picker launch; onActivityResult reacts only
     * to CONTACT_PICKER_REQUEST.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    private static final int CONTACT_PICKER_REQUEST = 991;
    /**
     * Survives between picks: onActivityResult refills it, and the fab hands it back to the picker
     * so the last selection stays ticked.
     */
    private ArrayList<ContactResult> results = new ArrayList<>();
    ListView groups_lists;
    String[] group_names;
    Cursor c;
    ArrayList contacts;
    TextView count;
    /**
     * choosed_names and choosed_contacts are filled together, so index i in both describes the
     * same contact; Creategrouptask posts them in pairs by that index.
     */
    ArrayList<String> choosed_ids,choosed_names,choosed_contacts,contactsnamecheck;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    /**
     * Status from the last finished request: 0 when there was no usable reply, 1 on success, and 2
     * for a case whose toast differs per task ("Already Created" or "No Groups Created").
     */
    int value;
    private SharedPreferences prefs;
    ArrayList<String> namecheck;
    private Intent Changeactivity = new Intent();
    ImageView demo_reminder,demo_invitation;
    TextView title;
    //................Recycler_View................
    ArrayList<String> tokentable;
    /**
     * contacts_name, grp_contacts and snos are indexed by list position, so the delete dialog can
     * look up grp_contacts[postion] for the tapped row.
     */
    String[] contacts_name,contacts_phone,grp_contacts,snos;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ViewHolder viewHolder;

    /**
     * Sets up the views and toolbar, then initialize starts the first list load and
     * initFabActionMenu wires the add button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_lists);
        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts = new ArrayList();
        tokentable = new ArrayList<String>();
        count = (TextView) findViewById(R.id.count);
        choosed_contacts = new ArrayList();
        choosed_names = new ArrayList();
        namecheck = new ArrayList<>();
        tokentable = new ArrayList();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Contacts Lists");
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        initialize();
        initFabActionMenu();
    }

    /**
     * initialize fab Action menu.
     */
    private void initFabActionMenu() {
        fab= (FloatingActionButton) findViewById(R.id.fab_l);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Writes "group_name" back with its own value, so a missing key ends up stored
                    // as "" before the picker runs.
                    prefs.edit().putString("group_name", prefs.getString("group_name", "")).apply();
                    // Without READ_CONTACTS this tap only asks for the permission and shows a
                    // hint; it does not open the picker.
                    if(ContextCompat.checkSelfPermission(Contacts_Lists.this,
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        new MultiContactPicker.Builder(Contacts_Lists.this) //Activity/fragment context
                                .theme(R.style.MyCustomPickerTheme)
                                .hideScrollbar(false)
                                .showTrack(true)
                                .searchIconColor(Color.WHITE)
                                .setChoiceMode(0)
                                .handleColor(ContextCompat.getColor(Contacts_Lists.this,R.color.colorPrimary))
                                .bubbleColor(ContextCompat.getColor(Contacts_Lists.this,R.color.colorPrimary))
                                .bubbleTextColor(Color.WHITE)
                                .setTitleText("Select Contacts")
                                .setSelectedContacts(results) //Pre-selects the contacts picked before
                                .setLoadingType(0)
                                .limitToColumn(LimitColumn.NONE)
                                .setActivityAnimations(android.R.anim.fade_in,
                                        android.R.anim.fade_out,
                                        android.R.anim.fade_in,
                                        android.R.anim.fade_out)
                                .showPickerForResult(CONTACT_PICKER_REQUEST);
                    }else{
                        ActivityCompat.requestPermissions(Contacts_Lists.this,
                                new String[]{Manifest.permission.READ_CONTACTS},PERMISSIONS_REQUEST_READ_CONTACTS);
                        Toast.makeText(Contacts_Lists.this, "Remember to go into settings and enable the contacts permission.",
                                Toast.LENGTH_LONG).show();
                    }
            }
        });
    }

    public void initialize() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A tap on any row asks for confirmation before removing that row's number from the group.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, final int postion) {
                new AlertDialog.Builder(Contacts_Lists.this)
                        .setTitle("Delete")
                        .setMessage("Sure Delete..?")
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Delete Contact",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The number reaches the task through preferences rather
                                        // than as an execute argument; Deletegroupstask reads it
                                        // back from "grp_mobile".
                                        prefs.edit().putString("grp_mobile", grp_contacts[postion]).apply();
                                        new Deletegroupstask().execute();
                                    }
                                })
                        .setNegativeButton("Cancel", null).show();
            }
        }));
        // First load of the group's contacts; later loads follow a successful add or delete.
        new ShowgroupNames().execute();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes back and also finishes, so the up arrow always leaves this screen.
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACT_PICKER_REQUEST) {
            if(resultCode == RESULT_OK) {
                // The previous selection is replaced as a whole, so contacts unticked in the
                // picker drop out of results.
                results.clear();
                results.addAll(MultiContactPicker.obtainResult(data));
                if (results.size() > 0) {
                    try {
                        // Cleared so each upload carries only the contacts from this pick, not
                        // earlier ones.
                        choosed_names.clear();
                        choosed_contacts.clear();
                        for (int i = 0; i < results.size(); i++) {
                            // Contacts without a phone number are skipped
                            if (results.get(i).getPhoneNumbers().isEmpty()) {
                                continue;
                            }
                            String s_amount = results.get(i).getDisplayName();
                            // Only the first number of each contact is used, stripped to digits;
                            // for example "+91 98765-43210" becomes "919876543210", and the
                            // substring below keeps "9876543210". Numbers under 10 digits are
                            // dropped.
                            final String s_mobile = results.get(i).getPhoneNumbers().get(0).getNumber().replaceAll("[^0-9]", "");
                            // Keep only the last 10 digits of the number
                            if (s_mobile.length() > 9) {
                                String s_mobile1 = s_mobile.substring(s_mobile.length() - 10);
                                choosed_names.add(s_amount);
                                choosed_contacts.add(s_mobile1);
                            }
                        }
                        // Runs even when every picked contact was skipped, in which case only the
                        // three fixed fields are posted.
                        new Creategrouptask().execute();
                    } catch (Exception e) {}
                }
            }else if(resultCode == RESULT_CANCELED){
                System.out.println("User closed the picker without selecting items.");
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class Creategrouptask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Contacts_Lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Sends the action, the user's phone number and the group name from preferences, then
            // one pair per chosen contact.
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform", "addhomework"));
            params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            params1.add(new BasicNameValuePair("group_name", prefs.getString("group_name", "")));
            for (int i = 0; i < choosed_contacts.size(); i++) {
                // The same key is repeated for each contact; "[]" keys let the server collect the
                // values as arrays in order.
                params1.add(new BasicNameValuePair("choosed_contacts[]", choosed_contacts.get(i)));
                params1.add(new BasicNameValuePair("choosed_names[]", choosed_names.get(i)));
            }
            // Reset before the request so a null reply leaves 0 and shows the "Connect To
            // Internet" toast.
            value = 0;
            JSONObject json = jsonParser.makeHttpRequest("https://appserver.example/appserver/create_contact_group.php",
                    "POST", params1);
            if (json != null) {
                try {
                    if (!json.isNull("value")) {
                        value = json.getInt("value");
                    }
                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                    if (value == 1) value = 0; // an answer that breaks off is no success
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the reload starts, because ShowgroupNames.onPreExecute runs inside
            // execute and replaces progressDialog with a new one; the old dialog would otherwise
            // stay on screen.
            progressDialog.dismiss();
            if (value == 1) {
                Toast.makeText(Contacts_Lists.this, "Contacts added..", Toast.LENGTH_LONG).show();
                new ShowgroupNames().execute();
                } else if (value == 2) {
                Toast.makeText(Contacts_Lists.this, "Already Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Contacts_Lists.this, "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class ShowgroupNames extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch: the old rows are dropped and the adapter
            // detached, so a failed load leaves an empty list rather than stale rows.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
            progressDialog = new ProgressDialog(Contacts_Lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            params.add(new BasicNameValuePair("group_name", prefs.getString("group_name", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://appserver.example/appserver/show_group_contacts.php", "POST",
                    params);
            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    // The arrays are rebuilt at the reply's length, so their indexes match the
                    // adapter positions used by the delete dialog.
                    JSONArray jsonarray = json.getJSONArray("contacts");
                    contacts_name = new String[jsonarray.length()];
                    grp_contacts = new String[jsonarray.length()];
                    snos = new String[jsonarray.length()];
                    // Serial numbers start at 1, so the third contact gets "3".
                    int a = 1;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject c = jsonarray.getJSONObject(i);
                        contacts_name[i] = c.getString("contacts_name");
                        grp_contacts[i] = c.getString("grp_contacts");
                        snos[i] = "" + a++;
                        tokentable.add(contacts_name[i] + "\n" + grp_contacts[i]);
                    }
                }else{
                    // A null reply or one without "value" counts as failure.
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(value == 1) {
                count.setText("TOTAL CONTACTS : "+tokentable.size());
                // Built only on success; the list stays empty for status 2 or 0.
                mAdapter = new HLV_Contacts_names(Contacts_Lists.this, snos, contacts_name, grp_contacts);
                mRecyclerView.setAdapter(mAdapter);
                if(tokentable.size()>0){

                }
            }else if(value == 2){
                Toast.makeText(getApplication(),"No Groups Created...",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplication(),"Connect To Internet...",Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class Deletegroupstask extends AsyncTask<String, String, String> {
        /**
         * No progress dialog here; the reload started on success shows its own.
         */
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            // The group name goes out under "list_name", together with the number the dialog
            // saved.
            params.add(new BasicNameValuePair("list_name", prefs.getString("group_name", "")));
            params.add(new BasicNameValuePair("grp_mobile", prefs.getString("grp_mobile", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://appserver.example/appserver/delete_contacts_mobile.php", "POST",
                    params);
            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                }else{
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(value == 1) {
                // On success the list is fetched again so the removed number disappears and the
                // count updates.
                new ShowgroupNames().execute();
            }else if(value == 2){
                Toast.makeText(getApplication(),"No Groups Created...",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplication(),"Connect To Internet...",Toast.LENGTH_LONG).show();
            }
        }
    }

}
