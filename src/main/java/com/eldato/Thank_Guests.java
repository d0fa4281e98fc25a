/*
 * Collects the details of a thank-you campaign (the two names, reception date and time, venue,
 * contact group, location, sending date and time) and posts them to a remote server, then opens
 * the campaign list on success. On start it launches three background loaders that fill the
 * location, audio and contact-group spinners from the server. Each of those spinners writes its
 * selection into the shopuser preferences, and the campaign tasks read the group, audio id and
 * location id back from there rather than from the spinners. The category spinner picks the path:
 * THANKS SMS posts a shorter request through CreateSmsCampaign, any other label adds the voice
 * fields through CreateCampaign. Every server reply carries a value code: 1 takes the success
 * branch, 2 a separate message or fallback branch, and anything else, a missing reply included,
 * ends in a connection message.
 */
package com.eldato;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

public class Thank_Guests extends AppCompatActivity {
    /**
     * Read-only text fields filled by the picker dialogs and time formatters, never typed into
     * directly.
     */
    TextView sending_date, sending_time,remindaudio;
    /**
     * Holds phone_num, which every request sends as session_num, plus the group, audio id and
     * location id saved by the spinner listeners and read by the campaign tasks.
     */
    private SharedPreferences prefs;
    DatePicker picker, datePicker;
    TimePicker timepicker;
    /**
     * Result code of the two campaign tasks, written in doInBackground and read in onPostExecute;
     * the three loaders declare their own field of the same name, so they never touch this one.
     */
    int value;
    JSONParser jsonParser;
    /**
     * Filled by the loaders in reply order; audio_ids and maps_ids line up with their spinners, so
     * spinner position i maps to entry i.
     */
    String[] group_names, audio_name, audio_ids,maps_names,maps_ids;
    String campaign_id;
    ListView groups_lists;
    Typeface facess;
    /**
     * tokentable backs the group spinner and mapsarray the location spinner; the adapters hold
     * these same list objects, so the loaders clear them before each reload.
     */
    ArrayList contacts, tokentable,mapsarray;
    TextView from,attempt_text;
    EditText reception_date, reception_time,mr_name,ms_name,venue_name, venue_address;
    /**
     * Numbered audio labels shown in the audio spinner, built in the same order as audio_ids.
     */
    ArrayList audiosarray;

    Spinner category, contacts_group, audio_file, creating_for, from_number, attempts,maps_lists;
    Button create_group, create_campaign;
    Cursor c;
    String[] contacts_name;
    String[] contacts_phone;
    ImageView demo_invitation, demo_reminder;
    /**
     * Replaced by a new dialog in the onPreExecute of ShowAudios and of each campaign task, and
     * dismissed in their onPostExecute.
     */
    ProgressDialog progressDialog;
    RecyclerView.ViewHolder viewHolder;
    /**
     * Reused for every move to the Campaigns screen; only its target class is set before starting
     * it.
     */
    private Intent Changeactivity = new Intent();

    /**
     * Binds the views, applies the bundled font, starts the loaders, fills the four fixed spinners
     * and wires the listeners. Loader results arrive later on the main thread, so the group, audio
     * and location spinners stay empty until their replies come back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_guests);
        // A missing phone_num makes every request send an empty session_num and makes the first
        // from-number entry just 91.
        prefs = getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        jsonParser = new JSONParser();
        contacts = new ArrayList();
        tokentable = new ArrayList();
        mapsarray = new ArrayList();
        mr_name = (EditText) findViewById(R.id.mr_name);
        ms_name = (EditText) findViewById(R.id.ms_name);
        reception_date = (EditText) findViewById(R.id.reception_date);
        reception_time = (EditText) findViewById(R.id.reception_time);
        venue_name = (EditText) findViewById(R.id.venue_name);
        venue_address= (EditText) findViewById(R.id.venue_address);

        sending_date = (TextView) findViewById(R.id.sending_date);
        sending_time = (TextView) findViewById(R.id.sending_time);
        attempts = (Spinner) findViewById(R.id.attempts);
        create_campaign = (Button) findViewById(R.id.create_campaign);
        category = (Spinner) findViewById(R.id.category);
        contacts_group= (Spinner) findViewById(R.id.contacts_group);

        audio_file = (Spinner) findViewById(R.id.audio_file);
        creating_for = (Spinner) findViewById(R.id.creating_for);
        from_number = (Spinner) findViewById(R.id.from_number);
        audiosarray = new ArrayList();


        from = (TextView) findViewById(R.id.from);
        attempt_text = (TextView) findViewById(R.id.attempt_text);
        remindaudio= (TextView) findViewById(R.id.remindaudio);

        // Loaded once and reused by every view and adapter below.
        facess = Typeface.createFromAsset(getAssets(), "font/MyriadPro-Regular.ttf");
        TextView t1 = (TextView)findViewById(R.id.text1);
        TextView t2 = (TextView)findViewById(R.id.text2);
        TextView t3 = (TextView)findViewById(R.id.text3);
        TextView t4 = (TextView)findViewById(R.id.text4);
        t1.setTypeface(facess);
        t2.setTypeface(facess);
        t3.setTypeface(facess);
        t4.setTypeface(facess);
        remindaudio.setTypeface(facess);
        mr_name.setTypeface(facess);
        ms_name.setTypeface(facess);
        reception_date.setTypeface(facess);
        reception_time.setTypeface(facess);
        venue_name.setTypeface(facess);
        venue_address.setTypeface(facess);
        sending_date.setTypeface(facess);
        sending_time.setTypeface(facess);
        create_campaign.setTypeface(facess);
        from.setTypeface(facess);
        attempt_text.setTypeface(facess);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Thank Guests");
        setSupportActionBar(toolbar);
        maps_lists = (Spinner) findViewById(R.id.maps_lists);
        // Its onPostExecute is posted to the main thread and so runs after onCreate returns, which
        // means the maps listener set further down is already in place when the adapter arrives.
        new ShowMapsNames().execute();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The only loader that shows the progress dialog.
        new ShowAudios().execute();
        // These labels are compared as text in the click and category listeners, so renaming
        // THANKS SMS here needs the same change there.
        String[] categorys = {
                "THANKS VOICE & SMS",
                "THANKS SMS",
        };
        String[] creating_fors = {
                "SELF",
                "BROTHER",
                "SISTER",
                "SON",
                "DAUGHTER",
        };

        // The chosen label, such as 3 ATTEMPTS, is sent to the server as it stands.
        String[] attempts_number = {

                "3 ATTEMPTS",
                "2 ATTEMPTS",
                "1 ATTEMPTS",
        };
        // The first entry is the user's number with 91 put in front; whichever entry is chosen is
        // sent as its display text.
        String[] from_numbers = {

                "91"+prefs.getString("phone_num",""),
                "UNITED STATES",
                "CANADA",
                "AUSTRALIA",
                "CHINA",
                "JAPAN",
                "UNITED KINGDOM",
        };
        new ShowgroupNames().execute();
        // Each adapter here overrides getView and getDropDownView only to apply the font; the cast
        // to TextView holds because simple_dropdown_item_1line inflates a single text view.
        ArrayAdapter<String> categoryadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, categorys) {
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

        // Set The Adapter
        category.setAdapter(categoryadapter);
        ArrayAdapter<String> creatingadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, creating_fors) {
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

        // Set The Adapter
        creating_for.setAdapter(creatingadapter);
        ArrayAdapter<String> attemptsadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, attempts_number) {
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

        // Set The Adapter
        attempts.setAdapter(attemptsadapter);
        ArrayAdapter<String> from_numbersadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, from_numbers) {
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

        // Set The Adapter
        from_number.setAdapter(from_numbersadapter);


        // Checks run in order and only the first failing one shows its toast: both names need at
        // least 2 characters, the reception and sending date and time fields more than 3, the
        // venue name and address at least 2. The presets written by the reception-date click
        // already pass the time checks.
        create_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mr_name.getText().length() > 1 && ms_name.getText().length() > 1) {
                    if (reception_date.getText().length() > 3 && reception_time.getText().length() > 3) {

                        if (sending_date.getText().length() > 3 && sending_time.getText().length() > 3) {
                            if(venue_name.getText().length() > 1 && venue_address.getText().length() >1){
                                // Only the exact label THANKS SMS takes the SMS path; THANKS VOICE
                                // & SMS goes to CreateCampaign.
                                if(category.getSelectedItem().toString().equals("THANKS SMS")){
                                    new CreateSmsCampaign().execute();
                                }
                                else{
                                    new CreateCampaign().execute();
                                }
                            }
                            else{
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

        // Saves the id at the chosen position, which the campaign tasks then send as maps_ids;
        // this depends on ShowMapsNames having filled maps_ids in the same order as the adapter.
        maps_lists.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                prefs.edit().putString("maps_ids", maps_ids[i]).apply();
                // Shows the saved id with a leading dot.
                Toast.makeText(getApplication(), "."+maps_ids[i], Toast.LENGTH_LONG).show();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Saves the group's display text, which both campaign tasks send as group_name.
        contacts_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                prefs.edit().putString("selected_group", contacts_group.getSelectedItem().toString()).apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Runs when the spinner loses its selection, for example after ShowgroupNames sets
                // its adapter to null; the text matches the fallback entry that loader adds.
                prefs.edit().putString("selected_group", "CREATE GROUP FIRST").apply();

            }
        });
        // THANKS SMS hides the voice-only controls (attempts, audio, from number and their labels)
        // and every other label shows them again; creating_for stays visible either way. The
        // spinner reports its first item, THANKS VOICE & SMS, once it lays out, so the voice
        // controls start out visible.
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(category.getSelectedItem().toString().equals("THANKS SMS")){
                    attempts.setVisibility(View.GONE);
                    creating_for.setVisibility(View.VISIBLE);
                    audio_file.setVisibility(View.GONE);
                    from_number.setVisibility(View.GONE);
                    from.setVisibility(View.GONE);
                    attempt_text.setVisibility(View.GONE);
                    remindaudio.setVisibility(View.GONE);
                }
                else{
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

        // A new DatePicker is stored in the shared picker field before Datepickers calls init on
        // it, so that call must stay after the assignment. Both dialog buttons only close the
        // dialog: the fields are written live by the change listener, so a picker left on today
        // writes nothing, and Cancel keeps whatever date the picker last moved to.
        reception_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Thank_Guests.this);
                picker = new DatePicker(Thank_Guests.this);
                picker.setCalendarViewShown(false);

                alert.setTitle("Create Year");
                alert.setView(picker);
                Datepickers();
                alert.setNegativeButton("Cancel", null);
                alert.setPositiveButton("SET",
                        null);
                alert.show();
                // preset times, kept where the user has chosen one
                if (sending_time.length() == 0) sending_time.setText("09:00:Pm");
                if (reception_time.length() == 0) reception_time.setText("06:00:Pm");

            }
        });
        // Same dialog, but SendingDatePickers writes only sending_date; picking a reception date
        // later overwrites this with the day before the reception.
        sending_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Thank_Guests.this);
                picker = new DatePicker(Thank_Guests.this);
                picker.setCalendarViewShown(false);

                alert.setTitle("Create Year");
                alert.setView(picker);
                SendingDatePickers();
                alert.setNegativeButton("Cancel", null);
                alert.setPositiveButton("SET",
                        null);
                alert.show();

            }
        });
        // Position i maps to audio_ids[i] because ShowAudios builds the numbered labels in the
        // same order; the saved id is what CreateCampaign sends as audio_file.
        audio_file.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                prefs.edit().putString("audio_file", audio_ids[i]).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Opens on the current time with the 12-hour clock (the false argument); the chosen time
        // replaces any preset.
        reception_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Thank_Guests.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String am_pm = "";
                        String hournew = "";
                        String mine = "";

                        // Turns the 24-hour pick into the hh:mm:Am/Pm text the presets also use:
                        // 0:05 gives 12:05:Am, 9:30 gives 09:30:Am, 12:00 stays 12:00:Pm and 18:45
                        // becomes 06:45:Pm.
                        if (selectedHour < 12) {

                            am_pm = "Am";
                            hournew = selectedHour == 0 ? "12" : (selectedHour < 10 ? ("0" + selectedHour) : selectedHour + "");
                        } else {
                            selectedHour = selectedHour == 12 ? 12 : selectedHour - 12;
                            am_pm = "Pm";
                            hournew = (selectedHour < 10 ? ("0" + selectedHour) : selectedHour + "");
                        }
                        mine = (selectedMinute < 10 ? ("0" + selectedMinute) : selectedMinute + "");

                        String timeSet = hournew + ":" + mine + ":" + am_pm;
                        reception_time.setText(timeSet);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Sending Time");
                mTimePicker.show();
            }
        });

        // Same dialog and formatting as the reception time, writing sending_time instead.
        sending_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(Thank_Guests.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String am_pm = "";
                        String hournew = "";
                        String mine = "";

                        // Same conversion rules as for the reception time: for example 23:07 gives
                        // 11:07:Pm and 10:00 gives 10:00:Am.
                        if (selectedHour < 12) {

                            am_pm = "Am";
                            hournew = selectedHour == 0 ? "12" : (selectedHour < 10 ? ("0" + selectedHour) : selectedHour + "");
                        } else {
                            selectedHour = selectedHour == 12 ? 12 : selectedHour - 12;
                            am_pm = "Pm";
                            hournew = (selectedHour < 10 ? ("0" + selectedHour) : selectedHour + "");
                        }
                        mine = (selectedMinute < 10 ? ("0" + selectedMinute) : selectedMinute + "");

                        String timeSet = hournew + ":" + mine + ":" + am_pm;
                        sending_time.setText(timeSet);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Sending Time");
                mTimePicker.show();
            }
        });

    }
    /**
     * Handles the toolbar's up arrow enabled in onCreate by going back and finishing this screen;
     * other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Starts the shared picker on today's date and, on every change, writes the reception date as
     * dd/MM/yyyy and the sending date as the day before it.
     */
    private void Datepickers() {
        Calendar calendar = Calendar.getInstance();
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int month, int dayOfMonth) {
                // Sending date is set to the day before the reception
                int a = month + 1;
                // Pads day and month to two digits by hand, adding 1 because the month index
                // starts at 0: day 5 with month index 2 gives 05/03/ followed by the year. Day and
                // year are read back from picker, the same view the listener is attached to.
                if (picker.getDayOfMonth() >= 10) {

                    if (a >= 10) {
                        reception_date.setText(picker.getDayOfMonth() + "/" + a + "/" + picker.getYear());

                    } else {
                        reception_date.setText(picker.getDayOfMonth() + "/0" + a + "/" + picker.getYear());

                    }
                } else {

                    if (a >= 10) {
                        reception_date.setText("0" + picker.getDayOfMonth() + "/" + a + "/" + picker.getYear());

                    } else {
                        reception_date.setText("0" + picker.getDayOfMonth() + "/0" + a + "/" + picker.getYear());

                    }
                }
                Calendar before = Calendar.getInstance(); // the day before; the 1st's is the last of the month before
                before.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth() - 1);
                // DateFormat gives the same dd/MM/yyyy layout as the hand-padded reception text,
                // so both fields read alike.
                sending_date.setText(DateFormat.format("dd/MM/yyyy", before));


            }
        });


    }
    /**
     * Works like Datepickers with the same padding, but writes only sending_date and applies no
     * day-before shift.
     */
    private void SendingDatePickers() {
        Calendar calendar = Calendar.getInstance();
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int month, int dayOfMonth) {
                int a = month + 1;
                if (picker.getDayOfMonth() >= 10) {

                    if (a >= 10) {
                        sending_date.setText(picker.getDayOfMonth() + "/" + a + "/" + picker.getYear());

                    } else {
                        sending_date.setText(picker.getDayOfMonth() + "/0" + a + "/" + picker.getYear());


                    }
                } else {

                    if (a >= 10) {
                        sending_date.setText("0" + picker.getDayOfMonth() + "/" + a + "/" + picker.getYear());


                    } else {
                        sending_date.setText("0" + picker.getDayOfMonth() + "/0" + a + "/" + picker.getYear());



                    }
                }


            }
        });


    }
    /**
     * Fetches the user's audio names and ids and, when the reply's value is 1, shows them as
     * numbered labels in the audio spinner.
     */
    private class ShowAudios extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the list and detaches the adapter so a repeat run starts from nothing
            // instead of appending to the previous labels.
            audiosarray.clear();
            audio_file.setAdapter(null);
            progressDialog = new ProgressDialog(Thank_Guests.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }


        @Override
        protected String doInBackground(String... params) {
            List params1 = new ArrayList();
            params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            JSONObject json = jsonParser.makeHttpRequest("https://reminders.example/appserver/show_audio_names.php", "POST", params1);

            try {
                // A null reply, or one whose value is missing or null, is treated as failure with
                // 0.
                if (json!=null&& !json.isNull("value")) {

                    value = json.getInt("value");
                    JSONArray jsonarray = json.getJSONArray("audio_lists");
                    // Both arrays are sized to the reply, so their indexes match spinner
                    // positions.
                    audio_name = new String[jsonarray.length()];

                    audio_ids = new String[jsonarray.length()];

                    // The label counter starts at 1 while the array index starts at 0, so the
                    // first entry reads 1. followed by its name and maps to audio_ids[0].
                    int mine = 1;

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        audio_name[i] = jsonobject.getString("audio_name");
                        audio_ids[i] = jsonobject.getString("audio_id");
                        audiosarray.add(mine + ". " + audio_name[i]);
                        mine++;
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

        protected void onPostExecute(String store_name) {
            super.onPostExecute(store_name);

            // A value of 1 fills the spinner, 2 shows a toast, and anything else asks for a
            // connection; the progress dialog is closed in every case.
            if (value == 1) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Thank_Guests.this,
                        android.R.layout.simple_dropdown_item_1line, audiosarray) {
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

                // Set The Adapter
                audio_file.setAdapter(adapter);

            } else if (value == 2) {
                Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();

            }
            progressDialog.dismiss();

        }
    }
    /**
     * Fetches the user's locations into maps_names and maps_ids and shows the names in the
     * location spinner; unlike ShowAudios it shows no progress dialog.
     */
    private class ShowMapsNames extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mapsarray.clear();
            maps_lists.setAdapter(null);



        }


        @Override
        protected String doInBackground(String... params) {
            List params1 = new ArrayList();
            // Sends the same action_perform value as the group loader.
            params1.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));

            JSONObject json = jsonParser.makeHttpRequest("https://reminders.example/appserver/show_location_details.php", "POST", params1);

            // A value of 2 with no maps_lists array makes getJSONArray throw, and the catch leaves
            // 2 in place, so the create-location dialog still shows.
            if (json!=null&& !json.isNull("value")) {

                try {
                    value = json.getInt("value");
                    JSONArray jsonarray = json.getJSONArray("maps_lists");
                    maps_names = new String[jsonarray.length()];
                    maps_ids = new String[jsonarray.length()];

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        maps_names[i] = jsonobject.getString("maps_names");
                        maps_ids[i] = jsonobject.getString("maps_ids");
                        mapsarray.add(maps_names[i]);


                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                    if (value == 1) value = 0; // an answer that breaks off is no success
                }

            } else {
                value = 0;
            }
            return null;
        }

        protected void onPostExecute(String store_name) {
            super.onPostExecute(store_name);

            // A value of 2 opens a dialog whose buttons only close it, and any other value shows
            // the connection toast.
            if(value==1){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Thank_Guests.this,
                        android.R.layout.simple_dropdown_item_1line, mapsarray) {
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

                // Set The Adapter
                maps_lists.setAdapter(adapter);

            }
            else if(value==2){
                AlertDialog.Builder alertdw = new AlertDialog.Builder(Thank_Guests.this);
                alertdw.setTitle("Create Location First");
                alertdw.setNegativeButton("Cancel", null);
                alertdw.setPositiveButton("Ok",
                        null);
                alertdw.show();


            }
            else{
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();

            }


        }
    }
    /**
     * Posts an SMS thank-you campaign: the typed fields, the creating_for label, and the group and
     * location saved in prefs. It sends no audio, category, from number or attempts.
     */
    private class CreateSmsCampaign extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Thank_Guests.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();


        }


        @Override
        protected String doInBackground(String... params) {
            List params1 = new ArrayList();
            params1.add(new BasicNameValuePair("action_perform", "SMS"));
            params1.add(new BasicNameValuePair("type", "thanks"));
            params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            // Taken from prefs, not from the spinners: if nothing was selected during this visit,
            // the value saved earlier is sent, or an empty string if there is none.
            params1.add(new BasicNameValuePair("group_name", prefs.getString("selected_group", "")));
            params1.add(new BasicNameValuePair("mr_name", mr_name.getText().toString()));
            params1.add(new BasicNameValuePair("ms_name", ms_name.getText().toString()));
            params1.add(new BasicNameValuePair("creating_for", creating_for.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("reception_date", reception_date.getText().toString()));
            params1.add(new BasicNameValuePair("reception_time", reception_time.getText().toString()));
            params1.add(new BasicNameValuePair("venue_name", venue_name.getText().toString()));
            params1.add(new BasicNameValuePair("venue_details", venue_address.getText().toString()));
            params1.add(new BasicNameValuePair("sending_date", sending_date.getText().toString()));
            params1.add(new BasicNameValuePair("sending_time", sending_time.getText().toString()));
            params1.add(new BasicNameValuePair("maps_ids", prefs.getString("maps_ids", "")));

            JSONObject json = jsonParser.makeHttpRequest("https://reminders.example/appserver/create_thanks_campaign.php", "POST", params1);
                try {
                    // A reply with value but no campaign_id makes getString throw after value is
                    // set, and the catch then turns a 1 into 0.
                    if (json!=null&& !json.isNull("value")) {
                        value = json.getInt("value");
                        campaign_id = json.getString("campaign_id");
                    } else {
                        value = 0;
                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                    if (value == 1) value = 0; // an answer that breaks off is no success
                }


            return null;

        }

        protected void onPostExecute(String store_name) {
            super.onPostExecute(store_name);

            // Saves the returned id under campaign_id before opening Campaigns; this screen is not
            // finished, so back returns to it.
            if(value==1){
                Toast.makeText(getApplication(), "Pay For Campaign To Broadcast..", Toast.LENGTH_LONG).show();;
                Toast.makeText(getApplication(), "Campaign Created..", Toast.LENGTH_LONG).show();;
                prefs.edit().putString("campaign_id", campaign_id).apply();
                Changeactivity.setClass(getApplicationContext(), com.eldato.Campaigns.class);
                startActivity(Changeactivity);
            }
            else if(value==2){
                // The failure branches leave the user on this screen with the form unchanged, so
                // the button can be pressed again.
                Toast.makeText(getApplication(), "No Campaigns Created...", Toast.LENGTH_LONG).show();

            }
            else{
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();

            }
            progressDialog.dismiss();

        }
    }
    /**
     * Posts a voice campaign: the same fields as the SMS task plus the saved audio id and the
     * category, from-number and attempts labels, with action_perform set to voice.
     */
    private class CreateCampaign extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Thank_Guests.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();


        }


        @Override
        protected String doInBackground(String... params) {
            List params1 = new ArrayList();
            params1.add(new BasicNameValuePair("action_perform", "voice"));
            params1.add(new BasicNameValuePair("type", "thanks"));
            params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
            params1.add(new BasicNameValuePair("group_name", prefs.getString("selected_group", "")));
            params1.add(new BasicNameValuePair("mr_name", mr_name.getText().toString()));
            params1.add(new BasicNameValuePair("ms_name", ms_name.getText().toString()));
            params1.add(new BasicNameValuePair("creating_for", creating_for.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("reception_date", reception_date.getText().toString()));
            params1.add(new BasicNameValuePair("reception_time", reception_time.getText().toString()));
            params1.add(new BasicNameValuePair("venue_name", venue_name.getText().toString()));
            params1.add(new BasicNameValuePair("venue_details", venue_address.getText().toString()));
            // Holds the id saved by the audio listener, not the numbered label shown in the
            // spinner.
            params1.add(new BasicNameValuePair("audio_file", prefs.getString("audio_file", "")));
            params1.add(new BasicNameValuePair("category", category.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("sending_date", sending_date.getText().toString()));
            params1.add(new BasicNameValuePair("sending_time", sending_time.getText().toString()));
            // Sent as display text, for example the own number with 91 in front, or a country
            // name.
            params1.add(new BasicNameValuePair("from_number", from_number.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("voice_attempts", attempts.getSelectedItem().toString()));
            params1.add(new BasicNameValuePair("maps_ids", prefs.getString("maps_ids", "")));

            // Same endpoint as the SMS task; only action_perform and the extra fields tell the two
            // requests apart.
            JSONObject json = jsonParser.makeHttpRequest("https://reminders.example/appserver/create_thanks_campaign.php", "POST", params1);
                try {
                    if (json!=null&& !json.isNull("value")) {
                        value = json.getInt("value");
                        campaign_id = json.getString("campaign_id");
                    } else {
                        value = 0;
                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                    if (value == 1) value = 0; // an answer that breaks off is no success
                }


            return null;

        }

        protected void onPostExecute(String store_name) {
            super.onPostExecute(store_name);

            // Same result handling as the SMS task: saves campaign_id and opens Campaigns on 1.
            if(value==1){
                Toast.makeText(getApplication(), "Pay For Campaign To Broadcast..", Toast.LENGTH_LONG).show();;
                Toast.makeText(getApplication(), "Campaign Created..", Toast.LENGTH_LONG).show();;
                prefs.edit().putString("campaign_id", campaign_id).apply();
                Changeactivity.setClass(getApplicationContext(), com.eldato.Campaigns.class);
                startActivity(Changeactivity);
            }
            else if(value==2){
                Toast.makeText(getApplication(), "No Campaigns Created...", Toast.LENGTH_LONG).show();

            }
            else{
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();

            }
            progressDialog.dismiss();

        }
    }

    /**
     * Fetches the user's contact group names into tokentable. After any reply other than 1 the
     * spinner is given a single CREATE GROUP FIRST entry, so it is not left without an item.
     */
    private class ShowgroupNames extends AsyncTask<String, String, String> {
        int value; // its own answer: the loaders of this screen run at once
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tokentable.clear();
            contacts_group.setAdapter(null);



        }


        @Override
        protected String doInBackground(String... params) {
            List params1 = new ArrayList();
            params1.add(new BasicNameValuePair("action_perform", "getgroupnames"));
            params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));

            // The reply's groups_lists array supplies only names; the name text itself is what
            // later goes out as group_name.
            JSONObject json = jsonParser.makeHttpRequest("https://reminders.example/appserver/show_group_names.php", "POST", params1);

            // As in the maps loader, a 2 with no groups_lists array survives the catch and still
            // reaches the create-groups branch.
            if (json!=null&& !json.isNull("value")) {

                try {
                    value = json.getInt("value");
                    JSONArray jsonarray = json.getJSONArray("groups_lists");
                    group_names = new String[jsonarray.length()];


                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        group_names[i] = jsonobject.getString("group_names");
                        tokentable.add(group_names[i]);


                    }

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                    if (value == 1) value = 0; // an answer that breaks off is no success
                }

            } else {
                value = 0;
            }
            return null;
        }

        protected void onPostExecute(String store_name) {
            super.onPostExecute(store_name);

            // A value of 1 shows the returned names; an empty array leaves the spinner with no
            // item, which triggers the listener's nothing-selected case.
            if(value==1){
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Thank_Guests.this,
                        android.R.layout.simple_dropdown_item_1line, tokentable) {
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

                // Set The Adapter
                contacts_group.setAdapter(adapter);

            }
            else if(value==2){
                // Once the spinner lays out, this single entry is selected and the group listener
                // saves its text as selected_group.
                tokentable.add("CREATE GROUP FIRST");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Thank_Guests.this,
                        android.R.layout.simple_dropdown_item_1line, tokentable) {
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

                // Set The Adapter
                contacts_group.setAdapter(adapter);
                // The dialog and both toasts are shown together; the dialog's buttons only close
                // it.
                AlertDialog.Builder alertdw = new AlertDialog.Builder(Thank_Guests.this);
                alertdw.setTitle("Create Contacts Groups First");
                alertdw.setNegativeButton("Cancel", null);
                alertdw.setPositiveButton("Ok",
                        null);
                alertdw.show();
                    Toast.makeText(getApplication(), "No Location Created...", Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(), "No Groups Created...", Toast.LENGTH_LONG).show();


            }
            else{
                // The same fallback entry as the value 2 branch, followed by the connection toast
                // instead of the dialog.
                tokentable.add("CREATE GROUP FIRST");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Thank_Guests.this,
                        android.R.layout.simple_dropdown_item_1line, tokentable) {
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

                // Set The Adapter
                contacts_group.setAdapter(adapter);


                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();

            }


        }
    }
}
