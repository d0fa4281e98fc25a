/*
 * Builds a form for a reminder campaign about a reception, loads the user's groups, saved
 * locations and audio files from a server, and posts the finished form to create either a
 * voice-and-SMS or an SMS-only campaign. onCreate wires the views, the fixed spinner choices and
 * the listeners, then starts the group loader and the location loader together; the location
 * loader starts the audio loader when it ends. Spinner listeners copy the chosen group, location
 * id and audio id into the "shopuser" SharedPreferences, and the two create tasks read those keys
 * back together with the field texts. A created campaign's id is saved under "campaign_id" before
 * the Campaigns screen opens.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen's state lives in fields shared by onCreate, the listeners and the inner AsyncTasks;
 * the tasks take no arguments and read these fields directly.
 */
public class Kalyanam_Reminder extends AppCompatActivity {

    TextView remindaudio;
    Spinner audio_file, category, contacts_group, from_number, attempts, maps_lists, creating_for;
    EditText mr_name, ms_name, reception_date, reception_time, venue_name, venue_address, map_surl;
    Button create_campaign,create_group;
    TextView sending_date, sending_time,from,attempt_text;
    TimePicker timepicker;
    DatePicker datePicker;
    /**
     * Opened in onCreate on the "shopuser" file; it holds the login number that every request
     * reads from "phone_num", plus the selections the spinner listeners write, so each of those
     * keys keeps its last value until a new selection overwrites it.
     */
    private SharedPreferences prefs;
    DatePicker picker;
    /**
     * The maps_* arrays and audio_name/audio_ids are parallel: index i of each comes from the same
     * JSON object and matches position i of the spinner built from mapsarray or audiosarray, which
     * the listeners rely on to look up an id, address or link by the selected position.
     */
    String[] contacts_phone, contacts_name, group_names, audio_name, audio_ids, maps_names, maps_ids, maps_url, maps_addr;
    ProgressDialog progressDialog, progressDialog2, progressDialog3, progressDialog4;
    JSONParser jsonParser;
    /**
     * Answer code of the two create tasks: 1 means created, 2 shows the no-campaigns toast, and
     * any other value shows the connection toast. Both create tasks share this field and neither
     * resets it before a request, so it holds the last result until a new response or a catch
     * block changes it.
     */
    int value;
    RecyclerView.ViewHolder viewHolder;
    Cursor c;
    ArrayList contacts;
    ListView groups_lists;
    ImageView demo_invitation, demo_reminder;
    /**
     * Backing lists for the group, location and audio spinners; each loader clears its list in
     * onPreExecute, fills it on the worker thread, and hands it to a new adapter in onPostExecute.
     */
    ArrayList<String> tokentable, mapsarray, audiosarray;
    Typeface facess;
    /**
     * Set from the server answer by either create task and written to preferences only when value
     * is 1.
     */
    String campaign_id;

    /**
     * One Intent object is reused for each jump to Campaigns; setClass rewrites its target on
     * every use.
     */
    private Intent Changeactivity = new Intent();

    /**
     * Binds every view and applies the bundled MyriadPro font one view at a time, and does the
     * same for each spinner row through adapters that override row creation. It starts the remote
     * loaders before the fixed spinners and listeners are set; this order works because an
     * AsyncTask delivers onPostExecute on the main thread, which cannot run until onCreate has
     * returned, so the listeners exist by the time the loaded adapters arrive.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kalyanam_reminder);
        prefs = getSharedPreferences("shopuser", Activity.MODE_PRIVATE);
        // One parser instance is used by all five tasks, including the group and location loaders
        // that run at the same time.
        jsonParser = new JSONParser();
        contacts = new ArrayList();
        tokentable = new ArrayList<>();
        mapsarray = new ArrayList<>();
        audiosarray = new ArrayList<>();
        mr_name = (EditText) findViewById(R.id.mr_name);
        ms_name = (EditText) findViewById(R.id.ms_name);
        reception_date = (EditText) findViewById(R.id.reception_date);
        reception_time = (EditText) findViewById(R.id.reception_time);
        venue_name = (EditText) findViewById(R.id.venue_name);
        venue_address = (EditText) findViewById(R.id.venue_address);
        sending_date = (TextView) findViewById(R.id.sending_date);
        sending_time = (TextView) findViewById(R.id.sending_time);
        map_surl = (EditText) findViewById(R.id.map_surl);
        attempts = (Spinner) findViewById(R.id.attempts);
        create_campaign = (Button) findViewById(R.id.create_campaign);
        category = (Spinner) findViewById(R.id.category);
        contacts_group = (Spinner) findViewById(R.id.contacts_group);
        audio_file = (Spinner) findViewById(R.id.audio_file);
        creating_for = (Spinner) findViewById(R.id.creating_for);
        from_number = (Spinner) findViewById(R.id.from_number);
        from = (TextView) findViewById(R.id.from);
        attempt_text = (TextView) findViewById(R.id.attempt_text);
        remindaudio = (TextView) findViewById(R.id.remindaudio);
        // The font is read from assets once here; this single Typeface is shared by every view and
        // adapter row below.
        facess = Typeface.createFromAsset(getAssets(), "font/MyriadPro-Regular.ttf");
        TextView text1=(TextView)findViewById(R.id.text1);
        TextView text2=(TextView)findViewById(R.id.text2);
        TextView text3=(TextView)findViewById(R.id.text3);
        TextView text4=(TextView)findViewById(R.id.text4);
        text1.setTypeface(facess);
        text2.setTypeface(facess);
        text3.setTypeface(facess);
        text4.setTypeface(facess);
        remindaudio.setTypeface(facess);
        mr_name.setTypeface(facess);
        ms_name.setTypeface(facess);
        reception_date.setTypeface(facess);
        reception_time.setTypeface(facess);
        venue_name.setTypeface(facess);
        venue_address.setTypeface(facess);
        sending_date.setTypeface(facess);
        sending_time.setTypeface(facess);
        map_surl.setTypeface(facess);
        create_campaign.setTypeface(facess);
        from.setTypeface(facess);
        attempt_text.setTypeface(facess);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Create Reminder");
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        // The action bar comes from the toolbar set just above; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        maps_lists = (Spinner) findViewById(R.id.maps_lists);
        // Groups and locations are requested at once; the audio request waits until the location
        // request has finished.
        new ShowMapsNames().execute();
        new ShowgroupNames().execute();
        // These texts are compared literally by the click listener and the category listener, so
        // renaming "REMINDER SMS" here must be matched in both places.
        final String category_names[] = {"REMINDER VOICE & SMS", "REMINDER SMS"};
        final String creating_for_names[] = {"SELF", "BROTHER", "SISTER", "SON", "DAUGHTER"};
        // The selected text itself, such as "3 ATTEMPTS", is what the voice task sends as
        // voice_attempts; no number is parsed from it.
        final String Attempts[] = {"3 ATTEMPTS", "2 ATTEMPTS", "1 ATTEMPTS"};
        // The first choice is the user's own number, formed by joining the stored country prefix
        // and phone number, followed by fixed country names; the voice task sends whichever text
        // is selected as from_number.
        final String from_number_name[] = {prefs.getString("ctry", "") + prefs.getString("phone_num", ""), "UNITED STATES", "CANADA", "AUSTRALIA", "CHINA", "JAPAN", "UNITED KINGDOM"};
        // Each adapter overrides both getView and getDropDownView so the closed spinner and its
        // open list both use the custom font; simple_dropdown_item_1line is a single TextView,
        // which the casts rely on.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, category_names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }
        };
        category.setAdapter(adapter);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, creating_for_names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }
        };
        // creating_for stays visible for every category, and both create tasks send its selected
        // text.
        creating_for.setAdapter(adapter2);


        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, Attempts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }
        };
        // Hidden by the category listener when "REMINDER SMS" is chosen; only the voice task reads
        // it.
        attempts.setAdapter(adapter3);

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, from_number_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(facess);
                return v;
            }
        };
        // Hidden for SMS reminders along with its "from" label; only the voice task reads it.
        from_number.setAdapter(adapter4);


        // Checks the fields in a fixed order and stops at the first failure with its own toast:
        // both names need at least two characters, the reception date and time more than three,
        // the sending date and time more than three, and the venue name and address at least two.
        // A preset time such as "06:00:Pm" has eight characters and passes. The category text then
        // picks the task: exactly "REMINDER SMS" runs CreateSmsCampaign, and any other text runs
        // CreateCampaign. Group, location and audio are not checked here; the tasks take them from
        // preferences.
        create_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mr_name.getText().length() > 1 && ms_name.getText().length() > 1) {
                    if (reception_date.getText().length() > 3 && reception_time.getText().length() > 3) {

                        if (sending_date.getText().length() > 3 && sending_time.getText().length() > 3) {

                            if (venue_name.getText().length() > 1 && venue_address.getText().length() > 1) {
                                if(category.getSelectedItem().toString().equals("REMINDER SMS"))
                                {
                                    new CreateSmsCampaign().execute();
                                }else{
                                new CreateCampaign().execute();
                                }
                            } else {
                                Toast.makeText(getApplication(), "Fill All Fields", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "Fill Sending date/Time...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Fill date/Time...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplication(), "Fill Names...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Stores the id at the selected position rather than the numbered label, so the server
        // receives audio_ids[i]. A spinner also reports its first item after a new adapter is set,
        // which puts the first audio's id in preferences without a tap.
        audio_file.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                prefs.edit().putString("audio_file", audio_ids[i]).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Picking a location writes its id for the create tasks and fills the venue address and
        // map link fields from the same index, replacing anything typed there; the user can still
        // edit both afterwards.
        maps_lists.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                prefs.edit().putString("maps_ids", maps_ids[i]).apply();
                venue_address.setText(maps_addr[i]);
                map_surl.setText(maps_url[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The stored text is the group name itself, sent later as group_name; when only the
        // placeholder is listed, the placeholder text is what gets stored.
        contacts_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                prefs.edit().putString("selected_group",contacts_group.getSelectedItem().toString()).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Uses the same placeholder string the group loader lists when no group is
                // available.
                prefs.edit().putString("selected_group","CREATE GROUP FIRST").apply();
            }
        });

        // Shows or hides the voice-only controls. For "REMINDER SMS" the attempts, audio and
        // sender spinners and their labels are hidden; for "THANKING GUESTS" only attempts is
        // hidden; any other choice shows everything. creating_for is visible in every branch.
        // Hidden spinners keep their selection, but the SMS task does not read them.
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(category.getSelectedItem().toString().equals("REMINDER SMS"))
                {
                    attempts.setVisibility(View.GONE);
                    creating_for.setVisibility(View.VISIBLE);
                audio_file.setVisibility(View.GONE);
                from_number.setVisibility(View.GONE);
                from.setVisibility(View.GONE);
                attempt_text.setVisibility(View.GONE);
                remindaudio.setVisibility(View.GONE);
                }else if(category.getSelectedItem().toString().equals("THANKING GUESTS")) {
                    attempts.setVisibility(View.GONE);
                    creating_for.setVisibility(View.VISIBLE);
                    audio_file.setVisibility(View.VISIBLE);
                    from_number.setVisibility(View.VISIBLE);
                    from.setVisibility(View.VISIBLE);
                    attempt_text.setVisibility(View.VISIBLE);
                    remindaudio.setVisibility(View.VISIBLE);
                }else{
                    attempts.setVisibility(View.VISIBLE);
                    creating_for.setVisibility(View.VISIBLE);
                    audio_file.setVisibility(View.VISIBLE);
                    from_number.setVisibility(View.VISIBLE);
                    from.setVisibility(View.VISIBLE);
                    attempt_text.setVisibility(View.VISIBLE);
                    remindaudio.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Opens a spinner-style DatePicker in a dialog. The date text is written by the picker's
        // change listener as the wheels move, not by the buttons, both of which only close the
        // dialog, so Cancel keeps whatever date the wheels last showed.
        reception_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Kalyanam_Reminder.this);
                // The new picker goes into the shared field before Datepickers runs, because that
                // method and its listener read the field rather than a parameter.
                picker = new DatePicker(Kalyanam_Reminder.this);
                picker.setCalendarViewShown(false);
                alert.setTitle("Create Year");
                alert.setView(picker);

                Datepickers();

                alert.setNegativeButton("Cancel", null);
                alert.setPositiveButton("SET", null);
                alert.show();
            }
        });

        // Same dialog as for the reception date, but SendingDatePickers writes only the sending
        // date and leaves the reception date alone.
        sending_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Kalyanam_Reminder.this);
                picker = new DatePicker(Kalyanam_Reminder.this);
                picker.setCalendarViewShown(false);
                alert.setTitle("Create Year");
                alert.setView(picker);
                SendingDatePickers();
                alert.setNegativeButton("Cancel", null);
                alert.setPositiveButton("SET", null);
                alert.show();
            }
        });

        // reception time
        reception_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();

                // The current hour (0 to 23) and minute only set the dialog's starting position.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // Builds a 12-hour "hh:mm:Am" string: hour 0 becomes "12", hours 13 to 23 drop 12,
                // and values under 10 get a leading zero. For example 13:05 gives "01:05:Pm", 0:30
                // gives "12:30:Am", and 12:00 gives "12:00:Pm".
                mTimePicker = new TimePickerDialog(Kalyanam_Reminder.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String hour, min, am;
                        if (selectedHour < 12) {
                            hour = selectedHour == 0 ? "12" : selectedHour < 10 ? "0" + selectedHour : selectedHour + "";

                        } else {
                            int h = selectedHour == 12 ? 12 : selectedHour - 12;
                            hour = h < 10 ? "0" + h : h + "";

                        }

                        min = selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "";
                        // The suffix follows the 24-hour value, so noon counts as Pm and midnight
                        // as Am.
                        am = selectedHour < 12 ? "Am" : "Pm";
                        reception_time.setText(hour + ":" + min + ":" + am);
                        if (sending_time.length() == 0) sending_time.setText("06:00:Pm"); // a preset, kept where one is chosen
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Reception Time");
                mTimePicker.show();

            }
        });
        // sending time
        sending_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();

                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // Same formatting as the reception time; for example 18:00 gives "06:00:Pm", the
                // same shape as the preset written when a reception time is first chosen.
                mTimePicker = new TimePickerDialog(Kalyanam_Reminder.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hour, min, am;
                        if (selectedHour < 12) {
                            hour = selectedHour == 0 ? "12" : selectedHour < 10 ? "0" + selectedHour : selectedHour + "";

                        } else {
                            int h = selectedHour == 12 ? 12 : selectedHour - 12;
                            hour = h < 10 ? "0" + h : h + "";

                        }

                        min = selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "";
                        am = selectedHour < 12 ? "Am" : "Pm";
                        sending_time.setText(hour + ":" + min + ":" + am);
                    }
                }, hour, minute, false);
                // The dialog opens at the current time on a 12-hour clock face, as requested by
                // the false argument above.
                mTimePicker.setTitle("Select Sending Time");
                mTimePicker.show();

            }
        });
    }

    /**
     * The toolbar's up arrow acts as back: it calls onBackPressed, then finish, and returns true
     * so the event is not passed on. Other menu ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id=item.getItemId();
        if (id== android.R.id.home){
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the shared picker to today and attaches a listener that rewrites both date fields
     * whenever the wheels move. It must be called after picker is assigned and before the dialog
     * is shown.
     */
    private void Datepickers() {
        final Calendar cal = Calendar.getInstance();

        picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker arg0, int arg1, int arg2, int arg3) {
                // DatePicker months run from 0 to 11, hence the +1.
                int m = picker.getMonth() + 1;
                // The four branches zero-pad the day and month to two digits: day 5 of month 3
                // gives "05/03/" followed by the year, and day 15 of month 11 gives "15/11/"
                // followed by the year.
                if (picker.getDayOfMonth() >= 10) {

                    if (m >= 10) {

                        reception_date.setText(picker.getDayOfMonth() + "/" + m + "/" + picker.getYear());
                    } else {

                        reception_date.setText(picker.getDayOfMonth() + "/0" + m + "/" + picker.getYear());
                    }

                } else {


                    if (m >= 10) {

                        reception_date.setText("0" + picker.getDayOfMonth() + "/" + m + "/" + picker.getYear());
                    } else {

                        reception_date.setText("0" + picker.getDayOfMonth() + "/0" + m + "/" + picker.getYear());
                    }
                }
                Calendar before = Calendar.getInstance(); // the day before; the 1st's is the last of the month before
                before.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth() - 1);
                // Each change to the reception date overwrites the sending date, so an earlier
                // pick from the sending-date dialog is replaced; DateFormat produces the same
                // dd/MM/yyyy shape as the manual padding above.
                sending_date.setText(DateFormat.format("dd/MM/yyyy", before));
            }
        });
        if (reception_time.length() == 0) reception_time.setText("06:00:PM"); // a preset, kept where one is chosen
    }

    /**
     * Works like Datepickers but writes only the sending date; its listener starts from today and
     * writes on every change.
     */
    private void SendingDatePickers() {
        final Calendar cal = Calendar.getInstance();

        picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker arg0, int arg1, int arg2, int arg3) {
                // Same zero-padding as the reception date: month index 8 becomes "09".
                int m = picker.getMonth() + 1;
                if (picker.getDayOfMonth() >= 10) {

                    if (m >= 10) {

                        sending_date.setText(picker.getDayOfMonth() + "/" + m + "/" + picker.getYear());
                    } else {

                        sending_date.setText(picker.getDayOfMonth() + "/0" + m + "/" + picker.getYear());
                    }

                } else {


                    if (m >= 10) {

                        sending_date.setText("0" + picker.getDayOfMonth() + "/" + m + "/" + picker.getYear());
                    } else {

                        sending_date.setText("0" + picker.getDayOfMonth() + "/0" + m + "/" + picker.getYear());
                    }
                }
                if (sending_time.length() == 0) sending_time.setText("06:00:PM"); // a preset, kept where one is chosen
            }
        });
    }

    /**
     * Posts the voice-and-SMS form and reports the outcome. Its parameters are read from the views
     * and preferences as they stand when the background work starts.
     */
    @SuppressLint("StaticFieldLeak")
    private class CreateCampaign extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created on each run and dismissed in onPostExecute on every outcome.
            progressDialog3 = new ProgressDialog(Kalyanam_Reminder.this);
            progressDialog3.setMessage("Please Wait...");
            progressDialog3.show();
        }


        @Override
        protected String doInBackground(String... args) {

            // Seventeen pairs are sent; action_perform "voice" separates this request from the SMS
            // one, which goes to the same endpoint. group_name, audio_file and maps_ids come from
            // preferences, so they are whatever the listeners last stored, or the empty default
            // when nothing was ever stored.
            List params = new ArrayList();
            params.add(new BasicNameValuePair("action_perform", "voice"));
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            params.add(new BasicNameValuePair("group_name", prefs.getString("selected_group","")));
            params.add(new BasicNameValuePair("mr_name", mr_name.getText().toString()));
            params.add(new BasicNameValuePair("ms_name", ms_name.getText().toString()));
            params.add(new BasicNameValuePair("creating_for", creating_for.getSelectedItem().toString()));
            params.add(new BasicNameValuePair("reception_date", reception_date.getText().toString()));
            params.add(new BasicNameValuePair("reception_time", reception_time.getText().toString()));
            params.add(new BasicNameValuePair("venue_name", venue_name.getText().toString()));
            params.add(new BasicNameValuePair("venue_details", venue_address.getText().toString()));
            params.add(new BasicNameValuePair("audio_file", prefs.getString("audio_file", "")));
            params.add(new BasicNameValuePair("category", category.getSelectedItem().toString()));
            params.add(new BasicNameValuePair("sending_date", sending_date.getText().toString()));
            params.add(new BasicNameValuePair("sending_time", sending_time.getText().toString()));
            // The sender is sent exactly as displayed: either the joined own number or a country
            // name.
            params.add(new BasicNameValuePair("from_number", from_number.getSelectedItem().toString()));
            params.add(new BasicNameValuePair("voice_attempts", attempts.getSelectedItem().toString()));
            params.add(new BasicNameValuePair("maps_ids", prefs.getString("maps_ids", "")));

            JSONObject jObj = jsonParser.makeHttpRequest("https://app-server.example/appserver/create_campaign.php", "POST", params);
            try {
                // A null answer, or one without "value", counts as 0 and leads to the connection
                // toast.
                if (jObj != null && !jObj.isNull("value")) {
                    value = jObj.getInt("value");
                    // getString runs after value has already been set, so an answer with value 1
                    // but no "campaign_id" throws here and falls into the catch block, which turns
                    // the 1 into 0.
                    campaign_id=jObj.getString("campaign_id");
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }


        /**
         * Runs on the main thread. A value of 1 saves the campaign id and opens Campaigns, 2 shows
         * the no-campaigns toast, and any other value shows the connection toast. This screen is
         * not finished, so it stays behind Campaigns.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog3.dismiss();
            if (value == 1) {
                // The two long toasts show one after the other.
                Toast.makeText(getApplication(), "Pay For Campaign To Broadcast..", Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(), "Campaign Created..", Toast.LENGTH_LONG).show();

                // The id is written before the next screen starts, so it is already in preferences
                // when Campaigns opens.
                prefs.edit().putString("campaign_id",campaign_id).apply();
                Changeactivity.setClass(getApplicationContext(), Campaigns.class);
                startActivity(Changeactivity);
            } else if (value == 2) {
                Toast.makeText(getApplication(), "No Campaigns Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

//sms campaign
@SuppressLint("StaticFieldLeak")
private class CreateSmsCampaign extends AsyncTask<String, String, String> {
    /**
     * SMS-only counterpart of CreateCampaign, with its own progress dialog: it uses the same
     * endpoint and the same answer handling, sends action_perform "SMS", and shows a single toast
     * on success.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog4 = new ProgressDialog(Kalyanam_Reminder.this);
        progressDialog4.setMessage("Please Wait...");
        progressDialog4.show();
    }


    @Override
    protected String doInBackground(String... args) {

        // The thirteen pairs leave out audio_file, category, from_number and voice_attempts, the
        // controls the category listener hides for this category.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("action_perform", "SMS"));
        params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
        params.add(new BasicNameValuePair("group_name", prefs.getString("selected_group","")));
        params.add(new BasicNameValuePair("mr_name", mr_name.getText().toString()));
        params.add(new BasicNameValuePair("ms_name", ms_name.getText().toString()));
        params.add(new BasicNameValuePair("creating_for", creating_for.getSelectedItem().toString()));
        params.add(new BasicNameValuePair("reception_date", reception_date.getText().toString()));
        params.add(new BasicNameValuePair("reception_time", reception_time.getText().toString()));
        params.add(new BasicNameValuePair("venue_name", venue_name.getText().toString()));
        params.add(new BasicNameValuePair("venue_details", venue_address.getText().toString()));
        params.add(new BasicNameValuePair("sending_date", sending_date.getText().toString()));
        params.add(new BasicNameValuePair("sending_time", sending_time.getText().toString()));
        params.add(new BasicNameValuePair("maps_ids", prefs.getString("maps_ids", "")));

        // value is the field shared with CreateCampaign, so if "value" cannot be read here, an
        // earlier result other than 1 remains; for example, a 2 left by an earlier run still shows
        // the no-campaigns toast.
        JSONObject jObj = jsonParser.makeHttpRequest("https://app-server.example/appserver/create_campaign.php", "POST", params);
        try {
            if (jObj != null && !jObj.isNull("value")) {
                value = jObj.getInt("value");
                campaign_id=jObj.getString("campaign_id");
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
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissed first, so the dialog closes on every outcome.
        progressDialog4.dismiss();
        if (value == 1) {

            Toast.makeText(getApplication(), "Campaign Created..", Toast.LENGTH_LONG).show();
            prefs.edit().putString("campaign_id",campaign_id).apply();
            Changeactivity.setClass(getApplicationContext(), Campaigns.class);
            startActivity(Changeactivity);
        } else if (value == 2) {
            Toast.makeText(getApplication(), "No Campaigns Created...", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
        }
    }
}
    // Show Group Names

    @SuppressLint("StaticFieldLeak")
    private class ShowgroupNames extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once

        /**
         * Clears the group list and detaches the spinner's adapter before loading, so old names
         * are not shown during a rerun; the progress dialog is closed in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tokentable.clear();
            contacts_group.setAdapter(null);
            progressDialog2 = new ProgressDialog(Kalyanam_Reminder.this);
            progressDialog2.setMessage("Loading Groups...");
            progressDialog2.show();
        }


        @Override
        protected String doInBackground(String... args) {

            // Only the action name and the login number are sent; the answer's "groups_lists"
            // array gives one "group_names" string per group.
            List params = new ArrayList();
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));

            JSONObject jObj = jsonParser.makeHttpRequest("https://app-server.example/appserver/show_group_names.php", "POST", params);
            try {
                if (jObj != null && !jObj.isNull("value")) {
                    value = jObj.getInt("value");
                    JSONArray jb = jObj.getJSONArray("groups_lists");
                    // group_names is rebuilt on each run, but the spinner is fed from tokentable,
                    // which holds the same names in server order.
                    group_names = new String[jb.length()];
                    for (int i = 0; i < jb.length(); i++) {
                        JSONObject b = jb.getJSONObject(i);
                        group_names[i] = b.getString("group_names");
                        tokentable.add(group_names[i]);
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


        /**
         * Always installs a new adapter. A value of 1 lists the loaded names; 2 appends the
         * "CREATE GROUP FIRST" placeholder to tokentable and adds an alert and a toast; any other
         * value appends the placeholder with a connection toast. Because the placeholder is a real
         * item, the listener stores it as the selected group.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog2.dismiss();
            if (value == 1) {
                ArrayAdapter<String> Adapter = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, tokentable) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }
                };
                contacts_group.setAdapter(Adapter);
            } else if (value == 2) {
                tokentable.add("CREATE GROUP FIRST");
                ArrayAdapter<String> Adapter = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, tokentable) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }
                };
                contacts_group.setAdapter(Adapter);
                // The alert's buttons have no listeners, so either one only closes it.
                AlertDialog.Builder alert = new AlertDialog.Builder(Kalyanam_Reminder.this);
                alert.setTitle("Create Contacts Groups First");
                alert.setNegativeButton("Cancel", null);
                alert.setPositiveButton("Ok", null);
                alert.show();
                Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();
            } else {
                // After a parse error, tokentable can still hold the names read before it, so the
                // placeholder lands after them.
                tokentable.add("CREATE GROUP FIRST");
                ArrayAdapter<String> Adapter = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, tokentable) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }
                };
                contacts_group.setAdapter(Adapter);
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Show Audios

    @SuppressLint("StaticFieldLeak")
    private class ShowAudios extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once

        /**
         * Empties the audio list and spinner and shows a loading dialog; in this screen it is
         * started only by the location loader's onPostExecute, so the two never overlap.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            audiosarray.clear();
            audio_file.setAdapter(null);
            progressDialog = new ProgressDialog(Kalyanam_Reminder.this);
            progressDialog.setMessage("Loading Audios...");
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... args) {

            List params = new ArrayList();
            // Only the login number is sent, with no action_perform pair.
            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));

            JSONObject jObj = jsonParser.makeHttpRequest("https://app-server.example/appserver/show_audio_names.php", "POST", params);
            try {
                if (jObj != null && !jObj.isNull("value")) {
                    value = jObj.getInt("value");
                    JSONArray jb = jObj.getJSONArray("audio_lists");
                    audio_name = new String[jb.length()];
                    audio_ids = new String[jb.length()];

                    // n numbers the labels from 1 while i indexes the arrays from 0, so the label
                    // "1. name" sits at spinner position 0 and maps to audio_ids[0].
                    int n=1;
                    for (int i = 0; i < jb.length(); i++, n++) {
                        JSONObject b = jb.getJSONObject(i);
                        audio_name[i] = b.getString("audio_name");
                        audio_ids[i] = b.getString("audio_id");
                        audiosarray.add(n+". " + audio_name[i]);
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


        /**
         * A value of 1 installs the filled adapter. A value of 2 or any other value leaves the
         * spinner without an adapter and shows a toast, so no audio is selected and preferences
         * keep any earlier "audio_file" entry.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (value == 1) {
                ArrayAdapter<String> Adapter = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, audiosarray) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }
                };
                audio_file.setAdapter(Adapter);
            } else if (value == 2) {
                Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Show Locations

    @SuppressLint("StaticFieldLeak")

    private class ShowMapsNames extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once

        /**
         * Clears the location list and spinner; unlike the other loaders, it shows no progress
         * dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mapsarray.clear();
            maps_lists.setAdapter(null);

        }


        @Override
        protected String doInBackground(String... args) {

            List params = new ArrayList();
            // Sends the same action name as the group request, but to the location endpoint.
            params.add(new BasicNameValuePair("action_perform", "getgroupnames"));

            params.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));


            JSONObject jObj = jsonParser.makeHttpRequest("https://app-server.example/appserver/show_location_details.php", "POST", params);
            try {
                if (jObj != null && !jObj.isNull("value")) {
                    value = jObj.getInt("value");
                    JSONArray jb = jObj.getJSONArray("maps_lists");
                    maps_names = new String[jb.length()];
                    maps_ids = new String[jb.length()];
                    maps_url = new String[jb.length()];
                    maps_addr = new String[jb.length()];

                    // All four arrays are filled from one JSON object per index, which keeps them
                    // aligned with the mapsarray positions that the location listener uses.
                    for (int i = 0; i < jb.length(); i++) {
                        JSONObject b = jb.getJSONObject(i);
                        maps_names[i] = b.getString("maps_names");
                        maps_url[i] = b.getString("maps_url");
                        maps_ids[i] = b.getString("maps_ids");
                        maps_addr[i] = b.getString("maps_addr");
                        mapsarray.add(maps_names[i]);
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


        /**
         * A value of 1 installs the location adapter, whose first item then fills the venue
         * address and map link through the listener; 2 shows an alert and a toast; any other value
         * shows the connection toast. On every outcome it then starts the audio loader.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (value == 1) {

                ArrayAdapter<String> Adapter = new ArrayAdapter<String>(Kalyanam_Reminder.this, android.R.layout.simple_dropdown_item_1line, mapsarray) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(facess);
                        return v;
                    }
                };
                maps_lists.setAdapter(Adapter);

            } else if (value == 2) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Kalyanam_Reminder.this);
                alert.setTitle("Create Location First");
                alert.setNegativeButton("Cancel", null);
                alert.setPositiveButton("Ok", null);
                alert.show();
                Toast.makeText(getApplication(), "No Location Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
            // audios are loaded once the locations are done
            new ShowAudios().execute();
        }
    }
}
