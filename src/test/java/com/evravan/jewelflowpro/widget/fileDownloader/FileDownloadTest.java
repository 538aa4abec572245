/*
 * Exercises Downloader and PDFTools against a local HttpServer that returns one small body for any
 * path under /files/. Downloader results are read from the first notification's title
 * ("Downloaded" or "Failed") and from its content intent. PDFTools results come back through its
 * callback, through started activities and through toasts. Waits use ScreenTestBase.waitFor, which
 * idles the main looper until work posted from other threads has arrived. The last test plays the
 * DownloadManager's part by hand: it sets the request's status, writes the file and sends the
 * completion broadcast itself.
 */
package com.evravan.jewelflowpro.widget.fileDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evravan.jewelflowpro.ScreenTestBase.clearFileProviderCache;
import static com.evravan.jewelflowpro.ScreenTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {
    /**
     * Sent for every /files/ request, so saved files can be compared with it by content and
     * length.
     */
    private static final byte[] BODY = "%PDF-1.4 catalogue".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    /**
     * Counts hits under /files/. It shows that opening a PDF a second time reads the saved file
     * instead of fetching again.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test gets new folders. Clearing
        // the cache lets the new folders resolve.
        clearFileProviderCache();
        // As on a device, the public Downloads folder lies inside external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Port 0 picks a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /files/ has a handler, so every other path gets the server's 404.
        server.createContext("/files/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Returns the title of the first posted notification, or null before any has been posted.
     */
    private static String notificationTitle(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (shadowOf(nm).getAllNotifications().isEmpty()) return null;
        return shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void downloadsFileIntoDownloadsAndNotifies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The arguments are file name, MIME type and URL. The assertions expect the file in the
        // public Downloads folder.
        new Downloader(context, Color.BLUE).startDownload("stock.xls", Downloader.FILE_TYPE_EXCEL, base + "stock.xls");
        waitFor(() -> "Downloaded".equals(notificationTitle(context)));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "stock.xls");
        assertEquals(new String(BODY, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Notification done = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The saved intent is what tapping the notification starts; its URI must carry the app's
        // provider authority.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.evravan.jewelflowpro.provider", open.getData().getAuthority());
        // For an image download, the notification's intent carries FILE_TYPE_IMAGE as its type.
        new Downloader(context, Color.BLUE).startDownload("ring.png", Downloader.FILE_TYPE_IMAGE, base + "ring.png");
        waitFor(() -> "Downloaded".equals(notificationTitle(context)));
        Notification image = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(Downloader.FILE_TYPE_IMAGE, shadowOf(image.contentIntent).getSavedIntent().getType());

        // the server answers 404 outside /files/
        new Downloader(context, Color.BLUE).startDownload("gone.xls", Downloader.FILE_TYPE_EXCEL, "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.xls");
        waitFor(() -> "Failed".equals(notificationTitle(context)));
        // length() is 0 both when the file is absent and when it is empty, so after a 404 no
        // content may remain.
        assertEquals(0, new File(file.getParentFile(), "gone.xls").length());

        int closedPort;
        // Binding port 0 and then closing the socket gives a port with no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new Downloader(context, Color.BLUE).startDownload("missing.xls", Downloader.FILE_TYPE_EXCEL, "http://127.0.0.1:" + closedPort + "/x");
        waitFor(() -> "Failed".equals(notificationTitle(context)));
    }

    @Test
    public void pdfIsDownloadedOnceAndHandedOverOpenedAndShared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri[] got = new Uri[1];
        // The callback receives the content URI of the saved PDF. A one-slot array lets the lambda
        // store it.
        new PDFTools().showPDFUrl(activity, base + "cat.pdf", "cat.pdf", uri -> got[0] = uri);
        waitFor(() -> got[0] != null);
        assertEquals("com.evravan.jewelflowpro.mmjewelsindia.provider", got[0].getAuthority());
        // The PDF lands in the app's own external Downloads folder, not the public one.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cat.pdf");
        assertEquals(BODY.length, file.length());

        // Same name with a null callback: the saved file is opened as application/pdf with the
        // same URI, and requests stays at 1.
        new PDFTools().showPDFUrl(activity, base + "cat.pdf", "cat.pdf", null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals(got[0], view.getData());
        assertEquals(1, requests.get());

        // Sharing wraps a send intent, which carries the URI as EXTRA_STREAM, inside a chooser.
        PDFTools.sharePDF(activity, got[0]);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(got[0], send.getParcelableExtra(Intent.EXTRA_STREAM));

        // a failed download is not handed over
        Uri[] none = new Uri[1];
        new PDFTools().showPDFUrl(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/gone.pdf", "gone.pdf", uri -> none[0] = uri);
        // On failure a toast is shown and the callback is never called.
        waitFor(() -> "Could not download the PDF".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(none[0]);
    }

    @Test
    public void staticPdfGoesThroughDownloadManagerAndOpensOnCompletion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri[] got = new Uri[1];
        // The file is first saved with the instance method. The view intent that follows is then
        // consumed, so only later starts are checked.
        new PDFTools().showPDFUrl(activity, base + "price.pdf", "price.pdf", uri -> got[0] = uri);
        waitFor(() -> got[0] != null);
        new PDFTools().showPDFUrl(activity, base + "price.pdf", "price.pdf", null);
        shadowOf(activity).getNextStartedActivity();

        // The static overload enqueues exactly one DownloadManager request. It opens the file only
        // when the completion broadcast arrives.
        PDFTools.showPDFUrl(activity, base + "price.pdf");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // Plays the DownloadManager: the file lands in the public Downloads folder, then the broadcast.
        long id = 0;
        while (shadowOf(dm).getRequest(id) == null && id < 10) id++;
        // The loop above takes the first id from 0 to 10 that has a request.
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertNotNull(request);
        // The status must read successful for the receiver to treat the download as done.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The file is written where the real download would have put it.
        Files.write(new File(dir, "price.pdf").toPath(), BODY);
        // As a device does, the receiver gets the context that registered it.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // Receivers are matched by their filter's action and called directly, with the activity as
        // context so they can start the viewer from it.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) w.getBroadcastReceiver().onReceive(activity, complete);
        }
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The viewer intent must point at the file written above.
        assertTrue(view.getData().getPath().endsWith("price.pdf"));
    }
}
