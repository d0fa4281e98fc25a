/*
 * Records microphone audio into one cache file and, once the user names it, uploads it
 * Base64-encoded to the backend, going back to the audio list on success. The record button
 * toggles a single MediaRecorder. A non-null recorder means a recording is running, so the upload
 * button refuses to act until it has been stopped and the file holds bytes. UploadRecordedAudio
 * reads the file on a background thread and leaves the backend's status in the shared value field.
 * onPostExecute then turns that status into a toast or a navigation.
 */
package com.eldato;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Records an audio with the microphone, uploads it with a name to the user's audios and goes back
 * to the audio list.
 */
public class Audio_Recorder extends AppCompatActivity {

    /**
     * Request code sent with the RECORD_AUDIO permission request; the tap that asks for permission
     * records nothing, so recording starts on a later tap once the permission is granted.
     */
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 200;
    /**
     * Opened in onCreate from the "shopuser" file; its phone_num entry is sent as session_num with
     * the upload, or an empty string when absent.
     */
    private SharedPreferences prefs;
    /**
     * Reused as the intent that opens the audio list after a successful upload.
     */
    private Intent Changeactivity = new Intent();
    JSONParser jsonParser;
    ProgressDialog progressDialog;
    /**
     * Upload status written by doInBackground and read by onPostExecute: 1 means uploaded, 2 is
     * shown as not uploaded, and anything else is shown as a connection problem, including 0 when
     * no answer came or an exception was caught.
     */
    int value;
    /**
     * Non-null only while a recording runs; both click handlers use it as the recording flag.
     */
    MediaRecorder recorder;
    /**
     * Fixed path in the cache dir, so each new recording overwrites the last and the upload always
     * sends the latest one; length() is 0 while the file does not exist.
     */
    File audiofile;
    String audio_string;
    EditText audio_name;
    Button record, upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_recorder);

        prefs = getSharedPreferences("shopuser", MODE_PRIVATE);
        jsonParser = new JSONParser();
        audiofile = new File(getCacheDir(), "recorded_audio.3gp");

        audio_name = (EditText) findViewById(R.id.audio_name);
        record = (Button) findViewById(R.id.record);
        upload = (Button) findViewById(R.id.upload);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Record Audio");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while recording stops and releases the recorder, then clears the field so
                // that the upload button accepts the file and the next tap builds a fresh
                // recorder.
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    record.setText("Record Again");
                } else if (ContextCompat.checkSelfPermission(Audio_Recorder.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // This tap only asks for the permission and does not start recording, even if
                    // the user grants it.
                    ActivityCompat.requestPermissions(Audio_Recorder.this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_RECORD_AUDIO);
                } else {
                    try {
                        recorder = new MediaRecorder();
                        // MediaRecorder needs this order of setup: audio source, then output
                        // format, then encoder and output file, then prepare() before start();
                        // calls out of order throw.
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        recorder.setOutputFile(audiofile.getAbsolutePath());
                        recorder.prepare();
                        recorder.start();
                        record.setText("Stop");
                    } catch (Exception e) {
                        // Clearing the field keeps the button in its idle state, so a later tap
                        // tries again.
                        recorder = null;
                        Toast.makeText(getApplication(), "Recorder Not Ready...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses while a recording is still running, and also when no file exists yet or
                // it is empty, for example after a tap that failed to start.
                if (recorder != null || audiofile.length() == 0) {
                    Toast.makeText(getApplication(), "Record Audio First...", Toast.LENGTH_LONG).show();
                } else if (audio_name.getText().toString().length() == 0) {
                    Toast.makeText(getApplication(), "Audio Name...?", Toast.LENGTH_LONG).show();
                } else {
                    // A new task is made for each tap, since an AsyncTask can be executed only
                    // once.
                    new UploadRecordedAudio().execute();
                }
            }
        });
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
    private class UploadRecordedAudio extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background read; onPostExecute dismisses it
            // whatever the outcome.
            progressDialog = new ProgressDialog(Audio_Recorder.this);
            progressDialog.setMessage("Uploading Audio...");
            progressDialog.show();
        }

        protected String doInBackground(String... arg0) {
            try {
                // The buffer is exactly the file's length, cast to int.
                byte[] clip = new byte[(int) audiofile.length()];
                FileInputStream in = new FileInputStream(audiofile);
                // read may return fewer bytes than asked for, so the loop continues from the
                // current offset until the buffer is full; a 10-byte clip read as 6 and then 4
                // bytes ends with read at 10.
                for (int read = 0; read < clip.length; ) read += in.read(clip, read, clip.length - read);
                in.close();
                // NO_WRAP keeps the Base64 text on one line, with no newlines inside the form
                // value.
                audio_string = Base64.encodeToString(clip, Base64.NO_WRAP);

                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                params1.add(new BasicNameValuePair("session_num", prefs.getString("phone_num", "")));
                params1.add(new BasicNameValuePair("audio_name", audio_name.getText().toString()));
                params1.add(new BasicNameValuePair("audio_string", audio_string));

                JSONObject json = jsonParser.makeHttpRequest("https://reminder-server.example/appserver/upload_audio.php", "POST", params1);
                // A null answer, or one without a value field, counts as 0, the connection-failure
                // case.
                if (json != null && !json.isNull("value")) {
                    // getInt also accepts a numeric string, so both "1" and 1 give 1.
                    value = json.getInt("value");
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                value = 0;
                Log.d("ERROR", e.getMessage());
                if (value == 1) value = 0; // an answer that breaks off is no success
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (value == 1) {
                Toast.makeText(getApplication(), "Audio Uploaded..", Toast.LENGTH_LONG).show();
                // FLAG_ACTIVITY_CLEAR_TOP brings back an audio list already on the back stack and
                // closes what is above it, instead of stacking a second copy; finish() closes this
                // screen in either case.
                Changeactivity.setClass(Audio_Recorder.this, Choosed_Audios_lists.class);
                Changeactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Changeactivity);
                finish();
            } else if (value == 2) {
                Toast.makeText(getApplication(), "Audio Not Uploaded...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplication(), "Connect To Internet...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
