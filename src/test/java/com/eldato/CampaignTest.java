/*
 * Shared helpers for the campaign tests. group, audio and campaign post the same parameters the
 * app's screens send, to set up data before a screen opens. campaigns and ids read a user's
 * campaigns back from show_my_campaigns2 with every value URL-decoded. open, text and rows start a
 * screen and read its views once the loaders have filled them.
 */
package com.eldato;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** Campaign screens: users, groups, audios and campaigns set up on the stand-in through the app's JSONParser. */
public abstract class CampaignTest extends AppTest {

    /** A group of the user, from number, name pairs. */
    static void group(String phone, String name, String... numbersAndNames) throws Exception {
        // The name/value pairs are collected in a list and passed to post as a flat array.
        List<String> p = new ArrayList<>(List.of("session_num", phone, "group_name", name));
        // Numbers and names are read two at a time; an odd count throws
        // ArrayIndexOutOfBoundsException on the last number.
        for (int i = 0; i < numbersAndNames.length; i += 2)
            p.addAll(List.of("choosed_contacts[]", numbersAndNames[i], "choosed_names[]", numbersAndNames[i + 1]));
        // The test fails unless the server answers value 1.
        org.junit.Assert.assertEquals(1, post("create_contact_group", p.toArray(new String[0])).getInt("value"));
    }

    static String audio(String phone, String name) throws Exception {
        // Sends a fixed short Base64 audio_string and returns the audio_id the server assigns.
        return post("upload_audio", "session_num", phone, "audio_name", name, "audio_string", "UklGRiQAAABXQVZF").getString("audio_id");
    }

    /** A campaign as a form sends it; voice when attempts is given. */
    static String campaign(String phone, String call, String group, String mr, String venue, String date, String time, String attempts) throws Exception {
        // The date and time arguments become sending_date and sending_time, while the reception
        // date and time are fixed, so the lists show the given date as the send date.
        List<String> p = new ArrayList<>(List.of("action_perform", attempts == null ? "SMS" : "voice", "session_num", phone,
                "group_name", group, "mr_name", mr, "ms_name", "Priya", "creating_for", "SELF", "reception_date", "20/12/2031",
                "reception_time", "07:00:Pm", "venue_name", venue, "venue_details", "12 Temple Street", "sending_date", date,
                "sending_time", time, "maps_ids", ""));
        // Voice campaigns also get from_number, which is the phone with "91" before it, for
        // example 9200000020 becomes 919200000020.
        if (attempts != null) p.addAll(List.of("category", "VOICE & SMS", "from_number", "91" + phone, "voice_attempts", attempts, "audio_file", ""));
        return post(call, p.toArray(new String[0])).getString("campaign_id");
    }

    /** The user's campaigns on the server (show_my_campaigns2), values decoded; empty when it answers 2. */
    static List<JSONObject> campaigns(String phone) throws Exception {
        JSONObject answer = post("show_my_campaigns2", "session_num", phone);
        List<JSONObject> list = new ArrayList<>();
        // optJSONArray returns null when groups_lists is missing, and the loop condition then
        // leaves the list empty.
        JSONArray rows = answer.optJSONArray("groups_lists");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i), decoded = new JSONObject();
            for (java.util.Iterator<String> k = row.keys(); k.hasNext(); ) {
                String key = k.next();
                // Each value is read as a string and decoded as UTF-8 form encoding, so "+"
                // becomes a space and percent escapes become characters.
                decoded.put(key, URLDecoder.decode(row.getString(key), "UTF-8"));
            }
            list.add(decoded);
        }
        return list;
    }

    static List<String> ids(String phone) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject c : campaigns(phone)) ids.add(c.getString("campaign_id"));
        return ids;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen's RecyclerView once its adapter has the given number of rows, laid out. */
    static RecyclerView rows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        // Measuring and laying out at a fixed 1080 by 4000 makes the layout manager create row
        // views, so findViewByPosition can return them for the tests.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

}
