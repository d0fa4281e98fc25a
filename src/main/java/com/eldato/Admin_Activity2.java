/*
 * Lets the admin choose a contact count, a reminder type and an attempt count, then fetches a
 * price for that choice from a server and shows it. The type and attempts spinners write their
 * selected text to the "shopuser" preferences. ShowPriceDetails reads those entries back, together
 * with the stored phone number and the contact spinner's current item, to build a POST request.
 * The response fields are written to this fragment's fields on the background thread and are shown
 * in onPostExecute only when value is 1.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Admin_Activity2 extends Fragment{
    public Admin_Activity2(){}

    Spinner contacts, reminder_type,attempts;
    TextView attempt_texts, dollor_view, price_text, contents;
    Button searchprice;
    ArrayList tokentable,tokentable2;
    SharedPreferences prefs;
    JSONParser jsonParser;
    String pricestring, dollor_price, pricephoto;
    String contentsstring;
    ProgressDialog progressDialog;
    Typeface facess;
    ImageView priceimage;
    ViewGroup attemptlayout;
    TextView pricelists;
    /**
     * Result flag of the last price request: 1 marks an answer whose price fields were read, 0 a
     * null result or one without value; it is a field so onPostExecute can read what
     * doInBackground set.
     */
    int value;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.admin_dashboard_activity2, container, false);

        jsonParser = new JSONParser();
        tokentable = new ArrayList();
        tokentable2 = new ArrayList();
        prefs = getActivity().getSharedPreferences("shopuser", Context.MODE_PRIVATE);

        contacts = (Spinner)rootView.findViewById(R.id.contacts);
        reminder_type = (Spinner)rootView.findViewById(R.id.reminder_type);
        attempts = (Spinner)rootView.findViewById(R.id.attempts);
        searchprice = (Button)rootView.findViewById(R.id.searchprice);
        attempt_texts = (TextView)rootView.findViewById(R.id.attempt_texts);
        contents = (TextView)rootView.findViewById(R.id.contents);
        dollor_view = (TextView)rootView.findViewById(R.id.dollor_view);
        price_text = (TextView)rootView.findViewById(R.id.price_text);
        attemptlayout = (ViewGroup) rootView.findViewById(R.id.attemptlayout);

        facess = Typeface.createFromAsset(getActivity().getAssets(), "font/MyriadPro-Regular.ttf");
        TextView sname = (TextView) rootView.findViewById(R.id.sname);
        TextView price_txt = (TextView) rootView.findViewById(R.id.text2);
        TextView ti =(TextView)rootView.findViewById(R.id.text1);
        ti.setTypeface(facess);
        price_txt.setTypeface(facess);
        searchprice.setTypeface(facess);
        sname.setTypeface(facess);
        attempt_texts.setTypeface(facess);


        // These literal strings are sent as contacts_count, e.g. choosing "500" sends "500".
        String[] levels = new String[]{"50","100","500","1000","2500","5000","10000"};
        // Each adapter overrides both the closed and the drop-down view to apply the font; the
        // cast to TextView holds because an ArrayAdapter built without a field id requires the row
        // layout itself to be a TextView.
        ArrayAdapter<String> level = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, levels){
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }
        };
        contacts.setAdapter(level);

        String[] types = new String[]{"VOICE & SMS","SMS ONLY"};
        ArrayAdapter<String> adap = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,types){
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }
        };
        reminder_type.setAdapter(adap);

        // The stored attempts value is this full label, e.g. "2 ATTEMPTS", not a bare number.
        String[] attem = new String[]{"3 ATTEMPTS","2 ATTEMPTS","1 ATTEMPT"};
        ArrayAdapter<String> atms = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,attem){
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }
        };
        attempts.setAdapter(atms);

        contacts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A Spinner reports its initial selection through onItemSelected after layout, so
        // reminder_type is stored even if the user never touches this spinner.
        reminder_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String types = reminder_type.getSelectedItem().toString();

                // Both branches store the chosen label; VOICE & SMS keeps the attempts label,
                // spinner and layout visible, while any other type, e.g. SMS ONLY, sets all three
                // to GONE so they take no space.
                if(types.equals("VOICE & SMS")){
                    prefs.edit().putString("reminder_type",reminder_type.getSelectedItem().toString()).apply();
                    attempt_texts.setVisibility(View.VISIBLE);
                    attempts.setVisibility(View.VISIBLE);
                    attemptlayout.setVisibility(View.VISIBLE);
                }else{
                    prefs.edit().putString("reminder_type",reminder_type.getSelectedItem().toString()).apply();
                    attemptlayout.setVisibility(View.GONE);
                    attempt_texts.setVisibility(View.GONE);
                    attempts.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        attempts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the attempts label whichever type is selected, so while the row is hidden
                // the preference still holds the last choice, and the request sends it.
                String types = reminder_type.getSelectedItem().toString();

                if(types.equals("VOICE & SMS")){
                    prefs.edit().putString("attempts",attempts.getSelectedItem().toString()).apply();
                }else{
                    prefs.edit().putString("attempts",attempts.getSelectedItem().toString()).apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        searchprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each click because an AsyncTask instance can be executed
                // only once.
                new ShowPriceDetails().execute();
            }
        });




        return rootView;

    }

    /**
     * Declared as an inner class so it can write the fragment's fields directly; onPreExecute and
     * onPostExecute run on the UI thread, before and after doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShowPriceDetails extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Preference entries fall back to an empty string when never written, e.g.
            // attempt_count is sent as "" if the attempts spinner never reported a selection.
            List param = new ArrayList();
            param.add(new BasicNameValuePair("action_perform","getgroupnames"));
            param.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            param.add(new BasicNameValuePair("contacts_count",contacts.getSelectedItem().toString()));
            param.add(new BasicNameValuePair("attempt_count",prefs.getString("attempts","")));
            param.add(new BasicNameValuePair("reminder_type",prefs.getString("reminder_type","")));

            // A null result is handled below in the same way as an answer without a value entry.
            JSONObject json = jsonParser.makeHttpRequest("https://reminders.example/appserver/show_price_details.php","POST",param);

            try{

                // Only a non-null object with a non-null value entry is read; price, dollor_price
                // and contents must then all be present, otherwise getString throws into the
                // catch.
                if(json!=null && !json.isNull("value")){
                    value =  json.getInt("value");
                    pricestring=json.getString("price");
                    dollor_price = json.getString("dollor_price");
                    contentsstring = json.getString("contents");
                }else{
                    value= 0;
                }

            }catch (Exception er){
                Log.d("ERROR",er.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed whatever the result, before the outcome is checked.
            progressDialog.dismiss();

               // Only value 1 updates the three text views and shows the toast; any other value,
               // e.g. 0 after a null response, leaves the previous price on screen with no
               // message.
               if(value == 1){

                   Toast.makeText(getActivity(),"Price Showed",Toast.LENGTH_LONG).show();
                   price_text.setText(pricestring);
                   dollor_view.setText(dollor_price);
                   contents.setText(contentsstring);
               }else{

               }
        }
    }
}
