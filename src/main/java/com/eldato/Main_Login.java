/*
 * Runs a two-step phone login. The first button press posts the typed number to ask for a one-time
 * code. A successful answer swaps the screen to the code field and sets login_type to 2, so the
 * next press posts the number and the code to log in. An SMS delivered through SmsReceiver can
 * fill in the code and start the login by itself. Every task writes the server's numeric answer
 * into the shared field value, branches on it in onPostExecute, and reuses the single
 * progressDialog field, while the "shopuser" preferences carry the phone number, messaging token
 * and ctry value between steps.
 */
package com.eldato;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Main_Login extends AppCompatActivity {

    private EditText keys;
    String ctry;
    String login_name;
    /**
     * Result code of the most recent server call. Each task writes it on its background thread and
     * reads it in its own onPostExecute. A 1 means success, 2 and 3 pick other messages, and
     * anything else, including the 0 set when there is no reply, shows the connection message.
     */
    int value;
    private Button Usignin;
    private EditText admin;
    private EditText shoploginphone, shoploginpass, shoploginpass2;

    private Intent changeview = new Intent();
    private SharedPreferences prefs;
    String student_reg_num, utype;
    JSONParser jsonParser;
    String login_class, session_num, session_type;
    String login_section, session_name;
    View view1, view2, two, three;
    ProgressDialog progressDialog;
    /**
     * A 1 means the next button press asks for a code and a 2 means it submits the code. Only a
     * successful sendotp sets it to 2, and nothing in this class sets it back.
     */
    int login_type=1;
    Typeface face;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.bluetheme2);
        setContentView(R.layout.main_login);
        // The same "shopuser" file is read by the campaign list screen, which sends the phone_num
        // stored here as its session number.
        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);

        jsonParser = new JSONParser();
        initialize();
    }
    public void initialize() {

        // Writes a fixed default for "ctry" every time the screen is set up. A successful sendotp
        // overwrites it with the value from the server.
        prefs.edit().putString("ctry", "91").apply();
        // The token arrives later through the listener. A request built before it has been stored
        // sends the preference default in the "token" field.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed fetch stores nothing, so any token saved on an earlier run
                        // stays in place.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        prefs.edit().putString("token", token).apply();
                    }
                });
        // Asks only while RECEIVE_SMS is not yet granted, passing request code
        // PERMISSIONS_REQUEST_READ_CONTACTS.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        }

        view2 = findViewById(R.id.view2);
        // The code entry panel starts hidden. A successful sendotp shows it and hides view1.
        view2.setVisibility(View.GONE);
        view1 = findViewById(R.id.view1);

        TextView title = (TextView) findViewById(R.id.sname);
        TextView title9 = (TextView) findViewById(R.id.title9);
        Usignin = (Button) findViewById(R.id.Usigninbtn);
        shoploginphone = (EditText) findViewById(R.id.shoploginphone);
        shoploginpass = (EditText) findViewById(R.id.shoploginpass);

        // The button starts as the code request button; sendotp relabels it "Login" when the
        // screen switches to the second step.
        Usignin.setText("Otp");

        // The font is loaded from assets once and shared by all five views below.
        Typeface tfy = Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");

        title9.setTypeface(tfy);
        title.setTypeface(tfy);
        Usignin.setTypeface(tfy);
        shoploginphone.setTypeface(tfy);
        shoploginpass.setTypeface(tfy);
        Usignin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(login_type==1){
                    // Only the length is checked, not that the characters are digits. For example,
                    // "0123456789" (10 characters) passes, while a 9-character entry shows the
                    // warning toast.
                    if(shoploginphone.getText().toString().length()>9) {

                        // Saved before the request because SloginTask later reads the number from
                        // preferences rather than from the field.
                        prefs.edit().putString("phone_num",shoploginphone.getText().toString()).apply();

                        new sendotp().execute();
                    }else{
                        StyleableToast.makeText(Main_Login.this,"Mobie...?",Toast.LENGTH_LONG, R.style.Dangertoast).show();

                    }
                }else{
                    // Second step: SloginTask reads the typed code from shoploginpass on its
                    // background thread.
                    new SloginTask().execute();
                }

            }
        });
        // For each message SmsReceiver passes on, the listener puts its digits into the code
        // field. If the phone field holds 10 or more characters, it then starts SloginTask at
        // once, whatever login_type is and without a button press.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {

                // keep only the digits of the received SMS as the OTP
                String mobile_number = "";
                // For example, "Code 4821 valid 5 min" becomes "48215", because every digit in the
                // text is kept, not only the code.
                mobile_number = messageText.replaceAll("[^0-9]", "");


                shoploginpass.setText(mobile_number);
                if (shoploginphone.getText().toString().length() > 9) {

                    prefs.edit().putString("phone_num", shoploginphone.getText().toString()).apply();

                    new SloginTask().execute();

                }

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class SloginTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces whatever dialog an earlier task left in the shared field, so onPostExecute
            // dismisses this task's own dialog.
            progressDialog = new ProgressDialog(Main_Login.this);
            progressDialog.setMessage("Login Wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform", "new_login"));
            // Uses the number saved in preferences, which the click handler and the SMS listener
            // both write just before starting this task.
            params1.add(new BasicNameValuePair("phone_num", prefs.getString("phone_num", "")));
            params1.add(new BasicNameValuePair("otp", shoploginpass.getText().toString()));
            params1.add(new BasicNameValuePair("token", prefs.getString("token", "")));


            JSONObject json = jsonParser.makeHttpRequest("https://api.example/appserver/new_login.php", "POST", params1);

            try {
                // Only a reply that has a non-null "value" is read. A missing reply or a missing
                // key sets 0, which ends in the connection message.
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    // Read after value is set. If "ctry" is missing, the exception reaches the
                    // catch with value already set: a 1 is reset to 0, while a 2 or 3 is kept and
                    // still picks its message.
                    ctry = json.getString("ctry");

                }else{
                    value=0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success

            }

            // The return value is unused; the outcome reaches onPostExecute through the value
            // field.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // 1 opens the dashboard and 2 opens the profile form. Neither branch calls finish, so
            // this screen stays in the back stack.
            if (value == 1) {
                prefs.edit().putString("usertype","user").apply();
                StyleableToast.makeText(Main_Login.this, "Logged In...", Toast.LENGTH_LONG, R.style.Dangertoast).show();
                changeview.setClass(Main_Login.this, Admin_Dashboard1.class);
                startActivity(changeview);
            } else if (value ==2 ) {

                prefs.edit().putString("usertype","user").apply();
                StyleableToast.makeText(Main_Login.this, "Fill Your Profile.", Toast.LENGTH_LONG, R.style.Dangertoast).show();
                changeview.setClass(Main_Login.this, Update_Profile.class);
                startActivity(changeview);
            } else if (value==3) {
                StyleableToast.makeText(Main_Login.this, "Wrong Otp.", Toast.LENGTH_LONG, R.style.Dangertoast).show();

            } else {
                StyleableToast.makeText(Main_Login.this, "Connect To Internet...", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            }
        }
    }

    /**
     * Request code passed with the SMS permission request in initialize.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS2 = 2;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS3 = 3;

    @SuppressLint("StaticFieldLeak")
    private class sendotp extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Main_Login.this);
            progressDialog.setMessage("Sending Otp Wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform", "send_otp"));
            // Reads the number straight from the field. onPostExecute saves it to preferences only
            // when the code was sent.
            params1.add(new BasicNameValuePair("phone_num", shoploginphone.getText().toString()));
            params1.add(new BasicNameValuePair("token", prefs.getString("token", "")));


            JSONObject json = jsonParser.makeHttpRequest("https://api.example/appserver/send_otp.php", "POST", params1);

            try {
                if (json != null && !json.isNull("value")) {
                    value = json.getInt("value");
                    ctry = json.getString("ctry");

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

            // Success switches the screen to the code step: it stores ctry and the number, swaps
            // the panels and relabels the button. From then on each press goes to SloginTask.
            if (value == 1) {

                login_type=2;
                prefs.edit().putString("ctry",ctry).apply();
                prefs.edit().putString("phone_num",shoploginphone.getText().toString()).apply();
                StyleableToast.makeText(Main_Login.this, "Otp Sent..", Toast.LENGTH_LONG, R.style.Dangertoast).show();
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                Usignin.setBackgroundResource(R.drawable.red_card_button);

                Usignin.setText("Login");
            } else if (value ==2 ) {

                StyleableToast.makeText(Main_Login.this, "Username Password Wrong...", Toast.LENGTH_LONG, R.style.Dangertoast).show();

            } else if (value==3) {
                StyleableToast.makeText(Main_Login.this, "Wrong Otp.", Toast.LENGTH_LONG, R.style.Dangertoast).show();

            } else {
                StyleableToast.makeText(Main_Login.this, "Connect To Internet...", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            }
            // Unlike SloginTask, this task dismisses its dialog after the toast is shown.
            progressDialog.dismiss();
        }
    }
    // to resend otp
    @SuppressLint("StaticFieldLeak")
    private class ResendOtp extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Main_Login.this);
            progressDialog.setMessage("Resending...");
            progressDialog.show();
        }

        protected String doInBackground(String... arg0) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform", "resend_otp"));
            params1.add(new BasicNameValuePair("ctry", prefs.getString("ctry", "")));
            params1.add(new BasicNameValuePair("phone_num", prefs.getString("Register_phone_num", "")));

            JSONObject json = jsonParser.makeHttpRequest("https://api.example/appserver/resend_otp.php", "POST", params1);
            try {
                if (json != null && !json.isNull("value")) {
                    // Only value is read here, so nothing after it can throw and reset a
                    // successful answer.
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

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // 1 and 2 each have their own message, and every other code, including 0, shows the
            // connection message.
            if (value == 1) {
                StyleableToast.makeText(getApplicationContext(), "Initiated Get OTP Number by 5 Secs Calling..", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            } else if (value == 2) {
                StyleableToast.makeText(getApplicationContext(), "OTP Not Sent...", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            } else {
                StyleableToast.makeText(getApplicationContext(), "Connect To Internet...", Toast.LENGTH_LONG, R.style.Dangertoast).show();
            }
            progressDialog.dismiss();
        }
    }
}
