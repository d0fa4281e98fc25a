/*
 * Shows a list of rows built from three parallel string arrays, one row per index. The ViewHolder
 * finds the text views and gives them a font once. onBindViewHolder then posts a task that fills
 * session1, session2 and snos from the arrays at the bound position. Any exception inside that
 * task is caught, such as an index past the end of a shorter array. Views not yet set when it is
 * thrown keep the text from their previous binding.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

class HLVAdapter_Contacts_list2 extends RecyclerView.Adapter<HLVAdapter_Contacts_list2.ViewHolder> {
    Context context;

    /**
     * Row data: index i of each array belongs to row i, and sessions1 alone decides how many rows
     * there are.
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
    SharedPreferences prefs;

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Boolean> isChecked = new HashMap<>();

    /**
     * snoss is stored in sno and shown in the snos view.
     */
    HLVAdapter_Contacts_list2(Context context, String[] snoss, String[] sessions1, String[] sessions2){
        this.context = context;
        this.sessions1 = sessions1;
        this.sessions2 = sessions2;
        this.sno = snoss;
    }
    @Override
    public HLVAdapter_Contacts_list2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_contacts_list2, parent, false);
        prefs = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        return new HLVAdapter_Contacts_list2.ViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(final HLVAdapter_Contacts_list2.ViewHolder viewHolder, final int position) {
        // The Handler attaches to the thread calling onBindViewHolder, which RecyclerView runs on
        // the main thread. The posted text updates therefore run on the UI thread, in the order of
        // the binds. As a result, the text appears after this method returns.
        final Handler mHandler = new Handler();
        // The task captures position when bind runs. If a holder is rebound before an earlier task
        // has run, both tasks still run in post order, so the last bind's values end up shown.
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // The three setText calls run in order. With sessions1 of length 4 and sno of
                // length 3, row 3 gets both session texts before sno[3] throws, and its snos keeps
                // old text.
                try {
                    viewHolder.session1.setText(sessions1[position]);
                    viewHolder.session2.setText(sessions2[position]);
                    viewHolder.snos.setText(sno[position]);
                   } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count comes only from sessions1, so the other two arrays must be at least as long
        // for every row to show all fields.
        return sessions1.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ItemClickListener clickListener;

        TextView texting,session1,session2,session3,snos;
        Typeface  faces,facess;
        View t1,t2,t3,t4,t5,t6,t7,t8;
        TextView term1,term2,term3,term4,term5,term6,term7,term8;
        TextView termv1,termv2,termv3,termv4,termv5,termv6,termv7,termv8;
        TextView sno;
        CheckBox checkBox;
        TextView abs,section,gen,text_view5,nextPay;
        CircleImageView profile_image;

        /**
         * Finds five text views and sets the faces typeface on all of them, including session3 and
         * texting, which binding does not fill.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            session1 = (TextView) itemView.findViewById(R.id.session1);
            session2 = (TextView) itemView.findViewById(R.id.session2);
            session3 = (TextView) itemView.findViewById(R.id.session3);
            snos = (TextView) itemView.findViewById(R.id.snos);
            texting = (TextView) itemView.findViewById(R.id.texting);
            // Both fonts load per holder from assets; createFromAsset throws at construction if
            // either file is absent.
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Montserrat-Medium.ttf");
            faces = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            session2.setTypeface(faces);
            session1.setTypeface(faces);

            snos.setTypeface(faces);
            session3.setTypeface(faces);
            texting.setTypeface(faces);


            }

    }

}
