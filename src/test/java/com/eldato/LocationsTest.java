/*
 * Tests the saved-locations screen against locations the server already holds for two users. open
 * logs in and waits for the list adapter, shown reads the rows back as text, and choose taps a row
 * and then an item of the popup menu it opens. onServer asks the server directly, so a deleted
 * location can be checked by its id and not only by what the screen shows.
 */
package com.eldato;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Users 9876543210 and 9123456780 own the locations of stubs/server/locations.txt. */
public class LocationsTest extends AppTest {

    private Choosed_Maps_lists open(String phone) {
        logIn(phone);
        Choosed_Maps_lists screen = Robolectric.buildActivity(Choosed_Maps_lists.class).setup().get();
        // The adapter is set once the locations arrive, so a non-null adapter marks the list as
        // loaded.
        await(() -> ((ListView) screen.findViewById(R.id.groups_lists)).getAdapter() != null);
        return screen;
    }

    private static List<String> shown(Choosed_Maps_lists screen) {
        ListAdapter rows = ((ListView) screen.findViewById(R.id.groups_lists)).getAdapter();
        List<String> names = new ArrayList<>();
        // Returns an empty list while no adapter is set.
        for (int i = 0; rows != null && i < rows.getCount(); i++) names.add((String) rows.getItem(i));
        return names;
    }

    private static JSONObject onServer(String phone, String name) throws Exception {
        JSONArray maps = post("show_location_details", "session_num", phone).getJSONArray("maps_lists");
        // Returns the first entry whose maps_names equals the name exactly, or null when none
        // does.
        for (int i = 0; i < maps.length(); i++) if (maps.getJSONObject(i).getString("maps_names").equals(name)) return maps.getJSONObject(i);
        return null;
    }

    /** Taps the row, then the item of the popup menu the row opens. */
    private static void choose(Choosed_Maps_lists screen, int row, String item) {
        ListView list = screen.findViewById(R.id.groups_lists);
        // The row view comes from the adapter itself, so the item click reaches the list's
        // listener with the same view the row would show.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The popup is taken as the application's latest popup window, so it must be the one the
        // row click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < menu.getCount(); i++)
            if (menu.getAdapter().getItem(i).toString().equals(item)) {
                // Items are matched on their toString text, and the first entry with that title is
                // clicked; if none matches, the test fails below.
                menu.performItemClick(null, i, i);
                return;
            }
        fail("no menu item " + item);
    }

    @Test
    public void listsTheUsersLocations() {
        Choosed_Maps_lists screen = open("9876543210");
        assertEquals(Arrays.asList("1. Lakshmi Mahal", "2. Green Park Hall"), shown(screen));
        // After loading, the screen shows the toast Maps2.
        assertEquals("Maps2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseKeepsTheLocationsPlaceAndShowsItOnAMap() {
        Choosed_Maps_lists screen = open("9876543210");
        choose(screen, 1, "Choose");
        // Row 1, Green Park Hall, has its coordinates stored as strings under lat and long.
        assertEquals("13.0850", prefs().getString("lat", ""));
        assertEquals("80.2101", prefs().getString("long", ""));
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        // The same coordinates form a geo URI opened with ACTION_VIEW, which hands the place to a
        // maps app.
        assertEquals(Uri.parse("geo:13.0850,80.2101"), shown.getData());
    }

    @Test
    public void deleteRemovesTheLocationFromTheServer() throws Exception {
        // The id is read before any change, so the server can be checked for it after the delete.
        String id = onServer("9123456780", "Lake Side Gardens").getString("maps_ids");
        Choosed_Maps_lists screen = open("9123456780");
        List<String> before = shown(screen);
        // The location is in the last row, so deleting it leaves the earlier rows and their
        // numbers unchanged.
        int row = before.size() - 1;
        assertTrue(before.get(row).endsWith(". Lake Side Gardens"));
        choose(screen, row, "Cancel");
        // Cancel closes the menu without changing the list.
        assertEquals(before, shown(screen));
        choose(screen, row, "Delete");
        ListView list = screen.findViewById(R.id.groups_lists);
        // Waits until the reloaded list no longer names the location.
        await(() -> list.getAdapter() != null && !shown(screen).toString().contains("Lake Side Gardens"));
        assertEquals(before.subList(0, row), shown(screen));
        // The server's answer must no longer hold this id in any maps_ids field.
        assertFalse(post("show_location_details", "session_num", "9123456780").toString().contains("\"maps_ids\":\"" + id + "\""));
    }
}
