/*
 * Lists the current user's campaigns from the server and lets a tap open a campaign's reports or
 * delete the campaign. onCreate sets up the list and its tap listener, then starts
 * ShowMyCampaigns. That task posts the stored phone number, fills parallel String arrays with one
 * slot per returned item, and hands seven of them to HLVAdapter_Campaign_list. A tap offers "View
 * Reports", which stores the row's campaign id and opens Delivery_Reports_Details, or "Delete",
 * which stores the id and runs DeleteCampaignTask; a delete answered with 1 reloads the list. Both
 * tasks pass their outcome through the shared int field value.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Delivery_Reports_lists extends android.support.v7.app.AppCompatActivity {


    /**
     * One Intent object is reused for every navigation from this screen; setClass retargets it
     * just before each startActivity.
     */
    private Intent Changeactivity = new Intent();

    /**
     * Preferences file "shopuser": both tasks read phone_num from it, and a tap writes campaign_id
     * into it, which the delete task reads back.
     */
    private SharedPreferences prefs;
    RecyclerView.ViewHolder viewHolder;
    CoordinatorLayout coordinatorLayout;
    Button create_group;
    ImageView demo_reminder,demo_invitation;;
    ArrayList contacts;
    ListView groups_lists;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList tokentable;
    /**
     * Parallel arrays indexed by list position; entry i of each describes the same campaign, and
     * all are replaced on each fetch that returns a list.
     */
    String[] grp_nme,contacts_name,contacts_no,sms_text,sms_date,sms_time,pay_amount,pay_status,admin_status,campaign_name;
    String[] campaign_status, campaign_id, voice_camp, snos;
    /**
     * Result code shared by both tasks: 1 means success, 2 shows "No Groups Created...", and any
     * other value is reported as a connection problem.
     */
    int value;
    String[] send_date;
    String[] send_time;
    EditText grpnme;
    String[] statuss;
    Cursor c;
    String[] group_names;
    String[] contacts_phone;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deliver_reports_lists);
        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts = new ArrayList();
        tokentable = new ArrayList();



        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mLayoutManager = new LinearLayoutManager(Delivery_Reports_lists.this, LinearLayoutManager.VERTICAL,false);

        mRecyclerView.setLayoutManager(mLayoutManager);

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Delivery Reports");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // postion indexes campaign_id, which lines up with the adapter rows because both come from
        // the same fetch.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(Delivery_Reports_lists.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {

                new AlertDialog.Builder(Delivery_Reports_lists.this)
                        .setTitle("View Reports")
                        .setMessage("Sure to View..?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("View Reports", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is handed over through preferences rather than as an
                                // Intent extra, and is written under both campaign_id and
                                // delivery_id; apply() updates the in-memory values at once, so
                                // readers of the same preferences see them before the disk write
                                // ends.
                                prefs.edit().putString("campaign_id",campaign_id[postion]).apply();
                                prefs.edit().putString("delivery_id",campaign_id[postion]).apply();

                                Changeactivity.setClass(getApplication(), Delivery_Reports_Details.class);
                                startActivity(Changeactivity);

                            }
                        })

                        .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // DeleteCampaignTask reads campaign_id from preferences in
                                // doInBackground, so it must be written before execute is called.
                                prefs.edit().putString("campaign_id",campaign_id[postion]).apply();

                                new DeleteCampaignTask().execute();
                            }
                        })
                        .show();


            }
        }));

        // Initial load; the list stays empty until this task finishes.
        new ShowMyCampaigns().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes back and also finishes, so this screen is not left on the back stack.
                onBackPressed();
                finish();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class ShowMyCampaigns extends AsyncTask <String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Detaching the adapter blanks the old rows while a reload runs, including the reload
            // that follows a delete.
            tokentable.clear();
            mRecyclerView.setAdapter(null);

            progressDialog = new ProgressDialog(Delivery_Reports_lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        protected String doInBackground(String... args) {

            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("action_perform", "getgroupnames" ));
                // The session is identified by the stored phone_num, and an empty string is sent
                // when none is stored.
                params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));

                JSONObject json = jsonParser.makeHttpRequest(
                        "https://reminder-server.example/appserver/show_my_campaigns2.php", "POST", params);

                // A missing response or a missing "value" key counts as failure by forcing value
                // to 0.
                if (json != null && !json.isNull("value")) {            //null check

                    value = json.getInt("value");
                    JSONArray groups_lists = json.getJSONArray("groups_lists");

                    // Every array gets the item count as its length, e.g. 3 items give arrays of
                    // length 3; an empty server array gives length 0 and an empty list.
                    grp_nme = new String[groups_lists.length()];
                    contacts_name = new String[groups_lists.length()];
                    sms_text = new String[groups_lists.length()];
                    sms_date = new String[groups_lists.length()];
                    sms_time = new String[groups_lists.length()];
                    pay_amount = new String[groups_lists.length()];
                    pay_status = new String[groups_lists.length()];
                    admin_status = new String[groups_lists.length()];
                    campaign_name = new String[groups_lists.length()];
                    campaign_id = new String[groups_lists.length()];
                    campaign_status = new String[groups_lists.length()];
                    voice_camp = new String[groups_lists.length()];
                    snos = new String[groups_lists.length()];
                    contacts_no = new String[groups_lists.length()];

                    // Serial numbers are 1-based text: item 0 gets "1" and item 2 gets "3".
                    int sno = 1;
                    //Start Extracting Server Response...
                    for(int i=0; i < groups_lists.length(); i++) {

                        JSONObject next = groups_lists.getJSONObject(i);
                        snos[i] = ""+sno;
                        // Each field is URL-decoded as UTF-8, so "Team+A%21" becomes "Team A!".
                        grp_nme[i] = URLDecoder.decode(next.getString("grp_nme"), "UTF-8");
                        sms_text[i] = URLDecoder.decode(next.getString("sms_text"), "UTF-8");
                        sms_date[i] = URLDecoder.decode(next.getString("sms_date"), "UTF-8");
                        sms_time[i] = URLDecoder.decode(next.getString("sms_time"), "UTF-8");
                        pay_amount[i] = URLDecoder.decode(next.getString("pay_amount"), "UTF-8");
                        pay_status[i] = URLDecoder.decode(next.getString("pay_status"), "UTF-8");
                        admin_status[i] = URLDecoder.decode(next.getString("admin_status"), "UTF-8");
                        campaign_name[i] = URLDecoder.decode(next.getString("campaign_name"), "UTF-8");
                        campaign_id[i] = URLDecoder.decode(next.getString("campaign_id"), "UTF-8");
                        campaign_status[i] = URLDecoder.decode(next.getString("campaign_status"), "UTF-8");
                        voice_camp[i] = URLDecoder.decode(next.getString("voice_camp"), "UTF-8");
                        // If any key is absent, getString throws, the loop stops, and the arrays
                        // are left partly filled with nulls in the later slots.
                        contacts_no[i] = URLDecoder.decode(next.getString("contacts_no"), "UTF-8");
                        sno++;

                    }

                }

                else {
                    value = 0;
                }


            }

            catch (Exception e) {

                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        protected void onPostExecute(String message) {

            super.onPostExecute(message);

            // The dialog is dismissed before the result is checked, so it closes on every outcome.
            progressDialog.dismiss();

            if(value == 1) {


                // Only seven of the arrays are shown in the list; the other fields are parsed but
                // not displayed here.
                mAdapter = new HLVAdapter_Campaign_list(Delivery_Reports_lists.this, snos, grp_nme, campaign_id,contacts_no,sms_date,sms_time,campaign_status);
                mRecyclerView.setAdapter(mAdapter);

            }

            else if(value == 2) {
                Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();

            }

            else {

                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }

        }

    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteCampaignTask extends AsyncTask <String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... args) {

            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();
                // The server is asked to delete the campaign whose id was stored by the tap,
                // scoped to the user's session number.
                params.add(new BasicNameValuePair("action_perform", "DELETE" ));
                params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
                params.add(new BasicNameValuePair("campaign_id", prefs.getString("campaign_id", "")));

                JSONObject json = jsonParser.makeHttpRequest(
                        "https://reminder-server.example/appserver/delete_campaign.php", "POST", params);

                if (json != null && !json.isNull("value")) {            //null check

                    // The delete outcome overwrites the same value field the list task uses.
                    value = json.getInt("value");


                }

                else {
                    value = 0;
                }


            }

            catch (Exception e) {

                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        protected void onPostExecute(String message) {

            super.onPostExecute(message);

            if(value == 1) {
                // On success the list is fetched again; ShowMyCampaigns clears and detaches the
                // old rows first.
                new ShowMyCampaigns().execute();

            }

            else if(value == 2) {
                // A code of 2 after a delete shows the same text as an empty list.
                Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();

            }

            else {

                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }

        }

    }



}
