/*
 * Lists audio clips as rows built from three parallel arrays, and plays a clip when the
 * record_status image of its row is tapped. Binding posts a task that fills session1 and snos and
 * attaches a click listener. On a tap, the listener decodes the Base64 string for that row from
 * sessions2 and overwrites one shared file in the public Downloads directory. It then hands that
 * file to a new MediaPlayer. Every clip goes through the same path, so each tap replaces the file
 * written by the previous one.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

class HLV_Audios_List extends RecyclerView.Adapter<HLV_Audios_List.ViewHolder> {
    Context context;

    /**
     * sessions1 supplies the row titles and the row count. sessions2 holds the Base64 text of each
     * clip and is read only when a row is tapped, not at bind time.
     */
    private final String[] sessions1;
    private final String[] sessions2;
    private String[] name;
    private String[] sno;
    private String[] phone_num;
    private String[] email;
    private String[] location;
    private String[] requirements;
    private String[] salary;
    private String[] person;
    String percentagea;
    /**
     * Path of the shared playback file, reassigned to the same value on each tap.
     */
    String newaudiofile;
    SharedPreferences prefs;

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Boolean> isChecked = new HashMap<>();

    HLV_Audios_List(Context context, String[] snoss, String[] sessions1, String[] sessions2){
        this.context = context;
        this.sessions1 = sessions1;
        this.sessions2 = sessions2;
        this.sno = snoss;
    }
    @Override
    public HLV_Audios_List.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_audio_list, parent, false);
        prefs = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        return new HLV_Audios_List.ViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(final HLV_Audios_List.ViewHolder viewHolder, final int position) {
        // The task is queued on the main thread's looper, so the text and the click listener are
        // in place only after this bind has returned.
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {
                    viewHolder.session1.setText(sessions1[position]);
                    viewHolder.snos.setText(sno[position]);

                    // Setting a listener replaces the previous one. A recycled holder therefore
                    // plays the clip of the position it was most recently bound to, because
                    // position is captured per bind.
                    viewHolder.record_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon changes as soon as the tap arrives, before any decoding or
                            // file writing happens.
                            viewHolder.record_status.setBackgroundResource(R.drawable.mic2);
                            // Fixed file name: every row writes to and plays from this one path.
                            newaudiofile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/playaudio.mp3";


                            // The recording arrives Base64-encoded; write it to a file so MediaPlayer can play it
                            byte[] mp3SoundByteArray=Base64.decode( sessions2[position], Base64.DEFAULT);


                            try {
                                File mp3File = new File(newaudiofile);
                                // append is false, so the file is truncated first. A short clip
                                // written after a longer one leaves none of the older bytes
                                // behind.
                                FileOutputStream fos = new FileOutputStream(mp3File, false);
                                try {
                                    fos.write( mp3SoundByteArray);
                                } finally {
                                    // close runs even if write throws, and that exception then
                                    // reaches the catch below.
                                    fos.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any write failure the user sees a toast, and the return skips
                                // playback so a stale file is not played.
                                Toast.makeText(context, "Audio Not Saved...", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The file is reopened by path, so the player reads exactly what was
                            // just written there.
                            Uri myUri = Uri.fromFile(new File(newaudiofile));
                            // MediaPlayer.create returns null when the file cannot be
                            // prepared, as when the clip is no playable audio.
                            final MediaPlayer mediaPlayer = MediaPlayer.create(context, myUri);
                            if (mediaPlayer == null) {
                                Toast.makeText(context, "Audio Cannot Be Played...", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // A new player is created for each tap, so two quick taps can play
                            // overlapping clips.
                            mediaPlayer.start();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Releasing on completion frees the native resources of this
                                    // player. mp and mediaPlayer refer to the same object here.
                                    mediaPlayer.release();
                                }
                            });
                        }
                    });

                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count comes from sessions1. sno must be at least as long for every row's number
        // to be set, and sessions2 must be too for every row to play.
        return sessions1.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ItemClickListener clickListener;

        TextView texting,session2,session1,session3,snos;
        ImageView record_status;
        Typeface  faces,facess;
        View t1,t2,t3,t4,t5,t6,t7,t8;
        TextView term1,term2,term3,term4,term5,term6,term7,term8;
        TextView termv1,termv2,termv3,termv4,termv5,termv6,termv7,termv8;
        TextView sno;
        CheckBox checkBox;
        TextView abs,section,gen,text_view5,nextPay;
        CircleImageView profile_image;

        /**
         * Finds the views and the tap target record_status, and applies faces to the three text
         * views it looks up.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            session1 = (TextView) itemView.findViewById(R.id.session1);
            session3 = (TextView) itemView.findViewById(R.id.session3);
            snos = (TextView) itemView.findViewById(R.id.snos);
            record_status = (ImageView) itemView.findViewById(R.id.record_status);
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Montserrat-Medium.ttf");
            faces = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            session1.setTypeface(faces);
            snos.setTypeface(faces);
            session3.setTypeface(faces);


        }

    }

}
