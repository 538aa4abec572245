package com.evravan.jewelflowpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravan.jewelflowpro.fragment.FullScreenFragment;
import com.evravan.jewelflowpro.fragment.SubProductFragment;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProductScreenTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start("127.0.0.1", 0, new File("stubs/data"));
        SingletonClass.getinstance().settings.put("server_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    FullScreenActivity open(Intent intent) throws InterruptedException {
        ActivityController<FullScreenActivity> c = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        FullScreenActivity a = c.get();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fullscreen_container) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void smoke() throws Exception {
        FullScreenActivity a = open(new Intent());
        FullScreenFragment f = (FullScreenFragment) a.getSupportFragmentManager().findFragmentById(R.id.fullscreen_container);
        StringBuilder sb = new StringBuilder();
        texts(f.getView(), sb);
        System.out.println("SCREEN: " + sb);
    }
}
