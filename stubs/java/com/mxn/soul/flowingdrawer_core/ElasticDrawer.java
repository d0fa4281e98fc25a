// Stands in for ElasticDrawer of the FlowingDrawer library (package
// com.mxn.soul.flowingdrawer_core), which no registry serves. A small replacement written for
// this project, not the original library: a plain support DrawerLayout (first child the content,
// second child the menu with layout_gravity="start") whose events are handed on to the listener
// the callers use.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class ElasticDrawer extends DrawerLayout {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 8;

    /** Touch mode in which the drawer opens by a swipe from the edge. */
    private static final int TOUCH_MODE_BEZEL = 1;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    private int state = STATE_CLOSED;

    public ElasticDrawer(Context context) {
        super(context);
    }

    public ElasticDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchMode(int mode) {
        setDrawerLockMode(mode == TOUCH_MODE_BEZEL ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED);
    }

    public void setOnDrawerStateChangeListener(final OnDrawerStateChangeListener listener) {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                listener.onDrawerSlide(slideOffset, (int) (slideOffset * drawerView.getWidth()));
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                changeState(listener, STATE_OPEN);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                changeState(listener, STATE_CLOSED);
            }
        });
    }

    private void changeState(OnDrawerStateChangeListener listener, int newState) {
        int oldState = state;
        state = newState;
        listener.onDrawerStateChange(oldState, newState);
    }

    public void openMenu() {
        openDrawer(GravityCompat.START);
    }

    public void closeMenu() {
        closeDrawer(GravityCompat.START);
    }
}
