/*
 * Shows the delivery report for one campaign. onCreate binds the summary text views, applies two
 * asset fonts, sets up a toolbar with an up button and a vertical RecyclerView, then starts two
 * background tasks. ShowCampaigns posts the stored phone number and campaign id and fills the
 * summary text views. ShowDeliveryDetails posts the phone number and delivery id and builds
 * per-contact rows for the list. Both tasks read the "shopuser" preferences and share one
 * JSONParser, and each keeps its own result code: 1 is success, 2 is a server-side empty state,
 * and anything else shows a connection message.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Delivery_Reports_Details extends AppCompatActivity {

    private static final String TAG_ID = "ID", TAG_NAME = "Nome",TAG_RESULTS="result";
    /**
     * Opened in onCreate before either task starts, because both doInBackground methods read
     * phone_num, campaign_id and delivery_id from it on a background thread.
     */
    private SharedPreferences prefs;

    private Intent Changeactivity = new Intent();

    ArrayList<String> tokentable;
    ArrayList<String> table;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    ListView campaign_sms;
    Cursor c;
    CardView card_camp_status;
    /**
     * Of these, only total_count is used in the code shown: ShowCampaigns writes it from the
     * "total" key and then reads it to decide whether the campaign counts as completed.
     */
    int value,amount,pay_amounts,total_count;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ViewHolder viewHolder;
    /**
     * ShowCampaigns fills total_contacts, count_1 to count_3 and attempts_count from its JSON
     * answer and shows them once it has finished.
     */
    String transaction,sms_text,sms_date,sms_time,contacts_counts,audio_id,voice_url,broad_from_number,campaign_id,group_names,attempts_count,total_contacts,count_1,count_2,count_3,pay_status,admin_status;
    TextView send_time,pay_amount,contacts_count,send_date,payment_status,campaign_status,attempts_view,from_number;
    GridView delivery;
    /**
     * Parallel arrays built by ShowDeliveryDetails, where index i describes the same contact in
     * every array; snos holds 1-based row numbers as text.
     */
    String[] snos,contacts_name,contact,attempt1,attempt2,attempt3;
    ArrayList contacts;
    Typeface facess,facess2;
    Button make_changes,pay_campaign,play_audio,get_demo_sms,get_demo_voice;
    ImageView demo_reminder,demo_invitation;
    View paybtnlayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_reports_details);

        // This must come before the tasks are executed at the end of onCreate, or their background
        // threads would read a null prefs.
        prefs = getSharedPreferences("shopuser",MODE_PRIVATE);
        jsonParser=new JSONParser();
        contacts = new ArrayList();
        tokentable = new ArrayList<String>();
        table = new ArrayList<String>();

        payment_status = (TextView) findViewById(R.id.payment_status);
        campaign_status = (TextView) findViewById(R.id.campaign_status);
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        contacts_count = (TextView) findViewById(R.id.contacts_count);
        card_camp_status = (CardView) findViewById(R.id.card_camp_status);
        send_time = (TextView) findViewById(R.id.send_time);
        from_number = (TextView) findViewById(R.id.from_number);
        send_date = (TextView) findViewById(R.id.send_date);

        // The regular face goes on the fixed labels Text1 to Text7 and the semibold face on the
        // value views that the tasks fill.
        facess = Typeface.createFromAsset(getAssets(), "font/MyriadPro-Regular.ttf");
        facess2 = Typeface.createFromAsset(getAssets(), "font/Myriad-Pro-Semibold.ttf");

        TextView Text1 = (TextView) findViewById(R.id.text1);
        TextView Text2 = (TextView) findViewById(R.id.text2);
        TextView Text3 = (TextView) findViewById(R.id.text3);
        TextView Text4 = (TextView) findViewById(R.id.text4);
        TextView Text5 = (TextView) findViewById(R.id.text5);
        TextView Text6 = (TextView) findViewById(R.id.text6);
        TextView Text7 = (TextView) findViewById(R.id.text7);

        Text1.setTypeface(facess);
        Text2.setTypeface(facess);
        Text3.setTypeface(facess);
        Text4.setTypeface(facess);
        Text5.setTypeface(facess);
        Text6.setTypeface(facess);
        Text7.setTypeface(facess);

        payment_status.setTypeface(facess2);
        campaign_status.setTypeface(facess2);
        pay_amount.setTypeface(facess2);
        contacts_count.setTypeface(facess2);
        send_time.setTypeface(facess2);
        from_number.setTypeface(facess2);
        send_date.setTypeface(facess2);

        // find the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // set the toolbar title
        toolbar.setTitle("Delivery Reports");
        setSupportActionBar(toolbar);

        // get the action bar
        ActionBar actionBar = getSupportActionBar();

        // set Back / Home on the action bar
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        paybtnlayout = findViewById(R.id.paybtnlayout);

        //RecyclerView Code
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A vertical list that is not reversed; no adapter is set here, and ShowDeliveryDetails
        // attaches one only when its answer succeeds.
        mLayoutManager = new LinearLayoutManager(Delivery_Reports_Details.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Neither task waits for the other, and they write to separate views and fields, so the
        // order in which they finish does not matter. Only ShowDeliveryDetails shows the progress
        // dialog.
        new ShowCampaigns().execute();
        new ShowDeliveryDetails().execute();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (back) button was selected
        switch (item.getItemId())
        {
            // The home arrow acts like Back and then finishes the activity; returning true keeps
            // the event from reaching the superclass.
            case android.R.id.home :
                onBackPressed();
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class ShowDeliveryDetails extends AsyncTask<String, String, String> {
        int value; // its own answer: both tasks of this screen run at once
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing the list and detaching the adapter means a rerun starts empty instead of
            // showing rows from an earlier answer.
            tokentable.clear();
            mRecyclerView.setAdapter(null);

            // Created here and dismissed at the end of onPostExecute on every branch, so it never
            // outlives the task's normal finish.
            progressDialog = new ProgressDialog(Delivery_Reports_Details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... params)
        {
            // Building Parameters
            List params1 = new ArrayList();
            params1.add(new BasicNameValuePair("action_perform","getgroupnames"));
            // A missing preference key is sent as an empty string, not omitted.
            params1.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params1.add(new BasicNameValuePair("delivery_id",prefs.getString("delivery_id","")));

            JSONObject json = jsonParser.makeHttpRequest("https://app-server.example/appserver/show_delivery_reports.php", "POST", params1);

            try
            {
                // Checking for the value tag
                if(json != null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                    JSONArray jsonarray = json.getJSONArray("campaign_details");

                    // Every array is sized to the JSON array; with three entries they get length 3
                    // and snos becomes "1", "2", "3".
                    contacts_name = new String[jsonarray.length()];
                    contact = new String[jsonarray.length()];
                    attempt1 = new String[jsonarray.length()];
                    attempt2 = new String[jsonarray.length()];
                    attempt3 = new String[jsonarray.length()];
                    snos = new String[jsonarray.length()];

                    // looping through all contacts
                    for (int i = 0; i< jsonarray.length();i++ )
                    {
                        // getString throws if any of the five keys is missing, which ends the loop
                        // early and jumps to the catch with the arrays only partly filled.
                        JSONObject c = jsonarray.getJSONObject(i);

                        // Storing each json item in variable
                        contacts_name[i] = c.getString("contacts_name");
                        contact[i] = c.getString("contact");
                        attempt1[i] = c.getString("attempt1");
                        attempt2[i] = c.getString("attempt2");
                        attempt3[i] = c.getString("attempt3");
                        snos[i] = String.valueOf(i+1);
                    }
                }
                else
                {
                    value = 0;
                }
            }
            catch (Exception e)
            {
                Log.d("ERROR",e.getMessage());
                // Resetting 1 to 0 stops onPostExecute from building an adapter over partly filled
                // arrays; a 2 is kept so its own message still shows.
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Only a 1 builds the list; the arrays are read here on the UI thread after
            // doInBackground has finished writing them.
            if (value == 1)
            {
                mAdapter = new hlv_Delivery_Reports(Delivery_Reports_Details.this,snos,contacts_name, contact, attempt1, attempt2, attempt3);
                mRecyclerView.setAdapter(mAdapter);
            }
            else if (value == 2)
            {
                Toast.makeText(getApplication(), "Campaign Not Completed...", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
            // Reached on all three branches, so the dialog from onPreExecute is always closed.
            progressDialog.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ShowCampaigns extends AsyncTask<String, String, String> {
        int value; // its own answer: both tasks of this screen run at once
        @Override
        protected void onPreExecute() {
            // No dialog here; the summary loads quietly while the other task shows progress.
            super.onPreExecute();
        }

        protected String doInBackground(String... params)
        {
            // Building Parameters
            List params1 = new ArrayList();
            params1.add(new BasicNameValuePair("action_perform","getgroupnames"));
            params1.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params1.add(new BasicNameValuePair("campaign_id",prefs.getString("campaign_id","")));

            JSONObject json = jsonParser.makeHttpRequest("https://app-server.example/appserver/show_delivery_campaign_details.php", "POST", params1);

            try
            {
                // Checking for the value tag
                if(json != null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                    total_contacts = json.getString("total_contacts");
                    // The server sends the per-attempt counts under keys that begin with a digit,
                    // "1count" to "3count", and they are read as strings.
                    count_1 = json.getString("1count");
                    count_2 = json.getString("2count");
                    count_3 = json.getString("3count");
                    // Read as an int because onPostExecute compares it with zero; a value that is
                    // not numeric throws and lands in the catch.
                    total_count = json.getInt("total");
                    attempts_count = json.getString("attempts_count");
                }
                else
                {
                    value = 0;
                }
            }
            catch (Exception e)
            {
                Log.d("ERROR",e.getMessage());
                // The same reset as in ShowDeliveryDetails: a failure after "value" was read as 1
                // must not show half-read summary fields.
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (value == 1)
            {
                // A positive total marks the campaign completed and turns the card green.
                // Otherwise only the text changes, and the card keeps its layout colour.
                if (total_count > 0)
                {
                    campaign_status.setText("CAMPAIGN COMPLETED");
                    card_camp_status.setCardBackgroundColor(Color.GREEN);
                }
                else
                {
                    campaign_status.setText("CAMPAIGN NOT COMPLETED");
                }
                // The view names do not match what they show: count_1, count_2 and count_3 go to
                // pay_amount, payment_status and send_date, the total goes to send_time, and
                // attempts_count goes to from_number.
                contacts_count.setText(""+total_contacts);
                pay_amount.setText(""+count_1);
                payment_status.setText(""+count_2);
                send_date.setText(""+count_3);
                send_time.setText(""+total_count);
                from_number.setText(""+attempts_count);
            }
            else if (value == 2)
            {
                // Here a 2 means the server has no campaign to report, while in
                // ShowDeliveryDetails a 2 means the campaign has not completed.
                Toast.makeText(getApplication(), "No Campaigns Created...", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
