/*
 * Menu screen whose three buttons each start a different form activity, wired through open; the
 * toolbar's up arrow closes the screen.
 */
package com.eldato;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * Lets the user choose which of the three kinds of campaign to create: a wedding invitation, a
 * reminder or a thank-guests message, and opens its form.
 */
public class Choise_From_Three extends AppCompatActivity {

    /**
     * One Intent shared by all three buttons; setClass replaces its target on every tap, so only
     * the form that was tapped starts.
     */
    private Intent Changeactivity = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choise_from_three);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Create Campaign");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        open((Button) findViewById(R.id.digital_invitation), Digital_Invitation.class);
        open((Button) findViewById(R.id.kalyanam_reminder), Kalyanam_Reminder.class);
        open((Button) findViewById(R.id.thank_guests), Thank_Guests.class);
    }

    /**
     * form is final so that the anonymous listener can capture it, and each call binds its own
     * button to its own class.
     */
    private void open(Button button, final Class<?> form) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Changeactivity.setClass(Choise_From_Three.this, form);
                startActivity(Changeactivity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back and then finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
