/*
 * Lets a signed-in user view and edit their profile, or log out. onCreate binds the views and
 * applies a font, then calls initialize, which wires both buttons and starts showprofile; that
 * task posts the stored country and phone number and fills the form from the reply. The register
 * button runs updateprofile, which posts the form fields and opens Admin_Dashboard1 on success.
 * Both tasks share the value, progressDialog and jsonParser fields: doInBackground sets value from
 * the reply's value key and onPostExecute branches on it. Log out empties the shopuser preferences
 * and restarts at Main_Login.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Update_Profile extends AppCompatActivity {
    /**
     * One Intent is reused for every navigation. Each use calls setClass first, but the flags that
     * log out adds stay on this instance.
     */
    private Intent Changeactivity=new Intent();
    JSONParser jsonParser;
    Spinner gender_details;
    ArrayAdapter<String> adapters;
    /**
     * showprofile stores name, reg_type, state, district, pincode, email and gender from the
     * reply, but only name, email, pincode and gender are shown.
     */
    String login_class,name,reg_type,login_name,login_section,state,district,gender,pincode,email;
    private EditText username,emails,otp,pincodes;
    private SharedPreferences prefs;
    /**
     * Result code written by whichever task ran last: 1 for success, 2 for a server refusal, 0
     * when there was no usable reply.
     */
    int value;
    Typeface facess;
    private Button registerbtn,studentsbtn,resend,log_out;
    TextView text_view;
    /**
     * Shared by both tasks: each onPreExecute replaces this field, and each onPostExecute
     * dismisses whatever dialog it holds at that moment.
     */
    ProgressDialog progressDialog;
    String session_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.bluetheme2);
        setContentView(R.layout.update_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Your option");
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        username=(EditText)findViewById(R.id.username);
        emails=(EditText)findViewById(R.id.email);
        gender_details=(Spinner) findViewById(R.id.gender_details);
        pincodes=(EditText)findViewById(R.id.pincode);
        registerbtn=(Button) findViewById(R.id.registerbtn);
        log_out=(Button) findViewById(R.id.log_out);
        TextView t1=(TextView)findViewById(R.id.sname);
        // shopuser holds the ctry and phone_num values that both requests send; when a key is
        // absent, an empty string is sent in its place.
        prefs =getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser=new JSONParser();
        facess = Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");
        username.setTypeface(facess);
        emails.setTypeface(facess);
        pincodes.setTypeface(facess);
        registerbtn.setTypeface(facess);
        t1.setTypeface(facess);
        log_out.setTypeface(facess);
        // initialize starts showprofile before the adapter below exists. This works because
        // showprofile's onPostExecute, which uses adapters, runs on the main thread only after
        // onCreate returns.
        initialize();
        // Adapter positions follow this array, so MALE is 0 and FEMALE is 1. showprofile selects
        // the gender by matching this text exactly.
        String[] genderList = new String[]{"MALE", "FEMALE"};
        adapters = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, genderList);
        gender_details.setAdapter(adapters);
    }
    private void initialize()
    {
        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task instance is created for each click, since an AsyncTask can be
                // executed only once.
                new updateprofile().execute();
            }
        });
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear removes every key in shopuser, including phone_num and ctry. Any exception
                // is swallowed, so navigation to Main_Login still happens.
                try{
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.clear();
                    editor.apply();
                }
                catch (Exception e){}
                Changeactivity.setClass(Update_Profile.this, Main_Login.class);
                // the login starts a new task: back no longer shows this user's screens
                Changeactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(Changeactivity);
                StyleableToast.makeText(getApplicationContext(), "Logged Out...!", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            }
        });
        new showprofile().execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class updateprofile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Update_Profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List params = new ArrayList();
            // Parameter names are the server's form keys. name, pincode, email_addr and gender
            // come straight from the form without checks, while reg_type, state and district are
            // sent as fixed values.
            params.add(new BasicNameValuePair("ctry", prefs.getString("ctry", "")));
            params.add(new BasicNameValuePair("action_perform","update_profile"));
            params.add(new BasicNameValuePair("phone_num",prefs.getString("phone_num", "")));
            params.add(new BasicNameValuePair("name",username.getText().toString()));
            params.add(new BasicNameValuePair("reg_type","user"));
            params.add(new BasicNameValuePair("state","Tamilnadu"));
            params.add(new BasicNameValuePair("district","Tamilnadu"));
            params.add(new BasicNameValuePair("pincode",pincodes.getText().toString()));
            params.add(new BasicNameValuePair("email_addr",emails.getText().toString()));
            // The spinner has a selection here because its adapter holds two entries and the first
            // is selected by default.
            params.add(new BasicNameValuePair("gender",gender_details.getSelectedItem().toString()));
            JSONObject json = jsonParser.makeHttpRequest("https://app-backend.example/appserver/update_profile.php", "POST", params);

            try {
                // A null reply, or one whose value key is missing or null, counts as no response.
                // If getInt throws, value keeps whatever the previous task left in it.
                if(json!=null && !json.isNull("value")) {
                    value = json.getInt("value");

                }else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            // Dismisses whichever dialog the shared field currently holds.
            progressDialog.dismiss();
            // 1 = updated, 2 = rejected by server, anything else = no response
            if(value==1) {
                Toast.makeText(getApplicationContext(),"Profile Updated...",Toast.LENGTH_LONG).show();
                // No finish() is called, so this screen stays below the dashboard in the back
                // stack.
                Changeactivity.setClass(getApplicationContext(), Admin_Dashboard1.class);
                startActivity(Changeactivity);
            }
            else if(value==2){
                Toast.makeText(getApplicationContext(),"Profile Not Updated...",Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplicationContext(),"Connect To Internet...",Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class showprofile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Update_Profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List params = new ArrayList();
            params.add(new BasicNameValuePair("action_perform", "show_profile"));
            params.add(new BasicNameValuePair("ctry", prefs.getString("ctry", "")));
            params.add(new BasicNameValuePair("phone_num", prefs.getString("phone_num", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://app-backend.example/appserver/show_profile.php", "POST", params);
            try {
                // value is set before the profile strings are read, and getString throws on a
                // missing key. For example, the reply {"value":1,"name":"A"} sets value to 1 and
                // name to A, then reg_type throws; the catch resets value to 0, so the form is not
                // filled.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    name = json.getString("name");
                    reg_type = json.getString("reg_type");
                    state = json.getString("state");
                    district = json.getString("district");
                    pincode = json.getString("pincode");
                    email = json.getString("email");
                    gender = json.getString("gender");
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
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            progressDialog.dismiss();
            // A 2 shows nothing and leaves the form empty; only 0 or an unknown code shows the
            // connection message.
            if(value==1) {
            username.setText(name);
            emails.setText(email);
            pincodes.setText(pincode);
            // getPosition matches the exact text, so FEMALE gives 1, while lower-case or unknown
            // text gives -1.
            int spinnerPosition = adapters.getPosition(gender);
            gender_details.setSelection(spinnerPosition);
            }
            else if(value!=2){
                Toast.makeText(getApplicationContext(),"Connect To Internet...",Toast.LENGTH_LONG).show();
            }
        }
    }

}
