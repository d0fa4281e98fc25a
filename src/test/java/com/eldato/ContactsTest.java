/*
 * Robolectric tests for Contacts_Lists, which shows one group's contacts, adds contacts picked
 * from the phone and deletes them. Phonebook is registered under the contacts authority as the
 * phone's contacts, and pick drives MultiContactPickerActivity and hands its result back to the
 * screen. Each test checks the screen's count and rows through count and shown, and the group on
 * the server through onServer.
 */
package com.eldato;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wafflecopter.multicontactpicker.MultiContactPickerActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTest {

    /** The phone's contacts provider: Devi has no number, so no phone row, as on a phone. */
    public static class Phonebook extends ContentProvider {
        /**
         * Each entry holds a contact id, a name and a number; the numbers are written in different
         * formats, and one number is too short.
         */
        static final String[][] PEOPLE = {{"1", "Anu", "+91 98765-43210"}, {"2", "Babu", "044 2434 5678"},
                {"3", "Chitra", "12345"}, {"4", "Devi", null}, {"5", "Elan", "94440 00111"}};

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                // Only Phone.CONTENT_URI gets rows, and a person with no number gets none, so the
                // picker lists four people.
                if (!uri.equals(Phone.CONTENT_URI) || person[2] == null) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the columns the caller asks for are filled; any other column is null.
                    row[i] = projection[i].equals(Phone.CONTACT_ID) ? person[0] : projection[i].equals(Phone.DISPLAY_NAME) ? person[1]
                            : projection[i].equals(Phone.NUMBER) ? person[2] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Contacts_Lists openGroup(String phone, String group) {
        logIn(phone);
        // Contacts_Lists reads the group to show from the group_name pref.
        prefs().edit().putString("group_name", group).commit();
        return Robolectric.buildActivity(Contacts_Lists.class).setup().get();
    }

    private static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.count)).getText().toString();
    }

    private static List<String> shown(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> names = rows(list, R.id.contact_name), numbers = rows(list, R.id.contact_mobile);
        List<String> shown = new ArrayList<>();
        // Names and numbers are paired by position, giving entries such as "Ravi 9000011111".
        for (int i = 0; i < names.size(); i++) shown.add(names.get(i) + " " + numbers.get(i));
        return shown;
    }

    private static List<String> onServer(String phone, String group) throws Exception {
        JSONArray contacts = post("show_group_contacts", "session_num", phone, "group_name", group).getJSONArray("contacts");
        List<String> held = new ArrayList<>();
        for (int i = 0; i < contacts.length(); i++)
            held.add(contacts.getJSONObject(i).getString("contacts_name") + " " + contacts.getJSONObject(i).getString("grp_contacts"));
        return held;
    }

    @Test
    public void showsTheGroupsContactsWithTheirCount() {
        post("create_contact_group", "session_num", "9300000001", "group_name", "Family",
                "choosed_contacts[]", "9000011111", "choosed_names[]", "Ravi", "choosed_contacts[]", "9000022222", "choosed_names[]", "Sita");
        Contacts_Lists screen = openGroup("9300000001", "Family");
        await(() -> count(screen).length() > 0);
        assertEquals("TOTAL CONTACTS : 2", count(screen));
        assertEquals(Arrays.asList("Ravi 9000011111", "Sita 9000022222"), shown(screen));
    }

    @Test
    public void addsThePickedContactsByTheirLastTenDigits() throws Exception {
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Contacts_Lists screen = openGroup("9300000002", "Friends");
        // Rows 0 to 2 are Anu, Babu and Chitra; only the last ten digits are kept, so "+91
        // 98765-43210" gives 9876543210 and "044 2434 5678" gives 4424345678, and Chitra's "12345"
        // is not added, which leaves two contacts.
        pick(screen, 0, 1, 2);
        await(() -> count(screen).length() > 0);
        assertEquals("TOTAL CONTACTS : 2", count(screen));
        assertEquals(Arrays.asList("Anu 9876543210", "Babu 4424345678"), onServer("9300000002", "Friends"));
        assertEquals(Arrays.asList("Anu 9876543210", "Babu 4424345678"), shown(screen));

        // Anu leaves the group, then is unticked in the picker, which shows the last picks ticked: only the picks now are sent
        post("delete_contacts_mobile", "session_num", "9300000002", "list_name", "Friends", "grp_mobile", "9876543210");
        pick(screen, 0);
        // Babu is still in the group, so the answer is "Already Created...", and Anu, who was
        // unticked, is not added again.
        await(() -> "Already Created...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Babu 4424345678"), onServer("9300000002", "Friends"));
    }

    /** Opens the picker from the screen, taps the rows given, confirms, and hands the picks back to the screen. */
    private static void pick(Contacts_Lists screen, int... rows) {
        // The floating button must open the picker for a result.
        screen.findViewById(R.id.fab_l).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiContactPickerActivity.class.getName(), asked.intent.getComponent().getClassName());

        MultiContactPickerActivity picker = Robolectric.buildActivity(MultiContactPickerActivity.class, asked.intent).setup().get();
        // In the picker's layout, child 1 is the contact list and child 0 is the control that
        // confirms the picks.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView people = (ListView) layout.getChildAt(1);
        assertEquals(4, people.getCount());
        // Each tap goes through the list's item click with a row view from the adapter, as a
        // finger tap would, and toggles that contact.
        for (int i : rows) people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
        layout.getChildAt(0).performClick();
        // Passes the picker's result code and intent back to the screen, as if the picker had
        // finished.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void deletesTheTappedContact() throws Exception {
        post("create_contact_group", "session_num", "9300000003", "group_name", "Office",
                "choosed_contacts[]", "9000033333", "choosed_names[]", "Kala", "choosed_contacts[]", "9000044444", "choosed_names[]", "Mani");
        Contacts_Lists screen = openGroup("9300000003", "Office");
        await(() -> count(screen).length() > 0);
        shown(screen);
        tapRow(screen.findViewById(R.id.recycler_view), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button deletes the first contact; the test waits until the count drops to 1
        // and then checks the screen and the server.
        await(() -> count(screen).equals("TOTAL CONTACTS : 1"));
        assertEquals(Arrays.asList("Mani 9000044444"), shown(screen));
        assertEquals(Arrays.asList("Mani 9000044444"), onServer("9300000003", "Office"));
    }
}
