/*
 * Lists the signed-in user's campaigns in a RecyclerView and lets a tap edit or delete one.
 * ShowMyCampaigns posts the phone number stored under "phone_num" in the shared "shopuser"
 * preferences. It decodes each returned entry into parallel String arrays indexed by list position
 * and passes some of them to HLVAdapter_Campaign_list. A tap reads campaign_id at that position
 * into preferences, then either opens Campaigns or, after a second confirmation, runs
 * DeleteCampaignTask, whose success reloads the whole list. Both tasks report through the shared
 * field value.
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class My_Campaigns_list extends AppCompatActivity {

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    private SharedPreferences prefs;
    private Intent Changeactivity = new Intent();
    JSONParser jsonParser;
    int value;
    EditText grpnme;
    Button create_group;
    /**
     * Parallel arrays: index i in each one belongs to the same campaign entry and matches list
     * position i. ShowMyCampaigns creates the arrays it fills anew, all at the reply's length, on
     * every load.
     */
    String[] group_names, grp_nme, snos, contacts_phone, contacts_name,
            sms_text, sms_date, sms_time, pay_amount,pay_status,admin_status,campaign_status,send_time,
            send_date,campaign_name,campaign_id,contacts_no,voice_camp,statuss;
    Cursor c;
    ArrayList contacts;
    ImageView demo_reminder, demo_invitation;
    ProgressDialog progressDialog;
    ListView groups_lists;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_campaigns);

        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts = new ArrayList();
        // Created once here and emptied at the start of every load.
        tokentable = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Campaign lists");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The tapped position indexes campaign_id directly. This stays correct because the arrays
        // change only when a load finishes, and a new adapter is built from them at that point.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, final int postion) {

                new AlertDialog.Builder(My_Campaigns_list.this)
                        .setTitle("Edit or Delete")
                        .setMessage("Sure Edit?")
                        .setPositiveButton("Edit Campaign", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Passes the chosen id through preferences under "campaign_id",
                                // the same key DeleteCampaignTask posts.
                                prefs.edit().putString("campaign_id", campaign_id[postion]).apply();
                                Changeactivity.setClass(My_Campaigns_list.this, Campaigns.class);
                                startActivity(Changeactivity);
                            }})
                        .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // A second dialog, so deleting takes two confirmations; Cancel
                                // just closes it.
                                new AlertDialog.Builder(My_Campaigns_list.this)

                                        .setMessage("Sure Delete?")
                                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                prefs.edit().putString("campaign_id",campaign_id[postion]).apply();

                                                new DeleteCampaignTask().execute();

                                            }})
                                        .setNegativeButton("Cancel", null).show();
                            }}).show();
            }
        }));



        // First load. Later loads run only after a successful delete.
        new ShowMyCampaigns().execute();

    }
    @SuppressLint("StaticFieldLeak")

    private class ShowMyCampaigns extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the adapter before the request removes the old rows, so nothing stale can
            // be tapped while the list reloads.
            tokentable.clear();
            mRecyclerView.setAdapter(null);
            progressDialog = new ProgressDialog(My_Campaigns_list.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        protected String doInBackground(String... arg0) {

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            // The stored phone number is sent as session_num.
            params1.add(new BasicNameValuePair("session_num",prefs.getString("phone_num", "")));


            JSONObject json = jsonParser.makeHttpRequest("https://api.example/appserver/show_my_campaigns2.php", "POST", params1);

            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");

                    // When the server answers 2 without a "groups_lists" array, this line throws.
                    // value stays 2 because only a 1 is reset, so the "No Groups Created" message
                    // appears.
                    JSONArray jsonArray = json.getJSONArray("groups_lists");
                    grp_nme = new String[jsonArray.length()];
                    contacts_name = new String[jsonArray.length()];
                    sms_text = new String[jsonArray.length()];
                    sms_date = new String[jsonArray.length()];
                    sms_time = new String[jsonArray.length()];
                    pay_amount = new String[jsonArray.length()];
                    pay_status = new String[jsonArray.length()];
                    admin_status = new String[jsonArray.length()];
                    campaign_name = new String[jsonArray.length()];
                    campaign_id = new String[jsonArray.length()];
                    campaign_status = new String[jsonArray.length()];
                    voice_camp = new String[jsonArray.length()];
                    snos=new String[jsonArray.length()];
                    contacts_no=new String[jsonArray.length()];


                    // Serial numbers start at 1, so entries 0, 1 and 2 get "1", "2" and "3".
                    int sno=1;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        snos[i]=""+sno;
                        // Each field is URL-decoded as UTF-8, so for example "%20" or "+" in a
                        // name becomes a space.
                        grp_nme[i] = URLDecoder.decode(jsonObject.getString("grp_nme"), "UTF-8");
                        sms_text[i] = URLDecoder.decode(jsonObject.getString("sms_text"), "UTF-8");
                        sms_date[i] = URLDecoder.decode(jsonObject.getString("sms_date"), "UTF-8");
                        sms_time[i] = URLDecoder.decode(jsonObject.getString("sms_time"), "UTF-8");
                        pay_amount[i] = URLDecoder.decode(jsonObject.getString("pay_amount"), "UTF-8");
                        pay_status[i]= URLDecoder.decode(jsonObject.getString("pay_status"), "UTF-8");
                        admin_status[i] = URLDecoder.decode(jsonObject.getString("admin_status"), "UTF-8");
                        campaign_name[i] = URLDecoder.decode(jsonObject.getString("campaign_name"), "UTF-8");
                        campaign_id[i] = URLDecoder.decode(jsonObject.getString("campaign_id"), "UTF-8");
                        campaign_status[i] = URLDecoder.decode(jsonObject.getString("campaign_status"), "UTF-8");
                        voice_camp[i] = URLDecoder.decode(jsonObject.getString("voice_camp"), "UTF-8");
                        contacts_no[i] = URLDecoder.decode(jsonObject.getString("contacts_no"), "UTF-8");
                        sno++;
                    }
                }else{
                    value=0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                // A failure partway through the loop can leave the arrays partly filled. Resetting
                // a 1 means no adapter is built from them.
                if (value == 1) value = 0; // an answer that breaks off is no success

            }

            return null;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (value == 1) {
                // The adapter receives only seven of the decoded arrays; the others are kept for
                // the click handlers or are left unused on screen.
                mAdapter = new HLVAdapter_Campaign_list(My_Campaigns_list.this,snos,grp_nme,campaign_id,contacts_no,sms_date,sms_time,campaign_status);
                mRecyclerView.setAdapter(mAdapter);


            } else if (value == 2) {
                Toast.makeText(My_Campaigns_list.this.getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(My_Campaigns_list.this.getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    ArrayList tokentable;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Handles the toolbar's up arrow by leaving this screen.
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    RecyclerView.ViewHolder viewHolder;
    /**
     * Runs without a progress dialog. It posts the number and the campaign id, and only a 1 starts
     * a fresh ShowMyCampaigns.
     */
    @SuppressLint("StaticFieldLeak")
    private class DeleteCampaignTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform", "DELETE"));
            params1.add(new BasicNameValuePair("session_num",prefs.getString("phone_num", "")));
            // Set by the confirm handler just before execute, so it names the row the user tapped.
            params1.add(new BasicNameValuePair("campaign_id",prefs.getString("campaign_id", "")));


            JSONObject json = jsonParser.makeHttpRequest("https://api.example/appserver/delete_campaign.php", "POST", params1);

            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");

                }else{
                    value=0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success

            }

            return null;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (value == 1) {
                // The reload overwrites value and rebuilds every array and the adapter, so the
                // deleted entry disappears only if the server stops returning it.
                new ShowMyCampaigns().execute();
            } else if (value == 2) {
                // A 2 from the delete request shows the same message as an empty list.
                Toast.makeText(My_Campaigns_list.this.getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(My_Campaigns_list.this.getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
