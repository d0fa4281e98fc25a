/*
 * Opens each list screen for a user with no data and checks the toast each one shows when its list
 * comes back empty.
 */
package com.eldato;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class EmptyListsTest extends AppTest {

    private static String toastOf(Class<? extends android.app.Activity> screen) {
        // Clearing old toasts first makes the wait below end only on a toast from this screen.
        ShadowToast.reset();
        Robolectric.buildActivity(screen).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachListSaysItIsEmpty() {
        logIn("9300000021");
        prefs().edit().putString("group_name", "Family").commit();
        assertEquals("No Audios Found..", toastOf(Choosed_Audios_lists.class));
        assertEquals("No Maps Created", toastOf(Choosed_Maps_lists.class));
        assertEquals("No Groups Created...", toastOf(Contacts_Lists.class));
    }
}
