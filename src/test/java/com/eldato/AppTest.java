package com.eldato;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in this JVM. What the
 * stand-in "sends" by SMS or call it prints; the tests read those lines as the phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static AppServer server;
    static final ByteArrayOutputStream network = new ByteArrayOutputStream();

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override public void write(int b) {
                    synchronized (network) { network.write(b); }
                    out.write(b);
                }
            }, true));
            server = AppServer.start(0, Paths.get("stubs/server/locations.txt"));
        }
        System.setProperty("eldato.server", "http://127.0.0.1:" + server.port());
    }

    /** Everything the stand-in has sent to phones so far. */
    static String network() {
        synchronized (network) { return network.toString(); }
    }

    /** The last line the stand-in sent to this phone by SMS, after "SMS to <phone>: ". */
    static String lastSmsTo(String phone) {
        String text = null;
        for (String line : network().split("\n")) {
            if (line.startsWith("SMS to " + phone + ": ")) text = line.substring(("SMS to " + phone + ": ").length());
        }
        return text;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shopuser", 0);
    }

    /** Lets the app's background tasks answer: runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static Class<?> nextStarted(Activity activity) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }

    /** A call to the stand-in through the app's JSONParser, for setup and checks. */
    static JSONObject post(String call, String... namesAndValues) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        return new JSONParser().makeHttpRequest("http://x/appserver/" + call + ".php", "POST", params);
    }

    static void logIn(String phone) {
        prefs().edit().putString("phone_num", phone).putString("ctry", "91").commit();
    }

    /** Lays the list out and gives the text of view textId in each row, once the rows have their text. */
    static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        await(() -> {
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
            return !texts.contains("");
        });
        return texts;
    }

    /** The first view of the type in the tree from view down, view itself first. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's tap in the middle of a row, a second after anything before it, so that two taps are no double tap. */
    static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
