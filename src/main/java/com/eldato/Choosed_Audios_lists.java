/*
 * Lists the user's server-side audio files for the phone number saved in shared preferences, and
 * lets the user play them, delete them or request a new one. onCreate starts ShowAudios, which
 * fills the parallel arrays audio_name, audio_ids and the rest and binds them to the RecyclerView.
 * Tapping a row offers play or delete, and the floating button opens a dialog that either starts
 * UploadAudio or opens Audio_Recorder. Playing downloads the Base64 audio through
 * GetSelectedAudioString, writes it under the public Downloads folder and hands it to a viewer
 * intent. Every task shares the value field as its result code and the progressDialog field, and
 * each onPostExecute branches on whatever value its own doInBackground left.
 */
package com.eldato;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Choosed_Audios_lists extends AppCompatActivity
{
    /**
     * Holds the session number under phone_num and the hand-off keys audio_id, delete_id and
     * creating_for, which click handlers write before starting a task that reads them back. A
     * downloaded audio is also marked here by a key equal to its id.
     */
    private SharedPreferences prefs;
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    Typeface facess;
    Cursor c;
    ArrayList contacts;

    /**
     * Reused for every activity switch; setClass overwrites its target each time.
     */
    private Intent Changeactivity = new Intent();

    /**
     * Parallel arrays filled by ShowAudios. Index m in each describes the same list row, and the
     * position of a tapped row is used directly as that index.
     */
    String[] audio_name,audio_string,audio_ids,audio_url,sno;
    /**
     * Filled by GetSelectedAudioString; playaudio reads only index 0.
     */
    String[] audio_name2,audio_string2,audio_ids2,audio_url2;
    String[] maps_names,maps_lat,maps_long,maps_ids,maps_url;
    /**
     * string_audio receives the audio_string of a generate reply; newaudiofile is the Downloads
     * path built for the audio being played.
     */
    String string_audio,newaudiofile;

    /**
     * Result code shared by all tasks: 1 is success, 2 means the server found nothing, and any
     * other value is shown as a connection failure. doInBackground writes it and onPostExecute
     * reads it on the UI thread.
     */
    int value=0;

    /**
     * Numbered labels such as "1. name" built by ShowAudios. They are cleared before each reload
     * so rows do not pile up.
     */
    ArrayList<String> tokentable;
    ArrayList namecheck;



    String[] group_names;
    String[] contacts_name;
    String[] contacts_phone;


    ListView groups_lists;


    EditText your_name,mr_name,ms_name;


    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;
    RecyclerView.ViewHolder viewHolder;
    FloatingActionButton fab;
    SeekBar mSeekBar;

    ImageView demo_invitation,demo_reminder;

    MediaPlayer mediaPlayer;

    Button generate_voice,create_group;
    Spinner creating_for;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.created_audios_lists);

        // phone_num is read from this file for every request; if it is absent, the empty default
        // is sent as the session number.
        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser=new JSONParser();
        contacts =new ArrayList();
        tokentable=new ArrayList<>();
        namecheck=new ArrayList();
        facess = Typeface.createFromAsset(getAssets(), "font/Cronos-Pro-Semibold.ttf");





        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);




        // The tap position indexes audio_ids directly. This holds because ShowAudios builds the
        // adapter from arrays of the same length and order.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, final int postion) {


                        new AlertDialog.Builder(Choosed_Audios_lists.this)
                                .setTitle("Play or Delete")
                                .setMessage("Sure..?")


                                .setPositiveButton("Play Audio", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        // The file name is the audio id itself, so for id 42 the
                                        // path is the Downloads folder followed by /42.
                                        newaudiofile = Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_DOWNLOADS)
                                                + "/" +audio_ids[postion];


                                        // an entry keyed by the audio id means it was already downloaded
                                        if (prefs.getString(audio_ids[postion],"").length()>0)
                                        {

                                            // Already saved earlier: open the existing file in a
                                            // viewer restricted to one music player package,
                                            // without downloading it again.
                                            Intent intent = new Intent();
                                            intent.setAction(android.content.Intent.ACTION_VIEW);
                                            intent.setPackage("com.google.android.music");
                                            intent.setDataAndType(Uri.fromFile(new File(newaudiofile)), "audio/*");
                                            startActivity(intent);

                                        } else {

                                            // The id goes through preferences because
                                            // GetSelectedAudioString takes no arguments and reads
                                            // audio_id back in doInBackground.
                                            prefs.edit().putString("audio_id",audio_ids[postion]).apply();
                                            new GetSelectedAudioString().execute();

                                        }


                                    }
                                })

                                .setNegativeButton("Delete Audio", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                        // DeleteAudiotask reads delete_id from preferences. On
                                        // success it reloads the list, so row positions are
                                        // reassigned afterwards.
                                        prefs.edit().putString("delete_id",audio_ids[postion]).apply();
                                        new  DeleteAudiotask().execute();

                                    }
                                }).show();
                    }
                })
        );











        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Your Audios List");
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);



        // Loads the list once per creation; later reloads come from the delete and generate tasks.
        new ShowAudios().execute();


        initFabActionMenu();

    }


    /**
     * Each tap of the floating button builds a fresh dialog and rebinds the creating_for,
     * generate_voice and create_group fields to that dialog's views.
     */
    private void initFabActionMenu() {
        fab = (FloatingActionButton) findViewById(R.id.fab_l);


        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final Dialog dialog = new Dialog(Choosed_Audios_lists.this);
                dialog.setContentView(R.layout.dialog_create_audio);



                creating_for = (Spinner) dialog.findViewById(R.id.category);
                generate_voice= (Button) dialog.findViewById(R.id.generate_voice);
                create_group= (Button) dialog.findViewById(R.id.create_group);




                generate_voice.setTypeface(facess);
                create_group.setTypeface(facess);


                // The selected label is sent verbatim as creating_for by UploadAudio.
                String[] spinner_items = {"SELF", "BROTHER","SISTER","SON", "DAUGHTER"};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Choosed_Audios_lists.this, android.R.layout.simple_dropdown_item_1line, spinner_items);
                creating_for.setAdapter(adapter);



                generate_voice.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Stored before the task starts, because UploadAudio reads creating_for
                        // from preferences in doInBackground.
                        prefs.edit().putString("creating_for", creating_for.getSelectedItem().toString()).apply();
                        dialog.cancel();
                        new UploadAudio().execute();


                    }
                });


                create_group.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();
                        // This button leaves for the recorder screen instead of contacting the
                        // server.
                        Changeactivity.setClass(getApplication(),Audio_Recorder.class);
                        startActivity(Changeactivity);


                    }
                });



                dialog.show();

            }
        });
    }






    /**
     * Writes the first downloaded audio to Downloads under its id, marks it as saved in
     * preferences, then opens it. Relies on GetSelectedAudioString having filled audio_ids2 and
     * audio_string2 just before.
     */
    private void playaudio()
    {

        newaudiofile = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
                + "/" + audio_ids2[0];

        // An id that resolves outside the Downloads folder ends the call with nothing written and
        // no message.
        if (!isInsideDownloads(new File(newaudiofile)))
        {
            return;
        }

        // The whole audio is decoded into memory at once, before any file is opened.
        final byte[] decoded = Base64.decode(audio_string2[0], Base64.DEFAULT);



        try {
            File file = new File(newaudiofile);

            // The inner finally closes the stream even when write fails; the outer catch then
            // shows the failure toast and returns before playback.
            FileOutputStream os = new FileOutputStream(file);
            try {
                os.write(decoded);
            } finally {
                os.close();
            }
            // The mark is written only after a successful write, so a failed save makes the next
            // tap download again. The stored value is the id itself, and the click handler checks
            // only that it is non-empty.
            prefs.edit().putString(audio_ids2[0],audio_ids2[0]).apply();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            Toast.makeText(getApplication(), "Audio Not Saved...", Toast.LENGTH_LONG).show();
            return;
        }


        // Same viewer intent as the already-downloaded branch of the item click handler.
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setPackage("com.google.android.music");
        intent.setDataAndType(Uri.fromFile(new File(newaudiofile)), "audio/*");
        startActivity(intent);



    }


    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     */
    private boolean isInsideDownloads(File target)
    {
        try {
            String base = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getCanonicalPath();
            // The trailing separator stops a sibling folder that shares the prefix from passing.
            // With base /d, the path /d/42 passes, while /dx/42 and /d itself fail. Any
            // IOException counts as outside.
            return target.getCanonicalPath().startsWith(base + File.separator);
        } catch (java.io.IOException e) {
            return false;
        }
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up in the toolbar acts like back; finish then ends this activity.
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }




    /**
     * Downloads the Base64 content of the audio whose id is stored under audio_id and, on success,
     * passes it to playaudio.
     */
    private class GetSelectedAudioString extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Choosed_Audios_lists.this);
            progressDialog.setMessage("Downloading Audio Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // A raw list of name-value pairs, sent as POST form fields through JSONParser.
            List params = new ArrayList();
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params.add(new BasicNameValuePair("audio_id", prefs.getString("audio_id","")));


            JSONObject json = jsonParser.makeHttpRequest("https://reminder-server.example/appserver/show_audio_file_string.php",
                    "POST",params);


            try {

                // A missing or null value field counts as failure and sets value to 0, which shows
                // the connection toast.
                if (json!=null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                    JSONArray ans = json.getJSONArray("audio_lists");

                    // Replaced on each call, so earlier download results are dropped.
                    audio_name2=new String [ans.length()];
                    audio_string2=new String [ans.length()];
                    audio_ids2=new String [ans.length()];


                    for (int m=0; m<ans.length(); m++)
                    {
                        JSONObject c = ans.getJSONObject(m);
                        audio_name2[m]=c.getString("audio_name");
                        audio_ids2[m]=c.getString("audio_id");
                        audio_string2[m]=c.getString("audio_string");


                    }

                }  else {
                    value=0;
                }
            } catch (Exception e)
            {
                // A value of 2 read before the error is kept, so the no-audio toast still shows.
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);




            // Branches on the value set in doInBackground. playaudio runs here on the UI thread,
            // so the file write and the intent start happen on that thread.
            if (value==1)
            {

                playaudio();

            } else if (value==2)
            {
                Toast.makeText(getApplication(), "No Audios Found...", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplication(), "Connect To Internet...",Toast.LENGTH_LONG).show();
            }

            // Dismissed after playaudio returns, so the dialog stays up during decoding and
            // writing.
            progressDialog.dismiss();

        }
    }








    /**
     * Fetches every audio for the session number and rebuilds the numbered list. It also runs
     * after a successful delete or generate.
     */
    private class ShowAudios extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the labels and detaching the adapter first keeps stale rows from showing
            // while the request runs.
            tokentable.clear();
            mRecyclerView.setAdapter(null);


            progressDialog = new ProgressDialog(Choosed_Audios_lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings)
        {

            List params = new ArrayList();
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));


            JSONObject json = jsonParser.makeHttpRequest("https://reminder-server.example/appserver/show_audio_files.php",
                    "POST", params);

            try
            {

                if (json!=null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                    JSONArray ans = json.getJSONArray("audio_lists");

                    audio_name=new String [ans.length()];
                    audio_string=new String [ans.length()];
                    audio_ids=new String [ans.length()];
                    audio_url=new String [ans.length()];
                    sno=new String [ans.length()];


                    // Numbering starts at 1 for display, one ahead of the array index: row 0 gets
                    // sno 1 and the label "1. name".
                    int m1=1;

                    for (int m=0; m<ans.length(); m++)
                    {
                        JSONObject c = ans.getJSONObject(m);
                        audio_name[m]=c.getString("audio_name");
                        audio_string[m]=c.getString("audio_string");
                        audio_ids[m]=c.getString("audio_id");
                        audio_url[m]=c.getString("audio_url");


                        tokentable.add(""+m1+". "+audio_name[m]);
                        sno[m]=""+m1;
                        m1++;
                    }


                }  else {
                    value=0;
                }
            } catch (Exception e)
            {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);




            if (value==1)
            {


                // The adapter gets sno, audio_name and audio_string; audio_ids stays in this
                // activity for the tap handler.
                mAdapter = new HLV_Audios_List(Choosed_Audios_lists.this,sno,audio_name,audio_string);
                mRecyclerView.setAdapter(mAdapter);






            } else if (value==2)
            {
                Toast.makeText(getApplication(), "No Audios Found..",Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplication(), "Connect To Internet...",Toast.LENGTH_LONG).show();
            }

            // Dismisses whichever dialog the shared field holds now, which is the one set in
            // onPreExecute unless another task has replaced it since.
            progressDialog.dismiss();

        }
    }




    /**
     * Asks the server to delete the audio stored under delete_id, and reloads the list when the
     * server reports success.
     */
    private class DeleteAudiotask extends AsyncTask<String,String,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(Choosed_Audios_lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings)
        {

            List params = new ArrayList();
            // Sent with the fixed action value getgroupnames, alongside the session number and the
            // id.
            params.add(new BasicNameValuePair("action_perform","getgroupnames"));
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params.add(new BasicNameValuePair("delete_id",prefs.getString("delete_id","")));




            JSONObject json = jsonParser.makeHttpRequest("https://reminder-server.example/appserver/delete_audios.php",
                    "POST", params);

            try
            {

                if (json!=null && !json.isNull("value"))
                {
                    value = json.getInt("value");



                }  else {
                    value=0;
                }
            } catch (Exception e)
            {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed first, because the ShowAudios started below assigns a new dialog to the
            // same field.
            progressDialog.dismiss();



            if (value==1)
            {
                    new ShowAudios().execute();
                Toast.makeText(getApplication(), "Audio Deleted...",Toast.LENGTH_LONG).show();



            } else if (value==2)
            {
                Toast.makeText(getApplication(), "No Audios Deleted...",Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplication(), "Connect To Internet...",Toast.LENGTH_LONG).show();
            }


        }



    }




    /**
     * Requests a newly generated audio for the relation chosen in the dialog, and reloads the list
     * on success.
     */
    private class UploadAudio extends AsyncTask<String,String,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(Choosed_Audios_lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings)
        {

            List params = new ArrayList();
            params.add(new BasicNameValuePair("action_perform","getgroupnames"));
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params.add(new BasicNameValuePair("creating_for",prefs.getString("creating_for","")));



            JSONObject json = jsonParser.makeHttpRequest("https://reminder-server.example/appserver/generate_audio.php",
                    "POST", params);

            try
            {

                if (json!=null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                    // getString throws if audio_string is missing, so a reply that has a value but
                    // no audio lands in the catch.
                    string_audio = json.getString("audio_string");


                }  else {
                    value=0;
                }
            } catch (Exception e)
            {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss(); // before ShowAudios puts its own dialog in this field




            if (value==1)
            {
                new ShowAudios().execute();
                Toast.makeText(getApplication(), "Audio Generated..",Toast.LENGTH_LONG).show();



            } else if (value==2)
            {
                Toast.makeText(getApplication(), "No Audios Generated...",Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplication(), "Connect To Internet...",Toast.LENGTH_LONG).show();
            }


        }



    }




    /**
     * Same request and result handling as UploadAudio, posted to a different server script.
     */
    private class GenerateAudio extends AsyncTask<String,String,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(Choosed_Audios_lists.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings)
        {

            List params = new ArrayList();
            params.add(new BasicNameValuePair("action_perform","getgroupnames"));
            params.add(new BasicNameValuePair("session_num",prefs.getString("phone_num","")));
            params.add(new BasicNameValuePair("creating_for",prefs.getString("creating_for","")));



            JSONObject json = jsonParser.makeHttpRequest("https://reminder-server.example/appserver/generate_name_audio.php",
                    "POST", params);

            try
            {

                if (json!=null && !json.isNull("value"))
                {
                    value = json.getInt("value");
                    string_audio = json.getString("audio_string");


                }  else {
                    value=0;
                }
            } catch (Exception e)
            {
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss(); // before ShowAudios puts its own dialog in this field




            if (value==1)
            {
                new ShowAudios().execute();
                Toast.makeText(getApplication(), "Audio Generated..",Toast.LENGTH_LONG).show();



            } else if (value==2)
            {
                Toast.makeText(getApplication(), "No Audios Generated...",Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplication(), "Connect To Internet...",Toast.LENGTH_LONG).show();
            }


        }



    }






}
