/*
 * Drives the audio screens end to end against the backend that AppTest starts: listing a user's
 * audios, playing, deleting and generating a clip, and recording then uploading a named one. Each
 * test uses its own phone number, so audios that other tests store never appear in its list. Setup
 * and checks call the backend directly through post. The screens are built with Robolectric and
 * driven by clicks, row taps and dialog buttons, with await letting their background tasks finish.
 */
package com.eldato;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AudiosTest extends AppTest {

    /**
     * Arbitrary bytes, including one above 127 and a zero, so the Base64 round trip must keep
     * every byte value.
     */
    private static final byte[] CLIP = {'R', 'I', 'F', 'F', 1, 2, 3, (byte) 200, 0, 7};

    /**
     * Uploads directly to the backend and returns the id it assigns, which is also the name of the
     * file a played clip is saved under.
     */
    private static String upload(String phone, String name, byte[] clip) throws Exception {
        return post("upload_audio", "session_num", phone, "audio_name", name,
                "audio_string", Base64.encodeToString(clip, Base64.NO_WRAP)).getString("audio_id");
    }

    private static JSONArray audiosOf(String phone) throws Exception {
        JSONObject answer = post("show_audio_files", "session_num", phone);
        // A status other than 1 is read as no audios.
        return answer.getInt("value") == 1 ? answer.getJSONArray("audio_lists") : new JSONArray();
    }

    /**
     * Stores the phone in prefs before the activity is built, so it is already there when the
     * screen starts.
     */
    private Choosed_Audios_lists open(String phone) {
        logIn(phone);
        return Robolectric.buildActivity(Choosed_Audios_lists.class).setup().get();
    }

    /**
     * Waits until the list has an adapter, then for every row's name text to be non-empty.
     */
    private static List<String> names(Choosed_Audios_lists screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null);
        return rows(list, R.id.session1);
    }

    @Test
    public void listsTheUsersAudios() throws Exception {
        upload("9300000011", "Welcome song", CLIP);
        upload("9300000011", "Thanks note", CLIP);
        Choosed_Audios_lists screen = open("9300000011");
        // Rows keep the upload order and are numbered from 1.
        assertEquals(Arrays.asList("Welcome song", "Thanks note"), names(screen));
        assertEquals(Arrays.asList("1", "2"), rows(screen.findViewById(R.id.recycler_view), R.id.snos));
    }

    @Test
    public void playDownloadsTheClipOnceAndOpensItInAPlayer() throws Exception {
        String id = upload("9300000012", "Welcome song", CLIP);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Choosed_Audios_lists screen = open("9300000012");
        names(screen);
        // Two rounds: the second tap must open the player as well, with the file already in
        // Downloads.
        for (int time = 0; time < 2; time++) {
            tapRow(screen.findViewById(R.id.recycler_view), 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] started = new Intent[1];
            await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, started[0].getAction());
            assertEquals("audio/*", started[0].getType());
            assertEquals(Uri.fromFile(new File(downloads, id)), started[0].getData());
            // The saved file holds exactly the uploaded bytes.
            assertArrayEquals(CLIP, Files.readAllBytes(new File(downloads, id).toPath()));
        }

        screen.findViewById(R.id.record_status).performClick(); // the row's own play icon, on a file no player can open
        assertEquals("Audio Cannot Be Played...", ShadowToast.getTextOfLatestToast());
        File played = new File(downloads, "playaudio.mp3"); // now the phone can play the file
        // MediaInfo(500, 0) registers a 500 ms clip with no preparation delay at that URI, so the
        // shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.fromFile(played)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the screen creates, to check its state afterwards.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        screen.findViewById(R.id.record_status).performClick();
        assertArrayEquals(CLIP, Files.readAllBytes(played.toPath()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    @Test
    public void aClipThatIsNotSavedIsFetchedAgainAndReplacesAnOldFile() throws Exception {
        String id = upload("9300000017", "Welcome song", CLIP);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), id);
        saved.mkdirs(); // a folder in its place: the clip cannot be written
        Choosed_Audios_lists screen = open("9300000017");
        names(screen);
        tapRow(screen.findViewById(R.id.recycler_view), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // While the write fails, no player may start.
        await(() -> "Audio Not Saved...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        saved.delete();
        // A stale file at the same path must be overwritten with the fetched clip, not reused.
        Files.write(saved.toPath(), "an old file".getBytes());
        tapRow(screen.findViewById(R.id.recycler_view), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(screen).getNextStartedActivity() != null);
        assertArrayEquals(CLIP, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void deletesTheTappedAudio() throws Exception {
        upload("9300000013", "Old song", CLIP);
        upload("9300000013", "New song", CLIP);
        Choosed_Audios_lists screen = open("9300000013");
        names(screen);
        tapRow(screen.findViewById(R.id.recycler_view), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "Audio Deleted...".equals(ShadowToast.getTextOfLatestToast()));
        // The first row, Old song, is the one deleted; the list reloads without it and the backend
        // keeps a single audio.
        assertEquals(Arrays.asList("New song"), names(screen));
        assertEquals(1, audiosOf("9300000013").length());
    }

    @Test
    public void generatesAnAudioForTheChosenRelation() {
        Choosed_Audios_lists screen = open("9300000014");
        // A new user starts with no audios; waiting for this toast also lets the first fetch
        // finish before the button is used.
        await(() -> "No Audios Found..".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.fab_l).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.category)).setSelection(2);
        dialog.findViewById(R.id.generate_voice).performClick();
        await(() -> "Audio Generated..".equals(ShadowToast.getTextOfLatestToast()));
        // Spinner index 2 yields the SISTER relation in the generated clip's name.
        assertEquals(Arrays.asList("Generated voice for SISTER"), names(screen));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing()); // no "Please Wait..." left
    }

    private Audio_Recorder openRecorder(String phone) {
        // Granting RECORD_AUDIO first makes the first record tap start recording instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Choosed_Audios_lists list = open(phone);
        await(() -> "No Audios Found..".equals(ShadowToast.getTextOfLatestToast()));
        list.findViewById(R.id.fab_l).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_group).performClick();
        // The list screen only requests the recorder activity, so the test builds it from that
        // intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Audio_Recorder.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Audio_Recorder.class, intent).setup().get();
    }

    @Test
    public void recordsAndUploadsANamedAudio() throws Exception {
        Audio_Recorder recorder = openRecorder("9300000015");
        TextView record = recorder.findViewById(R.id.record);
        record.performClick();
        assertEquals("Stop", record.getText().toString());
        // The test writes the clip itself into the recorder's cache file between start and stop,
        // then checks that these exact bytes come back from the backend.
        byte[] voice = {3, 1, 4, 1, 5, 9, 2, 6};
        Files.write(new File(recorder.getCacheDir(), "recorded_audio.3gp").toPath(), voice);
        record.performClick();
        assertEquals("Record Again", record.getText().toString());
        ((EditText) recorder.findViewById(R.id.audio_name)).setText("My voice");
        recorder.findViewById(R.id.upload).performClick();
        // A successful upload finishes the recorder after starting the list.
        await(recorder::isFinishing);
        assertEquals(Choosed_Audios_lists.class, nextStarted(recorder));
        JSONArray audios = audiosOf("9300000015");
        assertEquals(1, audios.length());
        assertEquals("My voice", audios.getJSONObject(0).getString("audio_name"));
        assertArrayEquals(voice, Base64.decode(audios.getJSONObject(0).getString("audio_string"), Base64.DEFAULT));
    }

    @Test
    public void uploadNeedsARecordingAndAName() throws Exception {
        Audio_Recorder recorder = openRecorder("9300000016");
        // Nothing has been recorded yet.
        recorder.findViewById(R.id.upload).performClick();
        assertEquals("Record Audio First...", ShadowToast.getTextOfLatestToast());
        // Starts a recording; an upload while it runs is refused even though the file now holds
        // bytes.
        recorder.findViewById(R.id.record).performClick();
        Files.write(new File(recorder.getCacheDir(), "recorded_audio.3gp").toPath(), new byte[]{1, 2, 3});
        recorder.findViewById(R.id.upload).performClick();
        assertEquals("Record Audio First...", ShadowToast.getTextOfLatestToast());
        // Stops the recording; the file holds bytes but the name is still empty.
        recorder.findViewById(R.id.record).performClick();
        recorder.findViewById(R.id.upload).performClick();
        assertEquals("Audio Name...?", ShadowToast.getTextOfLatestToast());
        // None of the refused uploads reached the backend, and the screen stays open.
        assertEquals(0, audiosOf("9300000016").length());
        assertFalse(recorder.isFinishing());
    }
}
