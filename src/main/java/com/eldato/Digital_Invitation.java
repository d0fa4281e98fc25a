/*
 * Builds a form for an invitation campaign: couple names, reception date and time, venue, sending
 * schedule, a contacts group, a saved location and, for voice, an audio file and call settings,
 * all posted to a server that answers with a campaign id. Three background loaders started in
 * onCreate fill the group, location and audio spinners, each keeping a status from the JSON
 * "value" key: 1 means a list came back, 2 means the server has none, anything else gives a
 * connection message. The group, location and audio choices reach the requests through
 * SharedPreferences, written by the spinner listeners and read back by the two create tasks. The
 * create button checks field lengths, then starts the SMS or the voice task by the selected
 * category; on status 1 the returned id is stored and the Campaigns screen opens.
 */
package com.eldato;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by onCreate's listeners and the five AsyncTask inner classes:
 * loaders fill the arrays and lists on a background thread, listeners later read them by spinner
 * position, and the create tasks read the form widgets.
 */
public class Digital_Invitation extends AppCompatActivity {

    /**
     * Private preferences file: phone_num is read as the session number by every request and as
     * the first from-number entry; spinner listeners write selected_group, maps_ids and
     * audio_file; a successful create writes campaign_id. Values persist between visits, so a key
     * not rewritten on this visit keeps its earlier content.
     */
    private SharedPreferences prefs;
    /**
     * One Intent reused for navigation; the create tasks set its target class just before
     * startActivity.
     */
    private Intent Changeactivity=new Intent();
    DatePicker picker,datePicker;
    EditText mr_name,ms_name,reception_date,reception_time,venue_name,venue_address,map_surl;
    TextView sending_date,sending_time,from,attempt_text,remindaudio;
    /**
     * group_names is refilled by ShowgroupNames on each load; campaign_id holds the id from a
     * create response until onPostExecute stores it in preferences.
     */
    String group_names[],campaign_id;
    /**
     * The four maps arrays are parallel, filled at the same index from one JSON array, and
     * mapsarray gets the names in that same order, so spinner position i picks the matching id,
     * address and URL.
     */
    JSONParser jsonParser;ArrayList contacts;String maps_names[],maps_url[],maps_ids[],maps_addr[];
    /**
     * Backing lists for the group, location and audio spinner adapters; each loader clears its own
     * list in onPreExecute and refills it in doInBackground.
     */
    ArrayList<String> tokentable,mapsarray,audiosarray;
    /**
     * progressDialog is reassigned by ShowAudios and by both create tasks, and each dismisses
     * whatever dialog the field holds when its onPostExecute runs. audio_name and audio_ids are
     * parallel arrays in the order of the audio spinner entries.
     */
    ProgressDialog progressDialog;String audio_name[],audio_ids[];
    /**
     * value is the status field of CreateSmsCampaign and CreateCampaign, which declare none of
     * their own: 1 success, 2 nothing created, anything else a connection message.
     */
    TimePicker timepicker;int value;Cursor c; Spinner contacts_group,category,creating_for,attempts,audio_file;
    /**
     * facess is applied to the labels below and to every row drawn by the spinner adapters in this
     * class.
     */
    Button create_group,create_campaign;RecyclerView.ViewHolder  viewHolder;Typeface facess;Spinner maps_lists,from_number;
    ImageView demo_invitation,demo_reminder;String contacts_phone[],contacts_name[];ListView groups_lists;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_invitation);
        // Must be set before the loaders start, since their doInBackground reads phone_num from
        // it.
        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        // Created before any task executes; all five tasks send their requests through this one
        // parser.
        jsonParser=new JSONParser();
        // The lists exist before the loaders run, because each loader's onPreExecute clears its
        // list on the main thread right away.
        contacts=new ArrayList();tokentable=new ArrayList<>();mapsarray=new ArrayList<>();
        audiosarray=new ArrayList<>();

        mr_name=(EditText)findViewById(R.id.mr_name);ms_name=(EditText)findViewById(R.id.ms_name);
        reception_date=(EditText)findViewById(R.id.reception_date);reception_time=(EditText)findViewById(R.id.reception_time);
        venue_name=(EditText)findViewById(R.id.venue_name);venue_address=(EditText)findViewById(R.id.venue_address);
        sending_date=(TextView)findViewById(R.id.sending_date);sending_time=(TextView)findViewById(R.id.sending_time);
        map_surl=(EditText)findViewById(R.id.map_surl);
        attempts=(Spinner)findViewById(R.id.attempts);
        create_campaign=(Button)findViewById(R.id.create_campaign);
        category=(Spinner)findViewById(R.id.category);contacts_group=(Spinner)findViewById(R.id.contacts_group);
        audio_file=(Spinner)findViewById(R.id.audio_file);
        creating_for=(Spinner)findViewById(R.id.creating_for);from_number=(Spinner)findViewById(R.id.from_number);
        from=(TextView)findViewById(R.id.from);attempt_text=(TextView)findViewById(R.id.attempt_text);
        remindaudio=(TextView)findViewById(R.id.remindaudio);

        // Loaded from the app's assets once; every adapter below uses this same Typeface instance.
        facess = Typeface.createFromAsset(getAssets(),"font/MyriadPro-Regular.ttf");

        TextView text1 =(TextView)findViewById(R.id.text1);TextView text2 =(TextView)findViewById(R.id.text2);
        TextView text3 =(TextView)findViewById(R.id.text3);TextView text4 =(TextView)findViewById(R.id.text4);
        text1.setTypeface(facess);text2.setTypeface(facess);
        text3.setTypeface(facess);text4.setTypeface(facess);
        map_surl.setTypeface(facess);remindaudio.setTypeface(facess);
        mr_name.setTypeface(facess);ms_name.setTypeface(facess);
        reception_date.setTypeface(facess);reception_time.setTypeface(facess);
        venue_name.setTypeface(facess);venue_address.setTypeface(facess);
        sending_date.setTypeface(facess);sending_time.setTypeface(facess);
        create_campaign.setTypeface(facess);from.setTypeface(facess);
        attempt_text.setTypeface(facess);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Create Digital Invitaiton");
        setSupportActionBar(toolbar);
        // Looked up before the loaders start because ShowMapsNames' onPreExecute detaches its
        // adapter immediately.
        maps_lists=(Spinner)findViewById(R.id.maps_lists);
        /******** calling async tasks *******/
        new ShowgroupNames().execute();new ShowMapsNames().execute();new ShowAudios().execute();
        // The ActionBar fetched next belongs to this toolbar; its up arrow is handled in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        /************** Invitation Type creation part *****************/
        final String[] InvitationType = new String[]{
                "INVITATION VOICE & SMS","INVITATION SMS"
        };
        final String[] Creatingfor = new String[]{
                "SELF","BROTHER","SISTER","SON","DAUGHTER"
        };
        // These labels are sent verbatim as voice_attempts, so the server receives text such as "2
        // ATTEMPTS", not a number.
        final String[] Attempt_types = new String[]{
                "3 ATTEMPTS","2 ATTEMPTS","1 ATTEMPTS"
        };
        // The first entry is "91" followed by the stored phone number, or just "91" when none is
        // stored; whichever entry is selected goes as from_number in its full text.
        final String[] From_number = new String[]{
                "91"+prefs.getString("phone_num",""),"UNITED STATES","CANADA","AUSTRALIA","CHINA","JAPAN","UNITED KINGDOM"
        };
        /********************  spinner creation part *****************************************/
        ArrayAdapter typeadapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, InvitationType) {
            // Both the closed view and the dropdown rows are overridden because the spinner draws
            // them separately; the cast holds because simple_dropdown_item_1line inflates a single
            // TextView.
            @Override
            public View getView(int postion, View convertView, ViewGroup parent) {
                View view =super.getView(postion, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view =super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }
        };
        // The category texts are compared by value elsewhere: only "INVITATION SMS" selects the
        // SMS path, so renaming either entry changes which request runs.
        category.setAdapter(typeadapter);

        ArrayAdapter typeadapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Creatingfor) {
            @Override
            public View getView(int postion, View convertView, ViewGroup parent) {
                View view =super.getView(postion, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view =super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }
        };
        creating_for.setAdapter(typeadapter1);
        ArrayAdapter typeadapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Attempt_types) {
            @Override
            public View getView(int postion, View convertView, ViewGroup parent) {
                View view =super.getView(postion, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view =super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }
        };
        attempts.setAdapter(typeadapter2);
        ArrayAdapter typeadapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, From_number) {
            @Override
            public View getView(int postion, View convertView, ViewGroup parent) {
                View view =super.getView(postion, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view =super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(facess);
                return view;
            }
        };
        from_number.setAdapter(typeadapter3);
        /******************************** create campaign onclicklistener created *****************/
        create_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order names, reception date and time, sending date and time,
                // venue; each is by length only. A name or venue field needs at least 2
                // characters, a date or time at least 4. Nothing is trimmed, so spaces count. The
                // toast names the first group that fails.
                if(mr_name.getText().length()>1 && ms_name.getText().length()>1){
                    if(reception_date.getText().length()>3 && reception_time.getText().length()>3 ){
                    if(sending_date.getText().length()>3 && sending_time.getText().length()>3 ){
                    if(venue_name.getText().length()>1 && venue_address.getText().length()>1){
                    // Exact match on the category text picks the SMS request; any other entry,
                    // including the voice one, runs CreateCampaign.
                    if(category.getSelectedItem().toString().equals("INVITATION SMS")){
                    new CreateSmsCampaign().execute();
                    }else{
                    new CreateCampaign().execute();
                    }
                    }else {Toast.makeText(getApplication(),"Fill All Fields",Toast.LENGTH_LONG).show();}
                    }else{Toast.makeText(getApplication(),"Fill Sending date/Time...",Toast.LENGTH_LONG).show();}
                    }
                    else{Toast.makeText(getApplication(),"Fill date/Time...",Toast.LENGTH_LONG).show();}
                }else{Toast.makeText(getApplication(),"Fill Names...",Toast.LENGTH_LONG).show();}
            }
        });
        /********************** spinner item select listener methods *****************************/
        contacts_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                // Stores the group's display text, not an id; the create tasks send this stored
                // text as group_name. When the placeholder CREATE GROUP FIRST is the only entry,
                // that text is what gets stored.
                prefs.edit().putString("selected_group",contacts_group.getSelectedItem().toString()).apply();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Same placeholder text the group loader adds when no groups come back, so both
                // cases send the same group_name.
                prefs.edit().putString("selected_group","CREATE GROUP FIRST").apply();
            }
        });
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                // SMS hides the voice-only controls: attempts, audio file, from number and their
                // labels. creating_for stays visible in both branches, since both requests send
                // it.
                if(category.getSelectedItem().toString().equals("INVITATION SMS")){
                    attempts.setVisibility(View.GONE);creating_for.setVisibility(View.VISIBLE);
                    audio_file.setVisibility(View.GONE);
                    from_number.setVisibility(View.GONE);from.setVisibility(View.GONE);
                    attempt_text.setVisibility(View.GONE);remindaudio.setVisibility(View.GONE);
                }
                else{
                    attempts.setVisibility(View.VISIBLE);creating_for.setVisibility(View.VISIBLE);
                    audio_file.setVisibility(View.VISIBLE);
                    from_number.setVisibility(View.VISIBLE);from.setVisibility(View.VISIBLE);
                    attempt_text.setVisibility(View.VISIBLE);remindaudio.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        maps_lists.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                // Position i indexes the parallel arrays filled by ShowMapsNames, whose order
                // matches mapsarray. Selecting stores the location id for the create request and
                // overwrites the address and URL fields, replacing anything typed there.
                prefs.edit().putString("maps_ids",maps_ids[i]).apply();
                venue_address.setText(maps_addr[i]);
                map_surl.setText(maps_url[i]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        audio_file.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                // Stores the server id matching the numbered entry; audio_ids shares the list's
                // order because both are filled in one loop.
                prefs.edit().putString("audio_file",audio_ids[i]).apply();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        reception_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The DatePicker is built fresh on each click and kept in the picker field, which
                // Datepickers needs because its listener reads the date back from that field.
                AlertDialog.Builder builder=new AlertDialog.Builder(Digital_Invitation.this);
                picker=new DatePicker(Digital_Invitation.this);picker.setCalendarViewShown(false);
                builder.setTitle("Create Year"); builder.setView(picker);
                // Datepickers must run after picker is assigned. Both dialog buttons have null
                // listeners, so the fields are written by the date listener while the user
                // scrolls, and Cancel does not undo what was written.
                Datepickers();builder.setNegativeButton("Cancel",null);
                builder.setPositiveButton("SET",null);builder.show();
                // preset times, kept where the user has chosen one
                if(sending_time.length()==0)sending_time.setText("06:00:Pm");if(reception_time.length()==0)reception_time.setText("06:00:Pm");
            }
        });
        sending_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(Digital_Invitation.this);
                // Same dialog setup as the reception date, but SendingDatePickers writes only
                // sending_date, replacing the day-before date Datepickers may have put there.
                picker=new DatePicker(Digital_Invitation.this);picker.setCalendarViewShown(false);
                builder.setTitle("Create Year"); builder.setView(picker);
                SendingDatePickers();builder.setNegativeButton("Cancel",null);
                builder.setPositiveButton("SET",null);builder.show();
            }
        });
        reception_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current hour and minute in 12-hour mode, as the last
                // constructor argument is false.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Digital_Invitation.this,new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        String am_pm,hours;
                        // Converts the 24-hour value to a two-digit 12-hour string: 0 gives 12, 9
                        // gives 09, 12 stays 12, 18 gives 06. For 18:07 the text is "06:07:Pm",
                        // the same shape as the preset written when the reception date is clicked.
                        if (hour < 12) {hours=hour == 0 ? "12" : hour < 10 ? "0"+hour:hour+"";} else {
                            int hour12=hour == 12 ? 12 : hour - 12; hours=hour12 < 10 ? "0"+hour12:hour12+"";};
                        String mins=min < 10 ? "0"+min:min+"";
                        am_pm = (hour < 12) ? "Am" : "Pm";
                        String timeSet = hours+":"+mins+":"+am_pm;
                        reception_time.setText(timeSet);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Sending Time");mTimePicker.show();
            }
        });

        sending_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Digital_Invitation.this,new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        String am_pm,hours;
                        // Same conversion as the reception dialog; hour 0 with minute 30 yields
                        // "12:30:Am".
                        if (hour < 12) {hours=hour == 0 ? "12" : hour < 10 ? "0"+hour:hour+"";} else {
                            int hour12=hour == 12 ? 12 : hour - 12; hours=hour12 < 10 ? "0"+hour12:hour12+"";};
                        String mins=min < 10 ? "0"+min:min+"";
                        am_pm = (hour < 12) ? "Am" : "Pm";
                        String timeSet = hours+":"+mins+":"+am_pm;
                        sending_time.setText(timeSet);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Sending Time");mTimePicker.show();
            }
        });
    }
    /********* sets the reception date and the day before it as sending date *******************/
    private void Datepickers() {
        // init starts the picker at today and attaches the listener without calling it, so no date
        // is written until the user changes the date at least once.
        Calendar calendar = Calendar.getInstance();
        picker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The listener ignores its arguments and reads day, month and year back from
                // picker; getMonth is zero-based, hence the +1. Day and month are each zero-padded
                // below 10: day 5 with month index 2 gives "05/03/" followed by the year.
                String months = "";int month=picker.getMonth()+1;
                if(picker.getDayOfMonth()>=10){
                    if(month>=10){months=picker.getDayOfMonth()+"/"+month+"/"+picker.getYear();}
                    else {months=picker.getDayOfMonth()+"/"+"0"+month+"/"+picker.getYear();}
                    reception_date.setText(months);
                }
                else{
                    if(month>=10){months="0"+picker.getDayOfMonth()+"/"+month+"/"+picker.getYear();}
                    else {months="0"+picker.getDayOfMonth()+"/"+"0"+month+"/"+picker.getYear();}
                    reception_date.setText(months);
                }
                Calendar before=Calendar.getInstance();// the day before; the 1st's is the last of the month before
                // The before calendar keeps the current time of day, but only the date is
                // formatted; dd/MM/yyyy gives the sending date the same padded shape as the
                // reception date.
                before.set(picker.getYear(),picker.getMonth(),picker.getDayOfMonth()-1);
                sending_date.setText(DateFormat.format("dd/MM/yyyy",before));
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; it goes back, finishes this
        // activity and returns true so the event goes no further. Other items fall through to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Same picker start and zero padding as Datepickers, but it writes only sending_date and
     * derives no other field.
     */
    private void SendingDatePickers() {
        Calendar calendar = Calendar.getInstance();
        picker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String months = "";int month=picker.getMonth()+1;
                if(picker.getDayOfMonth()>=10){
                    if(month>=10){months=picker.getDayOfMonth()+"/"+month+"/"+picker.getYear();}
                    else {months=picker.getDayOfMonth()+"/"+"0"+month+"/"+picker.getYear();}
                    sending_date.setText(months);
                }
                else{
                    if(month>=10){months="0"+picker.getDayOfMonth()+"/"+month+"/"+picker.getYear();}
                    else {months="0"+picker.getDayOfMonth()+"/"+"0"+month+"/"+picker.getYear();}
                    sending_date.setText(months);
                }
            }
        });
    }
    /*********************** show audio lists asynch task defining here *****************************/
    private class ShowAudios extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once
        @Override
        protected void onPreExecute() {
            // Clears the list and detaches the adapter before reloading, on the main thread before
            // doInBackground starts, so the spinner holds no entries while the request runs.
            super.onPreExecute();audiosarray.clear();
            audio_file.setAdapter(null);
            // Of the three loaders only this one shows a progress dialog; it is dismissed at the
            // end of onPostExecute whatever the status.
            progressDialog=new ProgressDialog(Digital_Invitation.this);
            progressDialog.setMessage("Please Wait...");progressDialog.show();
        }@Override
        protected String doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Each request is keyed by the stored phone number as session_num; an empty string is
            // sent when none was saved.
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            JSONObject json = jsonParser.makeHttpRequest("https://invites.example/appserver/show_audio_names.php","POST", params);
            try {
                // A null response or one without value gives status 0. Otherwise the status is
                // kept and audio_lists is read even for status 2; if that array is missing the
                // exception lands in the catch, where a 2 survives and still shows its own
                // message.
                if(json!=null&&!json.isNull("value")){value=json.getInt("value");
                    JSONArray jsonArray = json.getJSONArray("audio_lists");
                    audio_name = new String [jsonArray.length()];
                    audio_ids = new String [jsonArray.length()];
                    // position numbers the displayed entries from 1, so the first appears as "1. "
                    // plus its name, while the arrays stay zero-based to match spinner positions.
                    int position = 1;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        audio_name[i] = c.getString("audio_name");
                        audio_ids[i] = c.getString("audio_id");
                        audiosarray.add(position+". "+audio_name[i]);position++;
                    }
                }else{value=0;}
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only status 1 builds an adapter. Otherwise the spinner stays empty after
            // onPreExecute, no audio selection fires, and audio_file in preferences keeps whatever
            // value it already had.
            if(value==1) {
                ArrayAdapter audioadapter = new ArrayAdapter<String>(Digital_Invitation.this, android.R.layout.simple_dropdown_item_1line,audiosarray) {
                    @Override
                    public View getView(int postion, View convertView, ViewGroup parent) {
                        View view =super.getView(postion, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view =super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }
                };
                audio_file.setAdapter(audioadapter);
            }else if(value==2){
                Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }

    }

    /********************** Map locations and SMS campaign section ****************************************/
    private class ShowMapsNames extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This loader shows no progress dialog; it only clears its list and detaches the
            // spinner adapter before the request.
            mapsarray.clear();maps_lists.setAdapter(null);
        }
        @Override
        protected String doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends the same action_perform value as the group loader; the endpoint alone
            // distinguishes the two requests.
            params.add(new BasicNameValuePair("action_perform","getgroupnames"));
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            JSONObject json = jsonParser.makeHttpRequest("https://invites.example/appserver/show_location_details.php","POST", params);
            try {
                // Same parse pattern as the audio loader: status first, then maps_lists into four
                // parallel arrays and the name list, all at the same index.
                if(json!=null&&!json.isNull("value")){value=json.getInt("value");
                    JSONArray jsonArray = json.getJSONArray("maps_lists");
                    maps_names = new String [jsonArray.length()];
                    maps_ids = new String [jsonArray.length()];
                    maps_url = new String [jsonArray.length()];
                    maps_addr = new String [jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        maps_names[i] = c.getString("maps_names");
                        maps_url[i] = c.getString("maps_url");
                        maps_ids[i] = c.getString("maps_ids");
                        maps_addr[i] = c.getString("maps_addr");
                        mapsarray.add(maps_names[i]);
                    }
                }else{value=0;}
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(value==1) {
                ArrayAdapter mapsadapter = new ArrayAdapter<String>(Digital_Invitation.this, android.R.layout.simple_dropdown_item_1line,mapsarray) {
                    @Override
                    public View getView(int postion, View convertView, ViewGroup parent) {
                        View view =super.getView(postion, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view =super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }
                };
                // Once the adapter is set, the spinner's selection listener fills venue_address
                // and map_surl from the arrays filled above.
                maps_lists.setAdapter(mapsadapter);
            }else if(value==2){
                // Status 2 shows a dialog whose both buttons only close it, plus a toast; the
                // location spinner stays without entries.
                AlertDialog.Builder builder=new AlertDialog.Builder(Digital_Invitation.this);
                builder.setTitle("Create Location First"); builder.setNegativeButton("Cancel",null);
                builder.setPositiveButton("Ok",null);builder.show();
                Toast.makeText(getApplication(), "No Location Created...", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
    private class CreateSmsCampaign extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces whatever dialog the shared field holds; this task's onPostExecute dismisses
            // the one it created unless another task reassigned the field meanwhile.
            progressDialog=new ProgressDialog(Digital_Invitation.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Builds the SMS request: form texts go as typed, while group name and location id
            // come from preferences written by the spinner listeners. No category, from number,
            // attempts or audio file are sent; action_perform SMS marks the kind.
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform","SMS"));
            params1.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params1.add(new BasicNameValuePair("group_name",prefs.getString("selected_group","")));
            params1.add(new BasicNameValuePair("mr_name",mr_name.getText().toString()));
            params1.add(new BasicNameValuePair("ms_name",ms_name.getText().toString()));
            // creating_for is the only spinner this request reads directly rather than through
            // preferences.
            params1.add(new BasicNameValuePair("creating_for",creating_for.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("reception_date",reception_date.getText().toString()));
            params1.add(new BasicNameValuePair("reception_time",reception_time.getText().toString()));
            params1.add(new BasicNameValuePair("venue_name",venue_name.getText().toString()));
            params1.add(new BasicNameValuePair("venue_details",venue_address.getText().toString()));
            params1.add(new BasicNameValuePair("sending_date",sending_date.getText().toString()));
            params1.add(new BasicNameValuePair("sending_time",sending_time.getText().toString()));
            params1.add(new BasicNameValuePair("maps_ids",prefs.getString("maps_ids","")));
            JSONObject json = jsonParser.makeHttpRequest("https://invites.example/appserver/create_invitation_campaign.php", "POST", params1);
            try {
                // Sets the activity-level value field, as this class has no value of its own;
                // campaign_id is read only when a status is present, and a missing campaign_id
                // throws into the catch.
                if(json!=null&&!json.isNull("value")){value=json.getInt("value");
                    campaign_id=json.getString("campaign_id");
                }else {value=0;}
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            // On 1 the returned id is saved under campaign_id for the next screen and Campaigns
            // opens through the shared intent; finish is not called, so this activity stays on the
            // back stack.
            if (value == 1) {
                Toast.makeText(getApplication(),"Pay For Campaign To Broadcast..",Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(),"Campaign Created..",Toast.LENGTH_LONG).show();
                prefs.edit().putString("campaign_id",campaign_id).apply();
                Changeactivity.setClass(getApplicationContext(), Campaigns.class);
                startActivity(Changeactivity);
            }else if(value == 2){
            Toast.makeText(getApplication(), "No Campaigns Created...",Toast.LENGTH_LONG).show();}
            else {Toast.makeText(getApplication(), "Connect To Internet...",Toast.LENGTH_LONG).show();}
            progressDialog.dismiss();
        }
    }
    /****************************** Create Voice Invitation asynch task **************************************/
    private class CreateCampaign extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(Digital_Invitation.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Builds the voice request: the SMS fields plus category, from_number, voice_attempts
            // and the audio id from preferences, with action_perform voice, posted to the same
            // endpoint as the SMS request.
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("action_perform","voice"));
            params1.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params1.add(new BasicNameValuePair("group_name",prefs.getString("selected_group","")));
            params1.add(new BasicNameValuePair("mr_name",mr_name.getText().toString()));
            params1.add(new BasicNameValuePair("ms_name",ms_name.getText().toString()));
            params1.add(new BasicNameValuePair("creating_for",creating_for.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("reception_date",reception_date.getText().toString()));
            params1.add(new BasicNameValuePair("reception_time",reception_time.getText().toString()));
            params1.add(new BasicNameValuePair("venue_name",venue_name.getText().toString()));
            params1.add(new BasicNameValuePair("venue_details",venue_address.getText().toString()));
            params1.add(new BasicNameValuePair("category",category.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("sending_date",sending_date.getText().toString()));
            params1.add(new BasicNameValuePair("sending_time",sending_time.getText().toString()));
            params1.add(new BasicNameValuePair("from_number",from_number.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("voice_attempts",attempts.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("maps_ids",prefs.getString("maps_ids","")));
            params1.add(new BasicNameValuePair("audio_file",prefs.getString("audio_file","")));
            // Same endpoint as CreateSmsCampaign; only action_perform and the extra fields differ.
            JSONObject json = jsonParser.makeHttpRequest("https://invites.example/appserver/create_invitation_campaign.php", "POST", params1);
            try {
                // Same status handling as the SMS task, writing the shared activity-level value
                // field.
                if(json!=null&&!json.isNull("value")){value=json.getInt("value");
                    campaign_id=json.getString("campaign_id");
                }else {value=0;}
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            // Success handling matches the SMS task: store campaign_id, show two toasts, open
            // Campaigns.
            if (value == 1) {
                Toast.makeText(getApplication(),"Pay For Campaign To Broadcast..",Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(),"Campaign Created..",Toast.LENGTH_LONG).show();
                prefs.edit().putString("campaign_id",campaign_id).apply();
                Changeactivity.setClass(getApplicationContext(), Campaigns.class);
                startActivity(Changeactivity);
            }else if(value == 2){
                Toast.makeText(getApplication(), "No Campaigns Created...",Toast.LENGTH_LONG).show();}
            else {Toast.makeText(getApplication(), "Connect To Internet...",Toast.LENGTH_LONG).show();}
            progressDialog.dismiss();
        }
    }
    private class ShowgroupNames extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the group list on the main thread before the request; refilling happens in
            // doInBackground.
            tokentable.clear();
            contacts_group.setAdapter(null);
        }
        @Override
        protected String doInBackground(String... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action_perform","getgroupnames"));
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            JSONObject json = jsonParser.makeHttpRequest("https://invites.example/appserver/show_group_names.php","POST", params);
            try {
                // Reads groups_lists whenever a status is present; each entry's group_names text
                // is added to tokentable in response order.
                if(json!=null&&!json.isNull("value")){value=json.getInt("value");
                    JSONArray jsonArray = json.getJSONArray("groups_lists");
                    group_names = new String [jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        group_names[i] = c.getString("group_names");
                        tokentable.add(group_names[i]);
                    }
                }else{value=0;}
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Status 1 shows the groups exactly as returned; the spinner then selects the first
            // and its listener stores that name.
            if(value==1) {
                ArrayAdapter groupadapter = new ArrayAdapter<String>(Digital_Invitation.this, android.R.layout.simple_dropdown_item_1line,tokentable) {
                    @Override
                    public View getView(int postion, View convertView, ViewGroup parent) {
                        View view =super.getView(postion, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view =super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }
                };
                contacts_group.setAdapter(groupadapter);
            }else if(value==2){
                // For 2 the list gets one placeholder so the spinner still shows an entry and its
                // listener stores that text as selected_group; a dialog whose buttons only close
                // it and a toast follow.
                tokentable.add("CREATE GROUP FIRST");
                ArrayAdapter groupadapter = new ArrayAdapter<String>(Digital_Invitation.this, android.R.layout.simple_dropdown_item_1line,tokentable) {
                    @Override
                    public View getView(int postion, View convertView, ViewGroup parent) {
                        View view =super.getView(postion, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view =super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }
                };
                contacts_group.setAdapter(groupadapter);
                AlertDialog.Builder builder=new AlertDialog.Builder(Digital_Invitation.this);
                builder.setTitle("Create Contacts Groups First"); builder.setNegativeButton("Cancel",null);
                builder.setPositiveButton("Ok",null);builder.show();Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();
            }else {
                // Any other status, including a failed request, also adds the placeholder, but
                // only a connection toast is shown.
                tokentable.add("CREATE GROUP FIRST");
                ArrayAdapter groupadapter = new ArrayAdapter<String>(Digital_Invitation.this, android.R.layout.simple_dropdown_item_1line,tokentable) {
                    @Override
                    public View getView(int postion, View convertView, ViewGroup parent) {
                        View view =super.getView(postion, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view =super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(facess);
                        return view;
                    }
                };
                contacts_group.setAdapter(groupadapter);
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

}
