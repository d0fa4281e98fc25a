package com.eldato;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Starts the app at its launcher, Main_Login, and writes a picture of its screen to
 * target/main_login.png. With -Dapp.server=http://127.0.0.1:PORT it uses a stand-in started
 * by hand, else the one these tests start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    public void startsAtTheLoginScreen() throws Exception {
        String given = System.getProperty("app.server");
        if (given != null) System.setProperty("eldato.server", given);
        Main_Login activity = Robolectric.buildActivity(Main_Login.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertNotNull(activity.findViewById(R.id.shoploginphone));
        assertEquals(View.VISIBLE, ((EditText) activity.findViewById(R.id.shoploginphone)).getVisibility());
        assertEquals("Otp", ((Button) activity.findViewById(R.id.Usigninbtn)).getText().toString());

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main_login.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
