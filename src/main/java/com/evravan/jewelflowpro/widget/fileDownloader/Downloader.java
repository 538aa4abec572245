/*
 * Downloads a URL into a file in the public Downloads directory and reports progress through
 * system notifications. startDownload creates or reuses the target file and posts an indeterminate
 * progress notification. It then subscribes to downloadObserver, which streams the HTTP body to
 * the file on an IO thread and delivers the file on the main thread. All three notifications share
 * one id, so the success or failure notification replaces the progress one. A single
 * CompositeDisposable holds the running download, and starting another download or calling
 * stopDownload disposes it.
 */
package com.evravan.jewelflowpro.widget.fileDownloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.SingletonClass;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class Downloader {
    private Context context;
    private int color;
    /**
     * One id for every notification posted here, so each notify call replaces the notification
     * shown before it instead of stacking a new one.
     */
    private final int notificationId=3662;
    public static final String FILE_TYPE_IMAGE="image/png";
    public static final String FILE_TYPE_EXCEL="application/vnd.ms-excel";
    /**
     * Holds the subscription of the download in flight; clearing it disposes that subscription, so
     * its result is no longer delivered.
     */
    private CompositeDisposable compositeDisposable=new CompositeDisposable();
    /**
     * One client is shared by every download this instance starts.
     */
    private OkHttpClient httpClient=new OkHttpClient();
    public Downloader(Context context,int color){
    this.context=context;
    this.color=color;
    }
    /**
     * type is the MIME type later set on the viewer intent; filename is resolved as a name inside
     * the public Downloads directory.
     */
    public void startDownload(String filename, String type, String downloadUrl){
        File newFile=null;
        try {
            newFile= createFile(context,type,filename);
        } catch (IOException e) {
            e.printStackTrace();
            JfToast.makeText(context,"Could not the download file something went wrong",Toast.LENGTH_LONG);
        }
        // When createFile threw, newFile is still null, so control reaches the toast in the else
        // branch as well.
        if(newFile!=null&&newFile.exists()){
            alertNotification(context,color,"Downloading file");
            downloadObserver(downloadUrl,newFile).subscribe(new Observer<File>() {
                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    // Clearing first disposes any earlier download still running, so only the
                    // newest download's result reaches the notifications.
                    compositeDisposable.clear();
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(@io.reactivex.rxjava3.annotations.NonNull File file) {
                    // The authority is the application package name plus ".provider"; a
                    // FileProvider with that authority must cover the Downloads path, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri contentUri = FileProvider.getUriForFile(context,context
                            .getApplicationContext().getPackageName()+".provider", file);
                    alertNotificationSuccess(context,color,"Downloaded",
                            "File Downloaded Successfully",contentUri,type);
                }

                @Override
                public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                    alertNotificationFailed(context,android.graphics.Color.RED,"Failed",
                            "File Download failed");
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
        else {
           JfToast.makeText(context,"file not exist",Toast.LENGTH_SHORT);
        }
    }
    /**
     * Disposes the running download's subscription, so neither its success nor its failure
     * notification is posted; the progress notification stays as it is.
     */
    public void stopDownload(){
        compositeDisposable.clear();
    }
    private  Observable<File> downloadObserver(String url, File out){

        // The emitter is checked once, before the request, so a subscription already disposed when
        // the task starts sends no request.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<File> emitter) throws Throwable {
                if(!emitter.isDisposed()){

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    // execute blocks until the response headers arrive, which is why the chain
                    // subscribes on Schedulers.io(); a network failure throws here and ends in
                    // onError.
                    Response response = httpClient.newCall(request).execute();
                    // An error status (not found, server error, ...) fails the download; its body
                    // is not saved.
                    if(!response.isSuccessful()){
                        response.close();
                        throw new IOException("HTTP "+response.code());
                    }

                    // readAll copies the whole body into the sink. Okio.sink opens the file from
                    // its start, so an existing file of that name is overwritten rather than
                    // appended to.
                    BufferedSource source = Okio.buffer(response.body().source());
                    BufferedSink sink = Okio.buffer(Okio.sink(out));
                    try {
                        source.readAll(sink);
                    } finally {
                        source.close();
                        sink.close();
                    }
                    // The file is emitted only after both streams are closed, so the viewer opened
                    // from the success notification reads the complete file.
                    emitter.onNext(out);
                    emitter.onComplete();

                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * An existing file with that name is returned as is and later overwritten. createNewFile
     * throws IOException on an I/O failure, and startDownload catches it.
     */
    private File createFile(Context context, String type,String fileName) throws IOException {
        String storePath = Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

        File newFile = new File(storePath, fileName);
        if(!newFile.exists()){
            newFile.createNewFile();
        }
        return newFile;
    }
    private void alertNotification(Context context, int themeColor,String contentTitle){

        String appName= SingletonClass.getinstance().fetchAppName();
        String CHANNEL_ID = appName+"_channel";
        // The channel is created only here; alertNotificationSuccess and alertNotificationFailed
        // post to the same channel id and rely on this method having run first, as startDownload
        // ensures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's visible name is the same string as its id: the app name followed by
            // "_channel".
            CharSequence name = CHANNEL_ID;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if(notificationManager!=null){
                notificationManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_file_download_black_24dp)
                .setContentTitle(contentTitle)
                .setColor(themeColor)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColorized(true)
                .setProgress(100,0,true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setOngoing(false);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());

    }
    /**
     * Tapping this notification opens the downloaded file in an app that handles the MIME type
     * passed in.
     */
    private void alertNotificationSuccess(Context context,int themeColor,String contentTitle,String contentText,Uri contentUri,String type){
        String appName= SingletonClass.getinstance().fetchAppName();
        String CHANNEL_ID = appName+"_channel";
        Intent intent=new Intent(Intent.ACTION_VIEW);
        // The view intent declares the type startDownload received; the read grant lets the
        // chosen viewer open the FileProvider uri.
        intent.setDataAndType(contentUri,type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent=PendingIntent.getActivity(context,2222,intent,0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_file_download_black_24dp)
                .setContentTitle(contentTitle)
                .setColor(themeColor)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColorized(true)
                .setContentText(contentText)
                .setOngoing(false);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }
    /**
     * Uses the same channel and id as the others but sets no content intent, so tapping it opens
     * nothing; startDownload passes red as the color.
     */
    private void alertNotificationFailed(Context context,int themeColor,String contentTitle,String contentText){
        String appName= SingletonClass.getinstance().fetchAppName();
        String CHANNEL_ID = appName+"_channel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_file_download_black_24dp)
                .setContentTitle(contentTitle)
                .setColor(themeColor)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColorized(true)
                .setContentText(contentText)
                .setOngoing(false);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());

    }
}
