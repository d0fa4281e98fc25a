/*
 * Shows the admin dashboard, where each of five tiles in the inflated layout opens a different
 * activity when tapped. onCreateView inflates the layout and returns it at once. The view lookups,
 * font setup and listener wiring run later, in a runnable posted to a Handler on the creating
 * thread. initialize depends on the five tile fields that the posted block assigns, so it runs
 * last in that block. One Intent field is shared by all tiles and retargeted before each launch.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Admin_Activity1 extends Fragment {

    View manage_tokens,generate_tokens,alert_setting,tokenreports,patients;
    TextView sname;
    Typeface facess;
    SharedPreferences prefs;
    /**
     * Reused by every click handler; each handler calls setClass first, replacing the target
     * component, so a launch never carries the previous tile's destination.
     */
    private Intent Changeactivity = new Intent();


    @SuppressLint("SetTextI18n")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.admin_dashboard_activity1, container, false);
        prefs = rootView.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);

        // Created on the thread running onCreateView, so anything posted to it runs on that
        // thread's looper; the worker thread only posts, so all view work below happens there,
        // after onCreateView has returned.
        final Handler mHandler2 = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler2.post(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            manage_tokens = rootView.findViewById(R.id.manage_tokens);
                            generate_tokens = rootView.findViewById(R.id.generate_tokens);
                            alert_setting = rootView.findViewById(R.id.alert_setting);
                            tokenreports = rootView.findViewById(R.id.tokenreports);
                            patients = rootView.findViewById(R.id.patients);



                            TextView tz = (TextView)rootView.findViewById(R.id.textView1);
                            TextView tx = (TextView)rootView.findViewById(R.id.textView2);
                            TextView ty = (TextView)rootView.findViewById(R.id.textView3);
                            TextView tn = (TextView)rootView.findViewById(R.id.textView4);
                            TextView tm = (TextView)rootView.findViewById(R.id.textView5);


                            // The font is loaded from assets once and applied to the five labels
                            // and the name view; the fragment must be attached when this posted
                            // block runs for getActivity() to supply the assets.
                            facess = Typeface.createFromAsset(getActivity().getAssets(),"font/Montserrat-Medium.ttf");
                            tz.setTypeface(facess);
                            tx.setTypeface(facess);
                            ty.setTypeface(facess);
                            tn.setTypeface(facess);
                            tm.setTypeface(facess);
                            sname = (TextView)rootView.findViewById(R.id.sname);
                            sname.setTypeface(facess);

                            // Called only after the five tile fields are found, because it
                            // attaches listeners to them; any exception above ends the block
                            // before this call, and the catch discards it, leaving the tiles
                            // without listeners.
                            initialize();

                        } catch (Exception e) {

                        }

                    }
                });
            }
        }).start();



        return rootView;
    }

    /**
     * Gives each tile a click listener that points the shared Intent at one activity and starts
     * it; calling this before the tile fields are assigned would throw on a null view.
     */
    public void initialize() {

        generate_tokens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getActivity(), Demo_Reminder.class);
                startActivity(Changeactivity);

            }
        });
        manage_tokens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Changeactivity.setClass(getActivity(), Choise_From_Three.class);
                startActivity(Changeactivity);

            }
        });
        alert_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Changeactivity.setClass(getActivity(), Tutorial.class);
                startActivity(Changeactivity);

            }
        });
        tokenreports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Changeactivity.setClass(getActivity(), My_Campaigns_list.class);
                startActivity(Changeactivity);

            }
        });
        patients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(getActivity(), Delivery_Reports_lists.class);
                startActivity(Changeactivity);

            }
        });


    }

}
