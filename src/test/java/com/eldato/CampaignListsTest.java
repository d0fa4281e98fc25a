/*
 * Robolectric tests for the screens that show campaigns: Campaigns, My_Campaigns_list,
 * Delivery_Reports_lists and Delivery_Reports_Details. Each test writes a group and campaigns on
 * the server through CampaignTest, logs in and opens a screen. It then waits for the screen's
 * loader with rows or await, and drives the list dialogs with click, which checks a button's label
 * before tapping it. The lists pass the chosen campaign to the next screen through the campaign_id
 * and delivery_id prefs, and the tests check the screen and, through ids, the server.
 */
package com.eldato;

import android.app.Activity;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CampaignListsTest extends CampaignTest {

    /**
     * Three number/name pairs, so every group built from this has three contacts, as the list rows
     * show.
     */
    static final String[] CONTACTS = {"9200000000", "Anand", "9200000001", "Bala", "9200000002", "Chitra"};

    @Test
    public void campaignsShowsTheChosenCampaignDecoded() throws Exception {
        // The group name holds "&" and an apostrophe, and the screen must show it exactly as
        // written.
        String phone = "9200000020", group = "Amma & Appa's Friends";
        group(phone, group, "9200000001", "Bala", "9200000002", "Chitra");
        campaign(phone, "create_invitation_campaign", group, "Arun", "Śrī Mahal", "01/09/2031", "06:00:Pm", null);
        // Only this middle campaign, created as voice with attempts, is chosen; the campaigns
        // before and after it make sure the screen shows the chosen one and not the first or last.
        String chosen = campaign(phone, "create_campaign", group, "Ravi", "Śrī Mahal", "10/09/2031", "07:30:Pm", "2 ATTEMPTS");
        campaign(phone, "create_thanks_campaign", group, "Kumar", "Śrī Mahal", "21/09/2031", "09:00:Pm", null);
        logIn(phone);
        // Campaigns finds the campaign to show through this pref.
        prefs().edit().putString("campaign_id", chosen).commit();

        Campaigns screen = open(Campaigns.class);
        await(() -> !text(screen, R.id.group_name).isEmpty());
        assertEquals(group, text(screen, R.id.group_name));
        String message = text(screen, R.id.sms_text);
        // create_campaign produces the reminder wording; "Priya" is the fixed ms_name sent by
        // campaign.
        assertTrue(message, message.startsWith("Reminder: the wedding reception of Ravi & Priya") && message.contains("Śrī Mahal"));
        // Nothing has been paid or sent, so the status fields must read UNPAID and PENDING.
        assertEquals(List.of("10/09/2031", "07:30:Pm", "2", "2.40", "UNPAID", "PENDING"),
                List.of(text(screen, R.id.send_date), text(screen, R.id.send_time), text(screen, R.id.contacts_count),
                        text(screen, R.id.pay_amount), text(screen, R.id.payment_status), text(screen, R.id.campaign_status)));
    }

    @Test
    public void myCampaignsListsEditsAndDeletes() throws Exception {
        String phone = "9200000030";
        group(phone, "Family", CONTACTS);
        String first = campaign(phone, "create_invitation_campaign", "Family", "Ravi", "Hall", "01/10/2031", "06:00:Pm", null);
        String second = campaign(phone, "create_thanks_campaign", "Family", "Ravi", "Hall", "02/10/2031", "09:00:Pm", "1 ATTEMPTS");
        logIn(phone);

        My_Campaigns_list list = open(My_Campaigns_list.class);
        // rows waits for both campaigns and lays them out; row 0 must be the first one created.
        RecyclerView rv = rows(list, 2);
        assertEquals(first, text(rv.getLayoutManager().findViewByPosition(0), R.id.session2));
        View row = rv.getLayoutManager().findViewByPosition(1);
        // The second row's session1 reads "Campaign 2", and its contact count is 3 because the
        // group was built from CONTACTS.
        assertEquals(List.of("Campaign 2", second, "02/10/2031", "09:00:Pm", "3", "PENDING"),
                List.of(text(row, R.id.session1), text(row, R.id.session2), text(row, R.id.send_date), text(row, R.id.send_time),
                        text(row, R.id.contacts_no), text(row, R.id.status)));

        // Tapping a row opens a dialog; its positive "Edit Campaign" button must start Campaigns
        // with that row's id stored in campaign_id.
        tapRow(rv, 1);
        click(DialogInterface.BUTTON_POSITIVE, "Edit Campaign");
        assertEquals(Campaigns.class, nextStarted(list));
        assertEquals(second, prefs().getString("campaign_id", ""));

        tapRow(rv, 0);
        // In this list the negative "Delete" opens a second dialog, and its positive "Delete"
        // confirms the delete; afterwards only the second campaign remains, both on screen and on
        // the server.
        click(DialogInterface.BUTTON_NEGATIVE, "Delete");
        click(DialogInterface.BUTTON_POSITIVE, "Delete");
        rv = rows(list, 1);
        assertEquals(second, text(rv.getLayoutManager().findViewByPosition(0), R.id.session2));
        assertEquals(List.of(second), ids(phone));
    }

    @Test
    public void deliveryReportsListViewsAndDeletes() throws Exception {
        String phone = "9200000040";
        group(phone, "Family", CONTACTS);
        String first = campaign(phone, "create_invitation_campaign", "Family", "Ravi", "Hall", "01/10/2031", "06:00:Pm", null);
        String second = campaign(phone, "create_campaign", "Family", "Ravi", "Hall", "02/10/2031", "09:00:Pm", "3 ATTEMPTS");
        logIn(phone);

        Delivery_Reports_lists list = open(Delivery_Reports_lists.class);
        RecyclerView rv = rows(list, 2);
        assertEquals(first, text(rv.getLayoutManager().findViewByPosition(0), R.id.session2));

        tapRow(rv, 0);
        // "View Reports" must store the row's id under both campaign_id and delivery_id.
        click(DialogInterface.BUTTON_POSITIVE, "View Reports");
        assertEquals(Delivery_Reports_Details.class, nextStarted(list));
        assertEquals(first, prefs().getString("campaign_id", ""));
        assertEquals(first, prefs().getString("delivery_id", ""));

        tapRow(rv, 1);
        // Here a single negative "Delete" removes the campaign with no second dialog, unlike
        // My_Campaigns_list.
        click(DialogInterface.BUTTON_NEGATIVE, "Delete");
        rv = rows(list, 1);
        assertEquals(first, text(rv.getLayoutManager().findViewByPosition(0), R.id.session2));
        assertEquals(List.of(first), ids(phone));
    }

    @Test
    public void deliveryReportIsCompletedOnlyOncePaidAndSent() throws Exception {
        String phone = "9200000050";
        group(phone, "Guests", CONTACTS);
        // The sending date is set to yesterday so that sending is already due; the report must
        // still say not completed until the campaign is paid.
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        String id = campaign(phone, "create_campaign", "Guests", "Ravi", "Hall", yesterday, "06:00:Am", "3 ATTEMPTS");
        logIn(phone);
        // Sets both prefs the way "View Reports" would.
        prefs().edit().putString("campaign_id", id).putString("delivery_id", id).commit();

        Delivery_Reports_Details unpaid = open(Delivery_Reports_Details.class);
        await(() -> "Campaign Not Completed...".equals(ShadowToast.getTextOfLatestToast()) && !text(unpaid, R.id.campaign_status).isEmpty());
        assertEquals("CAMPAIGN NOT COMPLETED", text(unpaid, R.id.campaign_status));

        // Marks the campaign paid on the server, then opens a new report screen so it loads again.
        server.markPaid(phone, id);
        Delivery_Reports_Details report = open(Delivery_Reports_Details.class);
        await(() -> "CAMPAIGN COMPLETED".equals(text(report, R.id.campaign_status)));
        RecyclerView rv = rows(report, 3);
        // Bala answered at attempt 1 and Chitra at attempt 2, so later attempts show "-"; the
        // summary below then counts 1, 1 and 0 reached per attempt and 2 of 3 reached over 3
        // attempts.
        String[][] expected = {{"1", "Anand", "9200000000", "NOT ANSWERED", "NOT ANSWERED", "NOT ANSWERED"},
                {"2", "Bala", "9200000001", "ANSWERED", "-", "-"}, {"3", "Chitra", "9200000002", "NOT ANSWERED", "ANSWERED", "-"}};
        int[] ids = {R.id.snos, R.id.contact_name, R.id.contact_mobile, R.id.attempt1, R.id.attempt2, R.id.attempt3};
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < ids.length; j++) assertEquals(expected[i][j], text(rv.getLayoutManager().findViewByPosition(i), ids[j]));
        // total contacts, reached at attempt 1, 2, 3, reached in all, attempts
        assertEquals(List.of("3", "1", "1", "0", "2", "3"), List.of(text(report, R.id.contacts_count), text(report, R.id.pay_amount),
                text(report, R.id.payment_status), text(report, R.id.send_date), text(report, R.id.send_time), text(report, R.id.from_number)));
    }

    @Test
    public void listsTellNoCampaignsAndNoAnswer() {
        // A new phone with no groups makes both lists toast "No Groups Created...".
        logIn("9200000060");
        assertEquals("No Groups Created...", toastOf(My_Campaigns_list.class));
        assertEquals("No Groups Created...", toastOf(Delivery_Reports_lists.class));
        String server = System.getProperty("eldato.server");
        // Pointing the app at port 1 on the loopback address makes its request fail, which must
        // give "Connect To Internet..."; the finally block puts the old address back for the tests
        // after this one.
        System.setProperty("eldato.server", "http://127.0.0.1:1");
        try {
            assertEquals("Connect To Internet...", toastOf(My_Campaigns_list.class));
        } finally {
            System.setProperty("eldato.server", server);
        }
    }

    private static String toastOf(Class<? extends Activity> screen) {
        // Counting toasts before opening the screen makes the wait end only on a toast shown by
        // this screen.
        int shown = ShadowToast.shownToastCount();
        open(screen);
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a button of the dialog on top, checked by its label; the dialog answers through the main looper. */
    private static void click(int which, String label) {
        // Checking that the latest dialog is an AlertDialog and that the button's label matches
        // makes a wrong dialog fail here instead of after a wrong click.
        assertTrue("no dialog", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Button b = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        assertEquals(label, b.getText().toString());
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
