// Stands in for FlowingDrawer of the FlowingDrawer library (package
// com.mxn.soul.flowingdrawer_core), which no registry serves. A small replacement written for
// this project, not the original library: everything is in ElasticDrawer, a plain support
// DrawerLayout.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

public class FlowingDrawer extends ElasticDrawer {

    public FlowingDrawer(Context context) {
        super(context);
    }

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
