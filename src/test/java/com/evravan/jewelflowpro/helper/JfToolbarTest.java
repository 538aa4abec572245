/*
 * Checks that JfToolbar.setUp and its banner methods style a screen from the shared SingletonClass
 * settings map: colours, title, status bar, secure flag, navigation icon and its click, and banner
 * images fetched from the cdn setting. Each test builds a real activity and swaps its content for
 * the toolbar layout, optionally inside a DrawerLayout, before calling setUp. Tests change the
 * settings map in place. tearDown resets Glide and stops any local HTTP server a test started.
 */
package com.evravan.jewelflowpro.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.MyAccountActivity;
import com.evravan.jewelflowpro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class JfToolbarTest {
    /**
     * This is the singleton's own map, so a put here changes the values JfToolbar reads.
     */
    private final Map<String, String> settings = SingletonClass.getinstance().settings;
    private HttpServer server;

    @After
    public void tearDown() {
        // server is null in tests that started none.
        Glide.tearDown();
        if (server != null) server.stop(0);
    }

    /** A screen whose layout includes the toolbar, optionally inside a drawer. */
    private static <T extends Activity> T screen(Class<T> type, boolean withDrawer) {
        // The activity first runs its own setup. setContentView then replaces that content with a
        // bare CoordinatorLayout holding only R.layout.toolbar, so setUp works on just those
        // views.
        T act = Robolectric.buildActivity(type).setup().get();
        CoordinatorLayout main = new CoordinatorLayout(act);
        act.getLayoutInflater().inflate(R.layout.toolbar, main, true);
        if (withDrawer) {
            DrawerLayout drawer = new DrawerLayout(act);
            drawer.setId(View.generateViewId());
            drawer.addView(main, new ViewGroup.LayoutParams(-1, -1));
            // A drawer needs a content child plus a child with START gravity to open. This child
            // is 300 px wide and matches the parent's height (-1).
            drawer.addView(new FrameLayout(act), new DrawerLayout.LayoutParams(300, -1, Gravity.START));
            act.setContentView(drawer);
        } else {
            act.setContentView(main);
        }
        return act;
    }

    /**
     * Toolbar adds its navigation button as an ImageButton child. The first one found is returned,
     * or null when there is none.
     */
    private static ImageButton navButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        return null;
    }

    @Test
    public void screenGetsColouredToolbarWithBackArrowTitleAndCount() {
        // Set before setUp so that setUp can add FLAG_SECURE, which is checked below.
        settings.put("block_screenshots", "Yes");
        MyAccountActivity act = screen(MyAccountActivity.class, false);
        JfToolbar jt = new JfToolbar();
        Toolbar toolbar = jt.setUp(act, null, "My Account", 0, 0);

        // Expected colours are parsed from the same settings keys, so the test follows whatever
        // values the map holds.
        assertEquals(Color.parseColor(settings.get("nav_bar_bg_color")), ((ColorDrawable) act.findViewById(R.id.rvToolbarBg).getBackground()).getColor());
        TextView title = act.findViewById(R.id.toolbar_title);
        assertEquals("My Account", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(Color.parseColor(settings.get("nav_bar_foreground_color")), title.getCurrentTextColor());
        assertEquals(Color.parseColor(settings.get("android_status_bar_color")), act.getWindow().getStatusBarColor());
        assertEquals(toolbar, act.findViewById(R.id.toolbar));
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        jt.setTitleText("Profile");
        assertEquals("Profile", title.getText().toString());
        // The assertions require the count view to be visible and List_btn to be gone.
        jt.showMatrixCount("24");
        assertEquals("24", ((TextView) act.findViewById(R.id.matrix_cnt)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.matrix_cnt).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.List_btn).getVisibility());

        ImageButton back = navButton(toolbar);
        assertNotNull(back);
        assertFalse(act.isFinishing());
        // Without a drawer, the navigation button acts as back and finishes the activity.
        back.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void mainScreenGetsDrawerToggleTextMenuIconAndLogo() {
        // With these settings the toolbar must show the logo image and make the title INVISIBLE,
        // which keeps its space in the layout.
        settings.put("menu_icon_style", "text");
        settings.put("show_navigation_title", "No");
        MainActivity act = screen(MainActivity.class, true);
        // setContentView made the drawer the only child of android.R.id.content.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        Toolbar toolbar = new JfToolbar().setUp(act, drawer, "Home", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, act.findViewById(R.id.toolbarImg).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.toolbar_title).getVisibility());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_menu, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        navButton(toolbar).performClick();
        // Robolectric does not draw frames: play the drawing that moves the drawer on a device.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Each round gives the drawer's settling slide one step. There are up to 50 rounds of
            // 20 ms of looper time.
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void bannersShowCategoryImageFromCdnOrWelcomeText() throws Exception {
        // The same test resource image is served for every request.
        byte[] png;
        try (InputStream in = JfToolbarTest.class.getResourceAsStream("/banner.png")) {
            png = in.readAllBytes();
        }
        // The server's handler thread appends to this list while the test thread reads it.
        CopyOnWriteArrayList<String> paths = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context answers any path with the PNG and status 200, and records the path so
        // the requested URL can be checked.
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // Port 0 gave a free port. The cdn setting points at that port plus a bucket path, and
        // banner URLs are built under it.
        settings.put("cdn", "http://127.0.0.1:" + server.getAddress().getPort() + "/jewelflow-uploads/");

        MyAccountActivity act = screen(MyAccountActivity.class, false);
        JfToolbar jt = new JfToolbar();
        jt.setUp(act, null, "Rings", 0, 0);
        jt.showCollapsingBanner(act, "Rings", "Women", "rings.png");
        ImageView image = act.findViewById(R.id.collapsingBannerImage);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the ImageView no longer shows the myaccountbg drawable, that
        // is, until Glide has delivered the fetched bitmap.
        while (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.myaccountbg && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The request is the cdn path, then uploads/branding_image/category/, then the file name
        // given to showCollapsingBanner.
        assertEquals("/jewelflow-uploads/uploads/branding_image/category/rings.png", paths.get(0));
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.myaccountbg, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Women", ((TextView) act.findViewById(R.id.bannerTitle)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.collapsingBanner).getVisibility());

        // With an empty account image setting, the account banner must show the welcome text with
        // app_name over the local myaccountbg drawable.
        settings.put("android_my_account_image", "");
        jt.showCollapsingBannerAccount(act, 0);
        TextView bannerTitle = act.findViewById(R.id.bannerTitle);
        assertEquals("Welcome to " + settings.get("app_name"), bannerTitle.getText().toString());
        assertEquals(View.VISIBLE, bannerTitle.getVisibility());
        assertEquals(R.drawable.myaccountbg, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Still one request, so the account banner fetched nothing.
        assertEquals(1, paths.size());
    }
}
