/*
 * Runs one app screen under Robolectric against a local StubServer serving stubs/data, then writes
 * a PNG of its window and prints its visible texts. The screen class and the intent extras come
 * from system properties. The server is started and pointAppAt called before the activity is
 * built, so the screen's first requests reach it.
 */
package com.evravan.jewelflowpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evravan.jewelflowpro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the server stand-in and one screen under Robolectric, as the README says:
 * -Dscreen=FullScreenActivity (default) or AddUpdateProductActivity, -Dextras=key=value,...
 * Saves the screen as target/screen.png and prints its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start("127.0.0.1", 0, new File("stubs/data"));
        ScreenTestBase.pointAppAt(server);
        Intent intent = new Intent();
        // Each comma-separated pair is split at its first '=', so "a=b=c" gives key a and value
        // "b=c". Items without '=' are skipped, and that includes the empty default.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // Only matrix_position becomes an int extra, so "matrix_position=3" puts the int 3;
            // parseInt throws on a non-numeric value.
            if (key.equals("matrix_position")) intent.putExtra(key, Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        // The property names a class in the app package; asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName("com.evravan.jewelflowpro." + System.getProperty("screen", "FullScreenActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // About three seconds of idling, 300 rounds with a 10 ms sleep each, lets server replies
        // from other threads post back to the main looper and be laid out.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels in a bitmap the size of the decor
        // view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
        System.out.println(ScreenTestBase.texts(root));
        server.stop();
    }
}
