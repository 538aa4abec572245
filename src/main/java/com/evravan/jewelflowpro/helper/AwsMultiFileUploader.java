/*
 * Builds one S3 client from the shared settings on the calling thread, then uploads the list in
 * order on a new thread. After each stored file, the listener gets the count done and the total on
 * the UI thread. The first failure stops the loop, so each run ends in exactly one of
 * onFailedToUploadAllFile or onAllFileUpload.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.evravan.jewelflowpro.interfaces.OnMultiFileUploadFullListener;
import com.evravan.jewelflowpro.models.MultiFileUploadHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Uploads files to S3 one after another on a background thread. A file's awsPath is
 * "<bucket>/<folder>", so it is stored under the key "<folder>/<fileName>" of that bucket.
 * Settings: aws_access_key, aws_secret_key, aws_s3_endpoint (path-style addressing).
 */
public class AwsMultiFileUploader {

    public static void setMultiFileToUpload(Activity act, ArrayList<MultiFileUploadHelper> files, OnMultiFileUploadFullListener listener) {
        Map<String, String> settings = SingletonClass.getinstance().settings;
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(settings.get("aws_access_key"), settings.get("aws_secret_key")));
        s3.setEndpoint(settings.get("aws_s3_endpoint"));
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        new Thread(() -> {
            for (int i = 0; i < files.size(); i++) {
                MultiFileUploadHelper f = files.get(i);
                int slash = f.awsPath.indexOf('/');
                String bucket = slash < 0 ? f.awsPath : f.awsPath.substring(0, slash);
                // For awsPath "b/f/g" and fileName "x.jpg", the bucket is "b" and the key is
                // "f/g/x.jpg". A path with no slash puts the file at the bucket's top level as
                // "x.jpg".
                String key = (slash < 0 ? "" : f.awsPath.substring(slash + 1) + "/") + f.fileName;
                try {
                    s3.putObject(bucket, key, f.file);
                } catch (RuntimeException e) {
                    Logger.d("AWS_FILE_UPLOAD", bucket + "/" + key + ": " + e);
                    act.runOnUiThread(listener::onFailedToUploadAllFile);
                    // Returning here skips the remaining files and the completion callback.
                    return;
                }
                // A fresh final copy is needed because the lambda cannot capture the changing loop
                // counter.
                int done = i + 1;
                act.runOnUiThread(() -> listener.onFileUpload(done, files.size()));
            }
            act.runOnUiThread(listener::onAllFileUpload);
        }).start();
    }
}
