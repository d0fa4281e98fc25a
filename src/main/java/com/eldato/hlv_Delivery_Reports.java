/*
 * RecyclerView adapter for delivery report rows. Each row shows the values at the same index of
 * six parallel string arrays. The ViewHolder caches the row's six text views and sets a font from
 * assets on the name.
 */
package com.eldato;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one contact of a delivery report per row: serial, name, number and the result of each of
 * the three attempts, from parallel arrays indexed by position.
 */
class hlv_Delivery_Reports extends RecyclerView.Adapter<hlv_Delivery_Reports.ViewHolder> {
    Context context;

    /**
     * Every array must be at least as long as contacts_name, which sets the row count; a shorter
     * one throws ArrayIndexOutOfBoundsException when its row binds.
     */
    private final String[] snos;
    private final String[] contacts_name;
    private final String[] contact;
    private final String[] attempt1;
    private final String[] attempt2;
    private final String[] attempt3;

    /**
     * Keeps the arrays as given, without copying, so later changes to them show up on the next
     * bind.
     */
    hlv_Delivery_Reports(Context context, String[] snos, String[] contacts_name, String[] contact, String[] attempt1, String[] attempt2, String[] attempt3) {
        this.context = context;
        this.snos = snos;
        this.contacts_name = contacts_name;
        this.contact = contact;
        this.attempt1 = attempt1;
        this.attempt2 = attempt2;
        this.attempt3 = attempt3;
    }

    @Override
    public hlv_Delivery_Reports.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_delivery_reports, parent, false);
        return new hlv_Delivery_Reports.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(hlv_Delivery_Reports.ViewHolder holder, int position) {
        holder.snos.setText(snos[position]);
        holder.contact_name.setText(contacts_name[position]);
        holder.contact_mobile.setText(contact[position]);
        holder.attempt1.setText(attempt1[position]);
        holder.attempt2.setText(attempt2[position]);
        holder.attempt3.setText(attempt3[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from contacts_name alone.
        return contacts_name.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView snos, contact_name, contact_mobile, attempt1, attempt2, attempt3;

        public ViewHolder(View itemView) {
            super(itemView);
            snos = (TextView) itemView.findViewById(R.id.snos);
            contact_name = (TextView) itemView.findViewById(R.id.contact_name);
            contact_mobile = (TextView) itemView.findViewById(R.id.contact_mobile);
            attempt1 = (TextView) itemView.findViewById(R.id.attempt1);
            attempt2 = (TextView) itemView.findViewById(R.id.attempt2);
            attempt3 = (TextView) itemView.findViewById(R.id.attempt3);
            // The font is loaded once for each created holder, not on each bind, so rows reused
            // while scrolling keep it.
            Typeface faces = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Cronos-Pro-Semibold.ttf");
            contact_name.setTypeface(faces);
        }
    }
}
