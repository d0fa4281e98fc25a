/*
 * Shows one campaign's details. It fetches the whole list of the user's campaigns from the backend
 * and picks the entry whose URL-decoded campaign_id equals the campaign_id saved in prefs.
 * ShowCampaign runs the request in the background, leaving the status in value and the match in
 * campaign. onPostExecute then fills the eight text views through show, or shows a toast when
 * nothing matched or no answer came.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the campaign of prefs campaign_id, as the backend's list of the user's campaigns gives it.
 */
public class Campaigns extends AppCompatActivity {

    private SharedPreferences prefs;
    JSONParser jsonParser;
    ProgressDialog progressDialog;
    /**
     * Backend status: 1 or 2 without a match both read as no campaigns, and 0 or any other value
     * reads as no connection.
     */
    int value;
    /**
     * The matching list entry; it stays null when no entry matches.
     */
    JSONObject campaign;
    TextView group_name, sms_text, send_date, send_time, contacts_count, pay_amount, payment_status, campaign_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaigns);

        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();

        group_name = (TextView) findViewById(R.id.group_name);
        sms_text = (TextView) findViewById(R.id.sms_text);
        send_date = (TextView) findViewById(R.id.send_date);
        send_time = (TextView) findViewById(R.id.send_time);
        contacts_count = (TextView) findViewById(R.id.contacts_count);
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        payment_status = (TextView) findViewById(R.id.payment_status);
        campaign_status = (TextView) findViewById(R.id.campaign_status);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Campaign");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        new ShowCampaign().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class ShowCampaign extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Campaigns.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        protected String doInBackground(String... arg0) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            // The stored phone number identifies the user; an empty string is sent when none is
            // stored.
            params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));

            // Called outside the try, since makeHttpRequest returns null rather than throwing when
            // no answer comes.
            JSONObject json = jsonParser.makeHttpRequest("https://reminder-server.example/appserver/show_my_campaigns2.php", "POST", params1);

            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    // A missing groups_lists array throws after value has been set, and the catch
                    // then lowers a 1 to 0, so the screen reports no connection.
                    JSONArray jsonArray = json.getJSONArray("groups_lists");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each id is URL-decoded before it is compared with the stored id; when
                        // several entries match, the loop keeps the last one.
                        if (URLDecoder.decode(jsonObject.getString("campaign_id"), "UTF-8").equals(prefs.getString("campaign_id", ""))) {
                            campaign = jsonObject;
                        }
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

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Both a success status and a match are needed to fill the views.
            if (value == 1 && campaign != null) {
                show(group_name, "grp_nme");
                show(sms_text, "sms_text");
                show(send_date, "sms_date");
                show(send_time, "sms_time");
                show(contacts_count, "contacts_no");
                show(pay_amount, "pay_amount");
                show(payment_status, "pay_status");
                show(campaign_status, "campaign_status");
            } else if (value == 1 || value == 2) {
                Toast.makeText(getApplication(), "No Campaigns Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Decodes one field of campaign into a view. A missing key leaves that view's text unchanged
     * and lowers value from 1 to 0; since this runs after onPostExecute has already branched, only
     * the field changes.
     */
    private void show(TextView view, String key) {
        try {
            view.setText(URLDecoder.decode(campaign.getString(key), "UTF-8"));
        } catch (Exception e) {
            Log.d("ERROR", e.getMessage());
            if (value == 1) value = 0; // an answer that breaks off is no success
        }
    }
}
