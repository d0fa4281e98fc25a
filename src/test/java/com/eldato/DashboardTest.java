/*
 * Drives the admin dashboard as a user would and checks where each tile and drawer item leads.
 * Tiles and drawer entries are tapped, and the intent the dashboard starts is read back from
 * Robolectric's shadow. That screen is then built from the intent and checked against data first
 * posted to the server or read from it. The static helpers clickDrawerItem and find locate views
 * by menu title or by type through a depth-first walk of the view tree, and SessionTest reuses
 * clickDrawerItem. Each dashboard is built only after logging in with a phone number, through
 * dashboardOf.
 */
package com.eldato;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /** Opens the drawer and taps the row of the menu item, as a person would. */
    static void clickDrawerItem(Activity dashboard, int itemId) {
        ((FlowingDrawer) dashboard.findViewById(R.id.drawerlayout)).openMenu();
        // Idling the main looper runs the drawer's opening work, so the menu rows are laid out and
        // can be found below.
        shadowOf(Looper.getMainLooper()).idle();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The menu item's title is the text to look for, so the row is found by what it shows
        // rather than by a view id.
        View row = find(nav, nav.getMenu().findItem(itemId).getTitle().toString());
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // If the matching TextView has no click listener, the loop above climbs to the nearest
        // ancestor that has one, and that view is clicked.
        row.performClick();
        // Idles again so the work the click posted, such as starting a screen or swapping a
        // fragment, has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search: v itself is checked first, then each child subtree in index
     * order, and the first view of the given type wins. It returns null when the tree has none;
     * for example, a dialog decor view holding one EditText gives that EditText.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Same depth-first walk, but it matches a TextView whose whole text equals the given string
     * exactly. A partial or differently cased text is not a match, and null is returned when
     * nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Logs in with the given number first, then builds and fully sets up the dashboard activity.
     */
    private static Admin_Dashboard1 dashboardOf(String phone) {
        logIn(phone);
        return Robolectric.buildActivity(Admin_Dashboard1.class).setup().get();
    }

    /** The screen the drawer item started, started itself. */
    private static <T extends Activity> T openFromDrawer(Admin_Dashboard1 dashboard, int itemId, Class<T> screen) {
        // Clicks the drawer item and asserts that the next started intent targets the expected
        // class by name. It then builds that class from the same intent, so any extras the
        // dashboard put on it reach the new screen.
        clickDrawerItem(dashboard, itemId);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void tilesOpenTheirScreens() {
        // Tiles are tapped in array order and each started class is collected, so the expected
        // list below keeps the same order: manage_tokens opens Choise_From_Three, generate_tokens
        // opens Demo_Reminder, and so on.
        Admin_Dashboard1 d = dashboardOf("9100000010");
        int[] tiles = {R.id.manage_tokens, R.id.generate_tokens, R.id.alert_setting, R.id.tokenreports, R.id.patients};
        List<Class<?>> opened = new ArrayList<>();
        for (int tile : tiles) {
            d.findViewById(tile).performClick();
            opened.add(nextStarted(d));
        }
        assertEquals(Arrays.asList(Choise_From_Three.class, Demo_Reminder.class, Tutorial.class, My_Campaigns_list.class,
                Delivery_Reports_lists.class), opened);
    }

    @Test
    public void drawerContactsAsksGroupThenShowsItsContacts() {
        // Repeated choosed_contacts[] and choosed_names[] keys form two parallel arrays paired by
        // position. They give the group Family two members: 9100000091 as Anbu and 9100000092 as
        // Bala.
        post("create_contact_group", "session_num", "9100000011", "group_name", "Family",
                "choosed_contacts[]", "9100000091", "choosed_names[]", "Anbu", "choosed_contacts[]", "9100000092", "choosed_names[]", "Bala");
        Admin_Dashboard1 d = dashboardOf("9100000011");
        clickDrawerItem(d, R.id.nav_contacts);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the dialog's view tree receives the group name, which must match
        // the group posted above.
        find(ask.getWindow().getDecorView(), EditText.class).setText("Family");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen name is kept in preferences under group_name before the contacts screen
        // opens.
        assertEquals("Family", prefs().getString("group_name", ""));
        Intent started = shadowOf(d).getNextStartedActivity();
        assertEquals(Contacts_Lists.class.getName(), started.getComponent().getClassName());

        Contacts_Lists list = Robolectric.buildActivity(Contacts_Lists.class, started).setup().get();
        TextView count = list.findViewById(R.id.count);
        // The count text is filled only after the contacts arrive, so the test waits for it; the
        // two contacts posted give "TOTAL CONTACTS : 2".
        await(() -> count.getText().toString().equals("TOTAL CONTACTS : 2"));
        assertEquals(Arrays.asList("Anbu", "Bala"), rows(list.findViewById(R.id.recycler_view), R.id.contact_name));
    }

    @Test
    public void drawerAudiosShowsTheUsersAudios() {
        // Generating an audio for SELF first gives this user one audio, shown with the text
        // checked below.
        post("generate_audio", "session_num", "9100000012", "creating_for", "SELF");
        Choosed_Audios_lists list = openFromDrawer(dashboardOf("9100000012"), R.id.nav_audios, Choosed_Audios_lists.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null);
        assertEquals(Arrays.asList("Generated voice for SELF"), rows(rv, R.id.session1));
    }

    @Test
    public void drawerLocationsShowsTheUsersLocations() {
        // This number already owns the two locations listed below, so no setup post is needed.
        Choosed_Maps_lists list = openFromDrawer(dashboardOf("9876543210"), R.id.nav_locations, Choosed_Maps_lists.class);
        ListView lv = list.findViewById(R.id.groups_lists);
        await(() -> lv.getAdapter() != null);
        List<Object> shown = new ArrayList<>();
        // Items are read through the adapter, so the numbering prefix such as "1. " is part of
        // each shown string.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) shown.add(lv.getAdapter().getItem(i));
        assertEquals(Arrays.asList("1. Lakshmi Mahal", "2. Green Park Hall"), shown);
    }

    /**
     * Asks the server directly for the price the screen should show for 500 contacts and "2
     * ATTEMPTS" of the given reminder type. It returns price, dollar price and contents in the
     * same order that shownPrice reads them.
     */
    private static List<String> serverPrice(String type) throws Exception {
        JSONObject a = post("show_price_details", "session_num", "9100000013", "contacts_count", "500",
                "attempt_count", "2 ATTEMPTS", "reminder_type", type);
        return Arrays.asList(a.getString("price"), a.getString("dollor_price"), a.getString("contents"));
    }

    private static List<String> shownPrice(View f) {
        List<String> shown = new ArrayList<>();
        // Reads the three result views in the same order as serverPrice, so the two lists compare
        // item by item.
        for (int id : new int[]{R.id.price_text, R.id.dollor_view, R.id.contents}) shown.add(((TextView) f.findViewById(id)).getText().toString());
        return shown;
    }

    @Test
    public void drawerPriceShowsServerPriceForSmsAndForVoice() throws Exception {
        Admin_Dashboard1 d = dashboardOf("9100000013");
        clickDrawerItem(d, R.id.nav_price);
        // The price drawer item swaps a fragment into content_frame rather than starting a screen,
        // so the fragment's view is what gets checked.
        View f = d.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertTrue(f.isShown());
        ((Spinner) f.findViewById(R.id.contacts)).setSelection(2);
        ((Spinner) f.findViewById(R.id.attempts)).setSelection(1);
        // The spinner positions 2 and 1 set above are expected to stand for 500 contacts and "2
        // ATTEMPTS", the values serverPrice sends. Idling lets the selection listeners run.
        shadowOf(Looper.getMainLooper()).idle();
        f.findViewById(R.id.searchprice).performClick();
        // The search answers asynchronously; a non-empty price text marks that the first answer
        // has arrived.
        await(() -> ((TextView) f.findViewById(R.id.price_text)).length() > 0);
        List<String> voice = serverPrice("VOICE & SMS");
        assertEquals(voice, shownPrice(f));

        ((Spinner) f.findViewById(R.id.reminder_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // With reminder type at position 1, the SMS-only case compared below, the attempts row is
        // hidden.
        assertEquals(View.GONE, f.findViewById(R.id.attemptlayout).getVisibility());
        f.findViewById(R.id.searchprice).performClick();
        // Waits for any change from the voice result rather than for a non-empty price, because
        // the old price text stays shown until the second answer replaces it.
        await(() -> !shownPrice(f).equals(voice));
        List<String> sms = serverPrice("SMS ONLY");
        assertEquals(sms, shownPrice(f));
        // Guards against both reminder types showing the same price, which would let the check
        // above pass even if the type never reached the server.
        assertNotEquals(voice.get(0), sms.get(0));
    }

    @Test
    public void tutorialShowsSixSections() {
        Tutorial t = Robolectric.buildActivity(Tutorial.class).setup().get();
        int[] ids = {R.id.title1, R.id.title2, R.id.title3, R.id.title4, R.id.title5, R.id.title6,
                R.id.content1, R.id.content2, R.id.content3, R.id.content4, R.id.content5, R.id.content6};
        // isShown also requires every ancestor to be visible, so a hidden section fails even when
        // its text is set.
        for (int id : ids) assertTrue(((TextView) t.findViewById(id)).length() > 0 && t.findViewById(id).isShown());
    }

    @Test
    public void choiceOpensEachOfTheThreeForms() {
        Choise_From_Three c = Robolectric.buildActivity(Choise_From_Three.class).setup().get();
        List<Class<?>> opened = new ArrayList<>();
        // Buttons are tapped in order and the started classes are compared as a list, pairing
        // digital_invitation, kalyanam_reminder and thank_guests with their forms.
        for (int id : new int[]{R.id.digital_invitation, R.id.kalyanam_reminder, R.id.thank_guests}) {
            c.findViewById(id).performClick();
            opened.add(nextStarted(c));
        }
        assertEquals(Arrays.asList(Digital_Invitation.class, Kalyanam_Reminder.class, Thank_Guests.class), opened);
    }
}
