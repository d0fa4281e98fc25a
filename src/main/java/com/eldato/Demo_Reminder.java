/*
 * Gives the user two free trials: a test reminder call and a test SMS. The reminder button opens a
 * dialog listing the user's own full number and several country names. Choosing an entry stores it
 * as req_number and runs Demo_reminderTask, and a success code makes testing_layout visible. The
 * invitation button lists three SMS types, stores the choice as req_sms and runs Demo_sms_task.
 * Both tasks share the value and progressDialog fields; code 1 means started, 2 means the free
 * demo is used up, and anything else is reported as a connection problem.
 */
package com.eldato;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Demo_Reminder extends AppCompatActivity{


    String[] audio_ids2;
    String[] audio_name2;
    String[] audio_string2;

    View testing_layout;
    String newaudiofile;
    ArrayList<String> table;
    Spinner creating_for;

    /**
     * Preferences file "shopuser": it supplies ctry and phone_num, and the pickers store
     * req_number and req_sms in it for the tasks to read.
     */
    private SharedPreferences prefs;

    Button demo_invitation;
    JSONParser jsonParser;
    /**
     * Result code written in doInBackground and read in onPostExecute of whichever task ran last.
     */
    int value;
    /**
     * Each task creates a new dialog in onPreExecute and dismisses it in onPostExecute, so this
     * field always holds the latest one.
     */
    ProgressDialog progressDialog;

    Button demo_reminder;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_reminder);

        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);

        jsonParser = new JSONParser();
        table = new ArrayList<>();


        demo_reminder = (Button)findViewById(R.id.demo_reminder);
        demo_invitation = (Button)findViewById(R.id.demo_invitation);


        Toolbar toolbar = findViewById(R.id.toolbar);



        TextView title1 = findViewById(R.id.title1);
        TextView title2 = findViewById(R.id.title2);
        TextView title3 = findViewById(R.id.title3);
        TextView title4 = findViewById(R.id.title4);

        // One font loaded from the app's assets is applied to the four title views.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/MyriadPro-Regular.ttf");
        title1.setTypeface(font);
        title2.setTypeface(font);
        title3.setTypeface(font);
        title4.setTypeface(font);




        testing_layout = findViewById(R.id.testing_layout);


        toolbar.setTitle("Demo Reminder");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The testing layout stays hidden until a demo call reports success.
        testing_layout.setVisibility(View.GONE);

        //creating for...
        String[] for_creating = {"PLAY DEMO AUDIOS", "SELF", "BROTHER", "SISTER", "SON", "DAUGHTER"};

        ArrayAdapter<String> adapter6 = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line,for_creating);

        // The click handlers are attached only after both buttons have been looked up.
        initialize();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                finish();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    private void initialize(){


        demo_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The first entry joins the stored country code and phone number, e.g. "91" and
                // "9876543210" give "919876543210"; the other entries are sent as the plain
                // country names.
                final String numbers[] = new String[]{prefs.getString("ctry", "")+prefs.getString("phone_num", ""), "UNITED STATES", "CANADA", "AUSTRALIA", "CHINA", "JAPAN", "UNITED KINGDOM"};

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Demo_Reminder.this);
                // A fresh copy of the list layout is inflated on each click, so every dialog has
                // its own list.
                View v = getLayoutInflater().inflate(R.layout.custom, null);
                alertDialog.setView(v);
                alertDialog.setTitle("Choose From Network");

                final ListView countries = (ListView)v.findViewById(R.id.listView1);
                ArrayAdapter adapter1 = new ArrayAdapter(Demo_Reminder.this, android.R.layout.simple_list_item_1, numbers);
                countries.setAdapter(adapter1);



                // Ok only closes the dialog; nothing is sent unless a row is tapped.
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();


                    }
                });

                // The dialog is created here rather than shown from the builder so the row
                // listener can refer to it and dismiss it after a pick.
                final AlertDialog shown = alertDialog.create();
                countries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        Toast.makeText(getApplication(), "Select." + numbers[position], Toast.LENGTH_LONG).show();
                        // The choice must be stored before execute, because the task reads
                        // req_number from preferences.
                        prefs.edit().putString("req_number", numbers[position]).apply();
                        new Demo_reminderTask().execute();

                        shown.dismiss();

                    }
                });



                shown.show();
            }
        });




        demo_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label picked from these three is sent as req_sms exactly as shown.
                final String numbers[] = new String[]{"INVITATION DEMO", "REMINDER DEMO", "THANK GUESTS DEMO"};

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Demo_Reminder.this);
                View v1 = getLayoutInflater().inflate(R.layout.custom, null);
                alertDialog.setView(v1);
                alertDialog.setTitle("Choose Sms Type");

                final ListView countries = (ListView)v1.findViewById(R.id.listView1);
                ArrayAdapter adapter1 = new ArrayAdapter(Demo_Reminder.this, android.R.layout.simple_list_item_1, numbers);
                countries.setAdapter(adapter1);



                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();


                    }
                });
                // Cancel has no listener, so it just closes the dialog.
                alertDialog.setNegativeButton("Cancel", null);

                final AlertDialog shown = alertDialog.create();
                countries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        Toast.makeText(getApplication(), "Select." + numbers[position], Toast.LENGTH_LONG).show();
                        // Stored before the task starts, since Demo_sms_task reads req_sms in
                        // doInBackground.
                        prefs.edit().putString("req_sms", numbers[position]).apply();
                        shown.dismiss();
                        new Demo_sms_task().execute();




                    }
                });



                shown.show();

            }
        });



    }



    //Demo Reminder...
    private class Demo_reminderTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Demo_Reminder.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        protected String doInBackground(String... args) {

            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("action_perform", "demo_reminder" ));
                // session_num carries the bare stored number, while phone_num carries the country
                // code followed by it, as in the picker's first entry.
                params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", ""))); //User Number...
                params.add(new BasicNameValuePair("phone_num", prefs.getString("ctry", "")+prefs.getString("phone_num", "")));
                // Empty string if no number was ever picked.
                params.add(new BasicNameValuePair("req_number", prefs.getString("req_number", "")));

                JSONObject json;
                json = jsonParser.makeHttpRequest(
                        "https://reminder-server.example/appserver/demo_reminder.php", "POST", params);

                // No response, or one without "value", is treated as failure.
                if (json != null && !json.isNull("value")) {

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
                // The testing layout is revealed only on success and is not hidden again while
                // this screen is open.
                testing_layout.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Test Call Initiated...", Toast.LENGTH_LONG).show();
                // The two long toasts are queued and shown one after the other.
                Toast.makeText(getApplicationContext(), "10 Secs Calling For Testing Service..", Toast.LENGTH_LONG).show();

            }

            else if(value == 2){
                Toast.makeText(getApplication(), "Your Free Demo Completed...", Toast.LENGTH_LONG).show();
            }

            else{
                Toast.makeText(getApplicationContext(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }


            // Dismissed last, after the outcome has been reported on every path.
            progressDialog.dismiss();

        }
    }

    //Demo Sms...
    private class Demo_sms_task extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Demo_Reminder.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        protected String doInBackground(String... args) {

            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("action_perform", "demo_sms" ));
                params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", ""))); //User Number...
                params.add(new BasicNameValuePair("phone_num", prefs.getString("ctry", "")+prefs.getString("phone_num", "")));
                // The chosen SMS type label picked in the dialog is passed to the server.
                params.add(new BasicNameValuePair("req_sms", prefs.getString("req_sms", "")));

                JSONObject json;
                json = jsonParser.makeHttpRequest(
                        "https://reminder-server.example/appserver/demo_sms.php", "POST", params);

                if (json != null && !json.isNull("value")) {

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

                // Unlike the call demo, a successful SMS demo shows only a toast and does not
                // reveal the testing layout.
                Toast.makeText(getApplicationContext(), "Test Sms Initiated...", Toast.LENGTH_LONG).show();

            }

            else if(value == 2){
                Toast.makeText(getApplication(), "Your Free Demo Completed...", Toast.LENGTH_LONG).show();
            }

            else{
                Toast.makeText(getApplicationContext(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }


            progressDialog.dismiss();

        }
    }




}
