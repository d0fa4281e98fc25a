/*
 * Checks four RecyclerView adapters for a row that is reused before its earlier binding has shown.
 * Each adapter makes one row and binds it to position 1, then to position 0. After the main looper
 * idles, the row must show position 0's name, Anu. The field holding the name differs by row type,
 * so rebind takes it as a function.
 */
package com.eldato;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RowsTest extends AppTest {

    /**
     * Each array has two positions; NAMES gives Anu at 0 and Babu at 1.
     */
    private static final String[] SNO = {"1", "2"}, NAMES = {"Anu", "Babu"}, OTHERS = {"9000000001", "9000000002"};

    /** A row that scrolls off and back is bound twice at once: once the main thread is idle it shows the later position. */
    @Test
    public void aRowBoundTwiceShowsTheLaterPosition() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        rebind(host, new HLV_Contacts_names(host, SNO, NAMES, OTHERS), row -> row.contact_name);
        rebind(host, new Hlv_location_lists(host, SNO, NAMES, OTHERS, OTHERS), row -> row.session1);
        rebind(host, new HLVAdapter_Contacts_list2(host, SNO, NAMES, OTHERS), row -> row.session1);
        rebind(host, new HLV_Audios_List(host, SNO, NAMES, OTHERS), row -> row.session1);
    }

    private static <H extends RecyclerView.ViewHolder> void rebind(Activity host, RecyclerView.Adapter<H> adapter, Function<H, TextView> name) {
        H row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        // Runs any work the bindings posted; if position 1's update ran last, Babu would be shown
        // instead of Anu.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's simple name is the failure message, so a failure names the adapter that
        // showed the wrong row.
        assertEquals(adapter.getClass().getSimpleName(), "Anu", name.apply(row).getText().toString());
    }
}
