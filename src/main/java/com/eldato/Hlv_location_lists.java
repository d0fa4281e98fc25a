/*
 * Shows a list of location rows from four parallel arrays, giving each index a number, two text
 * fields and an address. The ViewHolder finds five text views and sets one font on them.
 * onBindViewHolder posts a task that copies the four values for the bound position into session1,
 * session2, snos and texting. sessions1 decides the row count, and any exception in the posted
 * task is caught, which leaves the remaining views of that row unchanged.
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

class Hlv_location_lists extends RecyclerView.Adapter<Hlv_location_lists.ViewHolder> {
    Context context;

    /**
     * Index i of sessions1, sessions2, sno and address all describe row i.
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
     * Address text for each row, shown in the texting view.
     */
    private final String[] address;

    /**
     * Like the other list adapters, but with a fifth array, address, passed last.
     */
    Hlv_location_lists(Context context, String[] snoss, String[] sessions1, String[] sessions2, String[] address){
        this.context = context;
        this.sessions1 = sessions1;
        this.sessions2 = sessions2;
        this.sno = snoss;
        this.address=address;
    }
    @Override
    public Hlv_location_lists.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_location2, parent, false);
        prefs = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        return new Hlv_location_lists.ViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(final Hlv_location_lists.ViewHolder viewHolder, final int position) {
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {
                    // The four setText calls run in order. With sessions1 of length 3 and address
                    // of length 2, row 2 shows sessions1[2], sessions2[2] and sno[2], then
                    // address[2] throws and texting keeps its previous text.
                    viewHolder.session1.setText(sessions1[position]);
                    viewHolder.session2.setText(sessions2[position]);
                    viewHolder.snos.setText(sno[position]);
                    viewHolder.texting.setText(address[position]);


                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Only sessions1 is counted, so the other three arrays must be at least this long for
        // every row to be filled.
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
         * Runs once per inflated row. It caches five text views and applies faces to each,
         * including session3, which binding leaves empty.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            session1 = (TextView) itemView.findViewById(R.id.session1);
            session2 = (TextView) itemView.findViewById(R.id.session2);
            session3 = (TextView) itemView.findViewById(R.id.session3);
            snos = (TextView) itemView.findViewById(R.id.snos);
            texting = (TextView) itemView.findViewById(R.id.texting);
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Montserrat-Medium.ttf");
            // Both fonts load from assets for every holder, and createFromAsset throws if a file
            // is missing.
            faces = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            session2.setTypeface(faces);
            session1.setTypeface(faces);

            snos.setTypeface(faces);
            session3.setTypeface(faces);
            texting.setTypeface(faces);


        }

    }

}
