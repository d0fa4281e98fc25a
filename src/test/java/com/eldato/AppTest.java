package com.eldato;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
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
}
