/*
 * Fetches a PDF by URL, then either opens it in a viewer or hands its FileProvider uri to a
 * listener. The static downloadAndOpenPDF enqueues a DownloadManager request into the public
 * Downloads directory and waits for its completion broadcast. The instance download instead copies
 * the stream itself in a DownloadTask into the app's external files directory. Both skip the
 * network when the file already exists. The file name and listener are static fields set by the
 * instance showPDFUrl, so every caller shares them and the last call's values win.
 */
package com.evravan.jewelflowpro.widget.fileDownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.Logger;
import com.evravan.jewelflowpro.interfaces.OnPdfDownloadedListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class PDFTools {
    private static final String PDF_MIME_TYPE = "application/pdf";
    private static final String TAG = "PDFTools";
    /**
     * Target of the instance route, set in download and read later by DownloadTask on its worker
     * thread and in onPostExecute.
     */
    private File tempFile;
   /**
    * Shared by both routes; the static showPDFUrl does not set it, so it keeps whatever the last
    * instance showPDFUrl stored.
    */
   private static String filename="";
   /**
    * When null, a finished download is opened with openPDF; when set, the listener receives the
    * content uri instead.
    */
   private static OnPdfDownloadedListener myListener;

    /**
     * Goes through DownloadManager, using the static filename and listener as they currently
     * stand.
     */
    public static void showPDFUrl(final Context context, final String pdfUrl) {
        downloadAndOpenPDF(context, pdfUrl);
    }

    /**
     * Stores both values in the static fields before download reads them, so they also apply to
     * later static calls.
     */
    public  void showPDFUrl(Context context, String pdfUrl,String filename,OnPdfDownloadedListener myListener) {
        PDFTools.myListener =myListener;
        PDFTools.filename =filename;

        download(context,pdfUrl);
    }

    public static void downloadAndOpenPDF(final Context context, final String pdfUrl) {
        // The file is looked up by name only; any file already at that path is treated as the
        // finished PDF.
        File tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);

        Logger.d("PDFTool_Url", String.valueOf(tempFile.exists()));
        if (tempFile.exists()) {
            if(myListener==null){
                 openPDF(context, getContentUri(context,tempFile));
            }else
                myListener.onPdfDownloaded(getContentUri(context,tempFile));

        }
        else{

            Logger.d("PDFTool_Url",pdfUrl);
            DownloadManager.Request request=new DownloadManager.Request(Uri.parse(pdfUrl));
            // DownloadManager writes to the same path tempFile points at, so the receiver can
            // build the uri from tempFile.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,filename);
            DownloadManager dm=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // Waits for the completion broadcast of the download enqueued below, ignoring other
            // downloads', then unregisters itself and reads that download's status.
            long[] enqueuedId={-1};
            BroadcastReceiver onComplete=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long downloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                    if(downloadId!=enqueuedId[0]){
                        return;
                    }
                    // Unregistering on the first matching broadcast makes the receiver handle
                    // exactly one download, whether it succeeded or failed.
                    context.unregisterReceiver(this);
                    DownloadManager.Query query=new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c=dm.query(query);
                    Logger.d("PDFTool_Url_status", String.valueOf(downloadId));
                    // The id filter yields at most one row; without a row, only a log line is
                    // written and nothing is opened.
                    if(c.moveToFirst()){
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if(status == DownloadManager.STATUS_SUCCESSFUL){
                            if (myListener==null)
                                 openPDF(context, getContentUri(context, tempFile));
                            else
                                myListener.onPdfDownloaded(getContentUri(context, tempFile));
                             }
                        else{
                            Log.d("PDFTool_Url",status+" failed");
                        }
                    }
                    else{
                        Log.d("PDFTool_Url","moveToFirst failed");
                    }
                    c.close();
                }
            };
            context.registerReceiver(onComplete ,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // The receiver is registered before enqueue so the completion broadcast cannot be
            // missed. The one-element array lets the anonymous receiver see the id assigned here,
            // since it can capture only effectively final locals.
            enqueuedId[0]=dm.enqueue(request);
        }

    }
    public void download(Context context, String pdfUrl){
         // This route uses the app-specific external files directory, so a PDF fetched by one
         // route is not found by the other route's exists check.
         tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
        if (tempFile.exists()) {
            if(myListener==null){
                openPDF(context, getContentUri(context,tempFile));
            }else
                myListener.onPdfDownloaded(getContentUri(context,tempFile));

        }
        else{
            Logger.d("PDFTool_Url",pdfUrl);
            Logger.d("PDFTool_Url",tempFile.getAbsolutePath());

            // Runs the copy off the main thread; the inner task writes to this instance's
            // tempFile.
            new DownloadTask(context).execute(pdfUrl);
        }

    }

    /**
     * The authority is a fixed string, unlike Downloader's package-based one; it must match a
     * declared FileProvider, or getUriForFile throws IllegalArgumentException.
     */
    private static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context,
                "com.evravan.jewelflowpro.mmjewelsindia.provider",
                file);
    }

    public static void openPDF(Context context, Uri localUri) {

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(localUri, PDF_MIME_TYPE);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws ActivityNotFoundException when no installed app can view
        // application/pdf.
        context.startActivity(pdfIntent);
    }

    public static void sharePDF(Context context, Uri contentUri) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(PDF_MIME_TYPE);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(shareIntent, "Share File");
        // Each package whose activity resolves the chooser intent is granted read and write access
        // to the uri before the chooser starts.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivity(chooserIntent);
    }

    /**
     * Inner class so doInBackground writes to the outer tempFile chosen in download.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        // The listener of the call that started this download; a later showPDFUrl replaces the
        // static one.
        private final OnPdfDownloadedListener myListener=PDFTools.myListener;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream input =null;
            OutputStream output =null;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                input= new BufferedInputStream(connection.getInputStream());
                output= new FileOutputStream(tempFile);
                // Copies in 1024-byte chunks and logs each chunk's byte count.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    Logger.d("input_pdf",count+"");
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // No partial file is kept, so a later call downloads it again.
                tempFile.delete();
                // The error text reaches onPostExecute as the failure signal.
                return e.toString();
            }
            finally {
                // Closes the streams on every path, which covers a failure partway through the
                // copy; closing streams the try block already closed has no further effect.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // null tells onPostExecute that the download succeeded.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread; result is the error of a failed download, which hands
            // nothing over. Otherwise a set listener receives the uri, or the PDF is opened.
            if(result!=null){
                JfToast.makeText(context,"Could not download the PDF",Toast.LENGTH_LONG);
            }else if(myListener==null){
                openPDF(context, getContentUri(context,tempFile));
            }else
                myListener.onPdfDownloaded(getContentUri(context,tempFile));
        }
    }
}
