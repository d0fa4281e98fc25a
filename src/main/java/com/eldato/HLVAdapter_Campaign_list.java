/*
 * Feeds a RecyclerView with one row per campaign, built from parallel string arrays that the
 * caller passes in, where index i of every array describes row i. onCreateViewHolder inflates the
 * row layout and builds a ViewHolder, which looks up the text views and applies a font once.
 * onBindViewHolder then copies the i-th entry of each array into those views. The row count comes
 * from sessions1, so every array that binding reads must hold at least that many entries. Unlike
 * the other list adapters, binding sets text directly on the calling thread instead of posting it.
 */
package com.eldato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class HLVAdapter_Campaign_list extends RecyclerView.Adapter<HLVAdapter_Campaign_list.ViewHolder> {

    Context context;

    /**
     * Parallel row data indexed by adapter position. The adapter keeps the caller's array
     * references rather than copies, so changes to the array contents show up the next time a row
     * is bound.
     */
    private final String[] sessions1;
    private final String[] sessions2;
    private final String[] contacts_nos;
    private final String[] send_date;
    private final String[] send_time;
    private final String[] statuss;
    private final String[] snoss;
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
    DBHandler_students_list db;

    /**
     * The argument order differs from the field order: snoss comes right after the context and
     * supplies the row numbers.
     */
    HLVAdapter_Campaign_list(Context context, String[] snoss, String[] sessions1, String[] sessions2, String[] contacts_nos, String[] send_date, String[] send_time, String[] statuss){
        this.context = context;
        this.sessions1 = sessions1;
        this.sessions2 = sessions2;
        this.contacts_nos = contacts_nos;
        this.send_date = send_date;
        this.send_time = send_time;
        this.statuss = statuss;
        this.snoss = snoss;
    }

    @Override
    public HLVAdapter_Campaign_list.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's own layout params apply while
        // leaving RecyclerView to add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_campaign_adapter, parent, false);
        db=new DBHandler_students_list(parent.getContext());
        // This runs for every new holder, so db and prefs keep whichever instance was created
        // last.
        prefs = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        return new HLVAdapter_Campaign_list.ViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(final HLVAdapter_Campaign_list.ViewHolder holder, final int position) {
        // snoss feeds two views: the bare value in snos and, with a "Campaign " prefix, session1.
        // For snoss[2] = "3", row 2 shows "3" and "Campaign 3". The entries of sessions1 only set
        // the row count.
        holder.snos.setText(snoss[position]);
        holder.session1.setText("Campaign "+snoss[position]);
        holder.session2.setText(sessions2[position]);
        holder.send_dates.setText(send_date[position]);
        holder.send_times.setText(send_time[position]);
        holder.contacts_no.setText(contacts_nos[position]);
        holder.status.setText(statuss[position]);



    }

    @Override
    public int getItemCount() {
        // None of the bind calls is wrapped in try. If another array is shorter than sessions1,
        // binding the extra positions throws ArrayIndexOutOfBoundsException.
        return sessions1.length;
    }

    /**
     * Holds the row's views, found once per inflated row, so each rebind skips findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ItemClickListener clickListener;

        TextView texting,session1,session2,session3,contacts_no,snos;
        TextView text_view2,send_times,send_dates,text_view3,camp_id,text_view4,status;
        Typeface  faces,facess;
        View t1,t2,t3,t4,t5,t6,t7,t8;
        TextView term1,term2,term3,term4,term5,term6,term7,term8;
        TextView termv1,termv2,termv3,termv4,termv5,termv6,termv7,termv8;
        TextView sno;
        CheckBox checkBox;
        TextView abs,section,gen,text_view5,nextPay;
        CircleImageView profile_image;

        public ViewHolder(View itemView) {
            super(itemView);

            status=(TextView) itemView.findViewById(R.id.status);
            texting=(TextView) itemView.findViewById(R.id.texting);
            send_dates=(TextView) itemView.findViewById(R.id.send_date);
            send_times=(TextView) itemView.findViewById(R.id.send_time);
            text_view2=(TextView) itemView.findViewById(R.id.text_view2);
            text_view3=(TextView) itemView.findViewById(R.id.text_view3);
            camp_id=(TextView) itemView.findViewById(R.id.camp_id);
            text_view4=(TextView) itemView.findViewById(R.id.text_view4);
            contacts_no=(TextView) itemView.findViewById(R.id.contacts_no);
            session1 = (TextView) itemView.findViewById(R.id.session1);
            session2 = (TextView) itemView.findViewById(R.id.session2);
            snos = (TextView) itemView.findViewById(R.id.snos);
            // Both typefaces are read from assets for every new holder, and createFromAsset throws
            // if a font file is missing. Only faces is applied below.
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Montserrat-Medium.ttf");
            faces = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            session2.setTypeface(faces);
            session1.setTypeface(faces);
            contacts_no.setTypeface(faces);
            status.setTypeface(faces);
            texting.setTypeface(faces);
            text_view4.setTypeface(faces);
            send_dates.setTypeface(faces);
            send_times.setTypeface(faces);
            camp_id.setTypeface(faces);
            text_view3.setTypeface(faces);
            text_view2.setTypeface(faces);


            }

    }

}
