/*
 * Shows contact rows from three parallel arrays, giving each index a title, a name and a mobile
 * number. The constructor maps its generic argument names onto named fields. The ViewHolder finds
 * three text views and assigns them fonts. onBindViewHolder then posts a task that copies the
 * three values for the bound position. The row count comes from the names array, and a shorter
 * title or number array only leaves later fields unset.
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

class HLV_Contacts_names extends RecyclerView.Adapter<HLV_Contacts_names.ViewHolder> {
    Context context;

    /**
     * Parallel arrays indexed by position, kept as the caller's own references.
     */
    private final String[] contacts_name;
    private final String[] sno;
    private final String[] contact;

    @SuppressLint("UseSparseArrays")
    SharedPreferences prefs;

    /**
     * snoss becomes sno (shown in titles), sessions1 becomes contacts_name and sessions2 becomes
     * contact. For example, arguments {"A"}, {"Ann"}, {"555"} give one row titled "A" with name
     * "Ann" and number "555".
     */
    HLV_Contacts_names(Context context, String[] snoss, String[] sessions1, String[] sessions2){
        this.context = context;
        this.sno = snoss;
        this.contacts_name = sessions1;
        this.contact = sessions2;

    }
    @Override
    public HLV_Contacts_names.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_contacts_names, parent, false);
        prefs = parent.getContext().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
        return new HLV_Contacts_names.ViewHolder(view);

    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(final HLV_Contacts_names.ViewHolder viewHolder, final int position) {
        // Posting defers the text until after this bind returns, and tasks for a reused holder run
        // in bind order.
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Fields are set name, number, title. An index error on contact leaves both
                // contact_mobile and titles with their earlier text, and the catch hides it.
                try {
                    viewHolder.contact_name.setText(contacts_name[position]);
                    viewHolder.contact_mobile.setText(contact[position]);
                    viewHolder.titles.setText(sno[position]);



                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // contacts_name alone sets the count; the other arrays need at least as many entries.
        return contacts_name.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ItemClickListener clickListener;

        TextView texting,session1,session2,session3,snos,contact_mobile,contact_name,titles;
        Typeface  faces,facess;
        View t1,t2,t3,t4,t5,t6,t7,t8,view_border;
        TextView term1,term2,term3,term4,term5,term6,term7,term8;
        TextView termv1,termv2,termv3,termv4,termv5,termv6,termv7,termv8;
        TextView sno;
        CheckBox checkBox;
        TextView abs,section,gen,text_view5,nextPay;
        CircleImageView profile_image;

        public ViewHolder(View itemView) {
            super(itemView);

            titles = (TextView) itemView.findViewById(R.id.titles);
            contact_name = (TextView) itemView.findViewById(R.id.contact_name);
            contact_mobile = (TextView) itemView.findViewById(R.id.contact_mobile);
            facess = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Montserrat-Medium.ttf");
            faces = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");

            // The name uses faces, while the number and title share facess.
            contact_name.setTypeface(faces);
            contact_mobile.setTypeface(facess);
            titles.setTypeface(facess);


        }

    }

}
