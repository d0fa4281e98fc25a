/*
 * Covers sign-in and the profile screen: OTP login by typed code and by an incoming SMS broadcast,
 * and refusal of bad input and of an unreachable server. It also covers editing a profile and
 * reading it back, refusing a profile without a name, and logging out. saveProfile posts a profile
 * directly so the number counts as a returning user. profileScreen builds Update_Profile and waits
 * for the dialog it shows while loading to close before any field is read.
 */
package com.eldato;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    static void saveProfile(String phone, String name) {
        // The server answers value 1 when the profile is stored; any other answer fails the test
        // here, before any screen is exercised.
        assertEquals(1, post("update_profile", "phone_num", phone, "name", name, "email_addr", "meena@example.com", "pincode", "600017", "gender", "FEMALE").optInt("value"));
    }

    private static Main_Login typePhoneAndTap(Main_Login login, String phone) {
        ((EditText) login.findViewById(R.id.shoploginphone)).setText(phone);
        login.findViewById(R.id.Usigninbtn).performClick();
        return login;
    }

    /** An incoming SMS-DELIVER PDU (3GPP, UCS-2 text) from the given number. */
    private static byte[] deliverPdu(String from, String text) {
        // Fields are written in SMS-DELIVER order: service-centre length, first octet, sender
        // address, protocol id, coding scheme, timestamp and user data.
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        // Zero length means no service-centre address follows.
        p.write(0);
        p.write(0x04);
        // The address length counts digits, not bytes.
        p.write(from.length());
        p.write(0x81);
        // Digits go two to a byte with the second digit in the high nibble: "99" becomes 0x99 and
        // "12" becomes 0x21. An odd last digit is padded with 0xF, so a lone "3" becomes 0xF3.
        for (int i = 0; i < from.length(); i += 2)
            p.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | from.charAt(i) - '0');
        p.write(0);
        // This coding scheme marks the text as UCS-2, matching the UTF-16BE bytes written below.
        p.write(0x08);
        p.write(new byte[]{0x52, 0x10, 0x10, 0, 0, 0, 0}, 0, 7);
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 text the user-data length counts bytes, two per character.
        p.write(ud.length);
        p.write(ud, 0, ud.length);
        return p.toByteArray();
    }

    @Test
    public void returningUserLogsInByIncomingSms() {
        saveProfile("9100000001", "Meena");
        Main_Login login = typePhoneAndTap(Robolectric.buildActivity(Main_Login.class).setup().get(), "9100000001");
        await(() -> "Otp Sent..".equals(ShadowToast.getTextOfLatestToast()));
        // The body is the SMS the server sent to the user, holding the code, and it arrives from a
        // sender number that appears nowhere else in the test.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("9999900000", lastSmsTo("9100000001"))}).putExtra("format", "3gpp");
        // Sending it as a system broadcast lets the login screen receive it as a real SMS; the
        // test then expects login without the code being typed.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        await(() -> "Logged In...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Admin_Dashboard1.class, nextStarted(login));
    }

    @Test
    public void loginRefusesShortPhoneWrongOtpAndNoAnswer() {
        Main_Login login = typePhoneAndTap(Robolectric.buildActivity(Main_Login.class).setup().get(), "910000000");
        // Nine digits are refused at once with a toast.
        assertEquals("Mobie...?", ShadowToast.getTextOfLatestToast());
        // No dialog was shown, which is the sign that no request went out.
        assertNull("no request sent", ShadowDialog.getLatestDialog());

        // Points the app at localhost port 1, where the test expects nothing to answer, so the
        // screen must show its no-connection toast.
        System.setProperty("eldato.server", "http://127.0.0.1:1");
        try {
            typePhoneAndTap(login, "9100000002");
            await(() -> "Connect To Internet...".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so later requests and later tests reach the test server even if
            // the wait fails.
            System.setProperty("eldato.server", "http://127.0.0.1:" + server.port());
        }
        typePhoneAndTap(login, "9100000002");
        await(() -> "Otp Sent..".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.shoploginpass)).setText("000000");
        // The typed 000000 is expected to be refused as a wrong code.
        login.findViewById(R.id.Usigninbtn).performClick();
        await(() -> "Wrong Otp.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code starts no screen.
        assertNull(nextStarted(login));
    }

    private static Update_Profile profileScreen(Intent intent) {
        Update_Profile p = Robolectric.buildActivity(Update_Profile.class, intent).setup().get();
        // Taken right after setup, so it is the dialog shown while the profile loads; the fields
        // are read only after it closes.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
        return p;
    }

    private static String text(Update_Profile p, int id) {
        return ((EditText) p.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownUpdatedAndKept() {
        saveProfile("9100000003", "Meena");
        logIn("9100000003");
        Admin_Dashboard1 dashboard = Robolectric.buildActivity(Admin_Dashboard1.class).setup().get();
        DashboardTest.clickDrawerItem(dashboard, R.id.nav_profile);
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The intent from the drawer is kept and reused below to reopen the screen after saving.
        Update_Profile p = profileScreen(opened);
        // The fields must show what saveProfile stored.
        assertEquals(Arrays.asList("Meena", "meena@example.com", "600017", "FEMALE"), Arrays.asList(text(p, R.id.username),
                text(p, R.id.email), text(p, R.id.pincode), ((Spinner) p.findViewById(R.id.gender_details)).getSelectedItem()));

        ((EditText) p.findViewById(R.id.username)).setText("Ravi");
        ((EditText) p.findViewById(R.id.email)).setText("ravi@example.com");
        ((EditText) p.findViewById(R.id.pincode)).setText("625001");
        ((Spinner) p.findViewById(R.id.gender_details)).setSelection(0);
        p.findViewById(R.id.registerbtn).performClick();
        await(() -> "Profile Updated...".equals(ShadowToast.getTextOfLatestToast()));
        // Saving returns to the dashboard.
        assertEquals(Admin_Dashboard1.class, nextStarted(p));

        Update_Profile again = profileScreen(opened);
        // The reopened screen shows the edits, and gender position 0 reads back as MALE.
        assertEquals(Arrays.asList("Ravi", "ravi@example.com", "625001", "MALE"), Arrays.asList(text(again, R.id.username),
                text(again, R.id.email), text(again, R.id.pincode), ((Spinner) again.findViewById(R.id.gender_details)).getSelectedItem()));
    }

    @Test
    public void profileWithoutNameIsNotSaved() {
        logIn("9100000004");
        Update_Profile p = profileScreen(new Intent());
        ((EditText) p.findViewById(R.id.email)).setText("x@example.com");
        p.findViewById(R.id.registerbtn).performClick();
        // Only the email is filled; without a name, the save is refused with this toast.
        await(() -> "Profile Not Updated...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(p));
        // A fresh screen for the same user shows an empty email, so nothing was stored.
        assertEquals("", text(profileScreen(new Intent()), R.id.email));
    }

    @Test
    public void logOutForgetsUserAndOpensLogin() {
        logIn("9100000005");
        Update_Profile p = profileScreen(new Intent());
        p.findViewById(R.id.log_out).performClick();
        assertEquals("Logged Out...!", ShadowToast.getTextOfLatestToast());
        assertEquals(Main_Login.class, nextStarted(p));
        // Logging out clears every stored preference, not just the phone number.
        assertTrue(prefs().getAll().isEmpty());
    }
}
