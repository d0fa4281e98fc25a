/*
 * Checks the free demo allowance of Demo_Reminder. Each pick taps a demo button, chooses a row in
 * the list dialog it opens, waits for the latest dialog to close and returns the toast. After one
 * call and two SMS, the user is told the demo is complete and no further message goes out.
 */
package com.eldato;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DemoTest extends AppTest {

    /** Taps the button, then the row of the list in the dialog it opens; gives the toast that answers. */
    private static String pick(Demo_Reminder demo, int button, int row) {
        demo.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView list = choose.findViewById(R.id.listView1);
        // shadowOf performs the item click through the list's listener, as a tap on that row
        // would.
        shadowOf(list).performItemClick(row);
        // Taken after the click, so it is whichever dialog is latest then; the toast is read only
        // once that dialog is gone.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void freeDemoCallsAndSmsThenAllowanceEnds() {
        logIn("9100000050");
        Demo_Reminder demo = Robolectric.buildActivity(Demo_Reminder.class).setup().get();

        assertEquals("10 Secs Calling For Testing Service..", pick(demo, R.id.demo_reminder, 0));
        // The network log shows the number with 91 in front of its ten digits.
        assertTrue(network().contains("CALL to 919100000050 via 919100000050: demo reminder call"));
        assertTrue(demo.findViewById(R.id.testing_layout).isShown());

        assertEquals("Test Sms Initiated...", pick(demo, R.id.demo_invitation, 2));
        assertTrue(network().contains("SMS to 919100000050: THANK GUESTS DEMO for 9100000050"));
        assertEquals("Test Sms Initiated...", pick(demo, R.id.demo_invitation, 0));
        assertTrue(network().contains("SMS to 919100000050: INVITATION DEMO for 9100000050"));

        // The fourth pick is refused whether it asks for an SMS or, on the next line, a call.
        assertEquals("Your Free Demo Completed...", pick(demo, R.id.demo_invitation, 1));
        assertEquals("Your Free Demo Completed...", pick(demo, R.id.demo_reminder, 0));
        assertFalse(network().contains("REMINDER DEMO for 9100000050"));
    }
}
