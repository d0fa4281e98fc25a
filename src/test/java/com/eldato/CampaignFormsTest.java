/*
 * Robolectric tests that drive the three campaign forms (Digital_Invitation, Kalyanam_Reminder,
 * Thank_Guests) through their spinners, text fields, pickers and create button. Each test first
 * writes groups and audios on the server through the CampaignTest helpers and then logs in, so the
 * forms' loaders find that data. The test then checks the campaign read back with stored or
 * campaigns. loaded, select and create wait for the form's loaders and the main looper before
 * asserting. tapCreate collects the one toast each rejected tap must show, so the tests can check
 * the order of the form's validation messages.
 */
package com.eldato;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CampaignFormsTest extends CampaignTest {

    /** The owner of locations in stubs/server/locations.txt: the stand-in keys locations by the owner's phone. */
    static final String LOCATION_OWNER = "9123456780";

    @Test
    public void invitationCreatedAsSmsAndVoice() throws Exception {
        // All three creation tests use the location owner's phone but each uses its own group
        // name, so each form gets its own group and its own audio named after that group.
        createBoth(Digital_Invitation.class, "Invitation Guests B", "INVITATION");
    }

    @Test
    public void reminderCreatedAsSmsAndVoice() throws Exception {
        createBoth(Kalyanam_Reminder.class, "Reminder Guests B", "REMINDER");
    }

    @Test
    public void thanksCreatedAsSmsAndVoice() throws Exception {
        createBoth(Thank_Guests.class, "Thanks Guests B", "THANKS");
    }

    /** Category item 1 is the form's SMS kind, item 0 its voice kind; each creation opens Campaigns. */
    private void createBoth(Class<? extends Activity> screen, String group, String kind) throws Exception {
        String phone = LOCATION_OWNER;
        group(phone, group, "9200000001", "Bala", "9200000002", "Chitra");
        // The returned audio_id is checked later against the audio_file pref, which the form
        // writes when the audio spinner item is chosen.
        String audio = audio(phone, group + " voice");
        // Takes the first location the server lists for this phone; its maps_names picks the
        // spinner item, and maps_addr and maps_url must reappear in the venue field and the
        // message.
        JSONObject location = post("show_location_details", "session_num", phone).getJSONArray("maps_lists").getJSONObject(0);
        logIn(phone);
        Activity form = loaded(screen);
        select(form, R.id.contacts_group, group);
        // select matches by substring (see index), so this text only has to occur inside the audio
        // spinner's item label.
        select(form, R.id.audio_file, ". " + group + " voice");
        select(form, R.id.maps_lists, location.getString("maps_names"));
        assertEquals(audio, prefs().getString("audio_file", ""));
        // Only Thank_Guests gets the address typed in; on the other two forms, choosing the
        // location must fill venue_address by itself, or the next assertion fails.
        if (screen == Thank_Guests.class) edit(form, R.id.venue_address, location.getString("maps_addr"));
        assertEquals(location.getString("maps_addr"), text(form, R.id.venue_address));
        // Sets every remaining field; venue_address keeps the value checked above.
        fill(form);

        // Category item 1 is chosen first and item 0 second on the same form; create already
        // asserts that campaign_id changed, and this check also proves the two ids differ.
        String sms = create(form, 1), voice = create(form, 0);
        assertNotEquals(sms, voice);
        // Each row holds the id, the expected campaign_name and the expected voice_camp; with kind
        // "REMINDER" the rows expect "REMINDER SMS" with "NO" and "REMINDER VOICE & SMS" with
        // "YES".
        for (String[] c : new String[][]{{sms, kind + " SMS", "NO"}, {voice, kind + " VOICE & SMS", "YES"}}) {
            JSONObject stored = stored(phone, c[0]);
            assertEquals(c[1], stored.getString("campaign_name"));
            assertEquals(c[2], stored.getString("voice_camp"));
            assertEquals(group, stored.getString("grp_nme"));
            // The group was made with two number/name pairs, so two contacts are expected.
            assertEquals("2", stored.getString("contacts_no"));
            // sms_date must be the sending date set by fill (14/08/2031), not the reception date.
            assertEquals("14/08/2031", stored.getString("sms_date"));
            String text = stored.getString("sms_text");
            // The message must join the reception date, time, venue name and the chosen location's
            // address, separated by commas.
            assertTrue(text, text.contains("Ravi & Priya") && text.contains("15/08/2031 07:00:Pm, Kalyana Hall, " + location.getString("maps_addr")));
            assertTrue(text, text.endsWith("Map: " + location.getString("maps_url")));
        }
    }

    @Test
    public void emptyFieldsAreToldInOrderAndCreateNothing() throws Exception {
        String phone = "9200000010", group = "Checked Guests";
        group(phone, group, "9200000001", "Bala");
        logIn(phone);
        List<Class<? extends Activity>> screens = List.of(Digital_Invitation.class, Kalyanam_Reminder.class, Thank_Guests.class);
        for (Class<? extends Activity> screen : screens) {
            Activity form = loaded(screen);
            List<String> toasts = new ArrayList<>();
            // The first tap is made with every field blank; each later tap follows the filling of
            // one more field, and each tap adds exactly one toast to the list.
            tapCreate(form, toasts);
            edit(form, R.id.mr_name, "Ravi");
            // A one-letter ms_name still draws "Fill Names...", so the second toast repeats the
            // first.
            edit(form, R.id.ms_name, "P");
            tapCreate(form, toasts);
            edit(form, R.id.ms_name, "Priya");
            tapCreate(form, toasts);
            // With the reception date set but no reception time, the form still answers "Fill
            // date/Time...".
            edit(form, R.id.reception_date, "15/08/2031");
            tapCreate(form, toasts);
            edit(form, R.id.reception_time, "07:00:Pm");
            edit(form, R.id.sending_date, "14/08/2031");
            // Both reception fields and the sending date are now set, so only the missing sending
            // time is reported.
            tapCreate(form, toasts);
            edit(form, R.id.sending_time, "06:00:Pm");
            tapCreate(form, toasts);
            edit(form, R.id.venue_name, "Kalyana Hall");
            // With venue_name set but venue_address empty, the answer stays "Fill All Fields";
            // only after the address below does create reach Campaigns.
            tapCreate(form, toasts);
            assertEquals(screen.getSimpleName(), List.of("Fill Names...", "Fill Names...", "Fill date/Time...", "Fill date/Time...",
                    "Fill Sending date/Time...", "Fill All Fields", "Fill All Fields"), toasts);
            edit(form, R.id.venue_address, "12 Temple Street");
            // Item 0 is the voice kind, so every form stores a "... VOICE & SMS" campaign.
            create(form, 0);
        }
        List<String> kinds = new ArrayList<>();
        for (JSONObject c : campaigns(phone)) kinds.add(c.getString("campaign_name"));
        // The server must list the campaigns in the order the forms created them.
        assertEquals(List.of("INVITATION VOICE & SMS", "REMINDER VOICE & SMS", "THANKS VOICE & SMS"), kinds);
    }

    @Test
    public void pickersGiveTheDayBeforeTheReceptionAndNoonAsTwelvePm() {
        logIn("9200000011");
        for (Class<? extends Activity> screen : List.of(Digital_Invitation.class, Kalyanam_Reminder.class, Thank_Guests.class)) {
            Activity form = open(screen);
            form.findViewById(R.id.reception_date).performClick();
            // 1 January 2031 is set on the reception date picker; the form must also set the
            // sending date to the day before, which crosses into 31/12/2030.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2031, Calendar.JANUARY, 1);
            assertEquals("01/01/2031", text(form, R.id.reception_date));
            assertEquals(screen.getSimpleName(), "31/12/2030", text(form, R.id.sending_date));
            // Both time fields use the same clock dialog and must give the same text.
            for (int field : new int[]{R.id.reception_time, R.id.sending_time}) {
                form.findViewById(field).performClick();
                TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
                // 12:30 must come out as "12:30:Pm", so the hour 12 counts as afternoon, not
                // morning.
                clock.updateTime(12, 30);
                clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertEquals(screen.getSimpleName(), "12:30:Pm", text(form, field));
            }
        }
    }


    /** Opens the form and lets its loaders fill the group spinner. */
    private static Activity loaded(Class<? extends Activity> screen) {
        // The form counts as loaded only once the group spinner shows the group saved in the
        // selected_group pref.
        Activity form = open(screen);
        Spinner groups = form.findViewById(R.id.contacts_group);
        await(() -> groups.getAdapter() != null && groups.getSelectedItem() != null
                && groups.getSelectedItem().equals(prefs().getString("selected_group", "")));
        return form;
    }

    /** Picks the spinner item that contains the text, once the spinner's loader has filled it. */
    private static void select(Activity form, int id, String item) {
        Spinner spinner = form.findViewById(id);
        // Waiting is needed because the spinner's items arrive from a loader; index is worked out
        // again after the wait.
        await(() -> spinner.getAdapter() != null && index(spinner, item) >= 0);
        spinner.setSelection(index(spinner, item));
        // Spinner selection callbacks are posted to the main looper, so idling makes listeners,
        // such as the one that writes audio_file, run before the test goes on.
        shadowIdle();
    }

    private static int index(Spinner spinner, String item) {
        // Returns the first item whose text contains the given text, or -1 when none does, which
        // keeps select's await waiting.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) if (spinner.getAdapter().getItem(i).toString().contains(item)) return i;
        return -1;
    }

    private static void shadowIdle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void edit(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static void fill(Activity form) {
        edit(form, R.id.mr_name, "Ravi");
        edit(form, R.id.ms_name, "Priya");
        edit(form, R.id.reception_date, "15/08/2031");
        edit(form, R.id.reception_time, "07:00:Pm");
        edit(form, R.id.venue_name, "Kalyana Hall");
        edit(form, R.id.sending_date, "14/08/2031");
        edit(form, R.id.sending_time, "06:00:Pm");
    }

    private static void tapCreate(Activity form, List<String> toasts) {
        // Counting the toasts before the tap makes the check fail when a tap shows no toast or
        // more than one.
        int shown = ShadowToast.shownToastCount();
        form.findViewById(R.id.create_campaign).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        toasts.add(ShadowToast.getTextOfLatestToast());
    }

    /** Taps create with the category item; the form opens Campaigns with prefs campaign_id. */
    private static String create(Activity form, int category) {
        ((Spinner) form.findViewById(R.id.category)).setSelection(category);
        // Lets the category spinner's listener run before create is tapped, so the chosen kind is
        // the one that gets used.
        shadowIdle();
        // The previous id is kept to prove that this tap stored a new campaign_id.
        String before = prefs().getString("campaign_id", "");
        form.findViewById(R.id.create_campaign).performClick();
        // A one-element array is used because the lambda can only capture effectively final
        // variables; it holds whatever nextStarted returned.
        Class<?>[] next = {null};
        await(() -> (next[0] = nextStarted(form)) != null);
        assertEquals(Campaigns.class, next[0]);
        assertNotEquals(before, prefs().getString("campaign_id", ""));
        return prefs().getString("campaign_id", "");
    }

    private static JSONObject stored(String phone, String id) throws Exception {
        // Searches the decoded campaigns for the id and fails the test when the server does not
        // have it.
        for (JSONObject c : campaigns(phone)) if (c.getString("campaign_id").equals(id)) return c;
        throw new AssertionError("campaign " + id + " not on the server");
    }
}
