package com.evravan.jewelflowpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravan.jewelflowpro.fragment.FullScreenFragment;
import com.evravan.jewelflowpro.fragment.SubProductFragment;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.stub.StubServer;

import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in on a free port, points the app at it and opens the product screen. */
public abstract class ScreenTestBase {
    protected StubServer server;
    protected ActivityController<FullScreenActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start("127.0.0.1", 0, new File("stubs/data"));
        pointAppAt(server);
    }

    /** Points the app's server, image and S3 settings at the stand-in. */
    public static void pointAppAt(StubServer server) {
        SingletonClass s = SingletonClass.getinstance();
        s.settings.put("server_url", server.baseUrl());
        s.settings.put("cdn", server.baseUrl() + SingletonClass.BUCKET_NAME + "/");
        s.settings.put("aws_s3_endpoint", server.baseUrl());
        s.IMG_THUMB_FOLDER = s.settings.get("cdn") + "uploads/design_uploads/thumb_image/";
    }

    /** The sample designs of stubs/data, for a test to change before serve. */
    protected static JSONArray sampleProducts() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(new File("stubs/data/products.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Restarts the stand-in with these designs and the sample users. */
    protected void serve(JSONArray products) throws Exception {
        Path dir = Files.createTempDirectory("data");
        Files.write(dir.resolve("products.json"), products.toString().getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("stubs/data/users.json").toPath(), dir.resolve("users.json"));
        server.stop();
        server = StubServer.start("127.0.0.1", 0, dir.toFile());
        pointAppAt(server);
    }

    /** FileProvider caches its roots statically, while each Robolectric test has new folders. */
    public static void clearFileProviderCache() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() throws InterruptedException {
        // A reply still on its way would hide its loader in the next test, whose new window it then upsets.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        server.stop();
        SingletonClass s = SingletonClass.getinstance();
        s.loginFlag = "0";
        s.userId = "";
        s.cartCount = 0;
        s.shortlistCount = 0;
        s.in_cart_id_list_design.clear();
        s.in_wishList_id_list_design.clear();
    }

    /** Runs the main looper until done holds (server replies arrive there), 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under v, joined by " | ". */
    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first visible TextView under v whose text is exactly text. */
    protected static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the product screen with intent and waits for its product to be shown. */
    protected FullScreenActivity open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        FullScreenActivity activity = controller.get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fullscreen_container) != null);
        idle();
        return activity;
    }

    protected FullScreenActivity open(int matrixPosition) throws InterruptedException {
        return open(new Intent().putExtra("matrix_position", matrixPosition));
    }

    protected static FullScreenFragment screen(FullScreenActivity activity) {
        return (FullScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fullscreen_container);
    }

    protected static SubProductFragment page(FullScreenActivity activity, int page) {
        return screen(activity).subProductFragmentList.get(page);
    }
}
