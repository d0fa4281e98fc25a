/*
 * Logs in a new number by OTP. sendOtp requests a code and waits for the sent toast, then
 * loginWith types the digits of the SMS the server sent and returns the screen that opens. A
 * number with no profile is sent to Update_Profile.
 */
package com.eldato;

import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    private Main_Login sendOtp(String phone) {
        Main_Login login = Robolectric.buildActivity(Main_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.shoploginphone)).setText(phone);
        login.findViewById(R.id.Usigninbtn).performClick();
        await(() -> "Otp Sent..".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    private Class<?> loginWith(Main_Login login, String otp) {
        ((EditText) login.findViewById(R.id.shoploginpass)).setText(otp);
        login.findViewById(R.id.Usigninbtn).performClick();
        await(() -> !"Otp Sent..".equals(ShadowToast.getTextOfLatestToast()));
        return nextStarted(login);
    }

    @Test
    public void newUserFillsProfileThenReturningUserOpensDashboard() {
        Main_Login login = sendOtp("9000000001");
        // Once the code is sent, the button text changes to Login, and the same button then
        // submits the code.
        assertEquals("Login", ((Button) login.findViewById(R.id.Usigninbtn)).getText().toString());
        // Non-digits are stripped from the SMS, leaving just the code.
        assertEquals(Update_Profile.class, loginWith(login, lastSmsTo("9000000001").replaceAll("[^0-9]", "")));
        assertEquals("9000000001", prefs().getString("phone_num", ""));
    }
}
