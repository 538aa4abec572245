/*
 * Works in three steps. onCreate reads the picked images and form fields from the intent and
 * starts a background thread. prepareFiles writes four scaled copies of each photo, and back on
 * the main thread upload sends them through AwsMultiFileUploader while the progress bar counts
 * files. Once every file is up, addProduct posts the form fields with the user id and the joined
 * file names. Only a reply with ack "1" flags the product screens for reloading, clears the cache
 * and closes; a failed upload or a rejected save leaves the screen open with a message in
 * tvStatus.
 */
package com.evravan.jewelflowpro;

import static com.evravan.jewelflowpro.helper.SingletonClass.getinstance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.esafirm.imagepicker.model.Image;
import com.evravan.jewelflowpro.helper.AwsMultiFileUploader;
import com.evravan.jewelflowpro.helper.ClearCacheDir;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.JfToolbar;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.interfaces.OnMultiFileUploadFullListener;
import com.evravan.jewelflowpro.models.MultiFileUploadHelper;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Add mode's second step (started by AddUpdateProductActivity with "images_list" and "params"):
 * scales every photo to the four sizes, uploads them and adds the product with the generated
 * file names. Closes when the server acknowledges it.
 */
public class UploadProductActivity extends AppCompatActivity {
    /**
     * Paired by index with FOLDERS, so both arrays must keep the same length and order: 150 goes
     * to small, 300 to thumb, 600 to large and 1600 to zoom.
     */
    private static final int[] SIZES = {150, 300, 600, 1600};
    private static final String[] FOLDERS = {"small", "thumb", "large", "zoom"};
    private ProgressBar progress;
    private TextView tvStatus;
    /**
     * The product's form fields from the first step; addProduct copies them before adding the user
     * id and file names.
     */
    private HashMap<String, String> params;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_product);
        new JfToolbar().setUp(this, null, "Uploading Product", 0, 0);
        progress = findViewById(R.id.progress);
        tvStatus = findViewById(R.id.tvStatus);
        ArrayList<Image> images = getIntent().getParcelableArrayListExtra("images_list");
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        // Decoding and scaling large photos would block the main thread, so they run on a plain
        // thread, and the views are touched again only through runOnUiThread.
        new Thread(() -> prepareFiles(images)).start();
    }

    /** Off the main thread: writes the four scaled copies of each photo, then starts their upload. */
    private void prepareFiles(ArrayList<Image> images) {
        ArrayList<MultiFileUploadHelper> uploads = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Image image : images) {
            // One generated name per photo is shared by all four of its sizes; the size folders
            // keep the copies apart.
            String fileName = AddUpdateProductActivity.getFileName();
            names.add(fileName);
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            for (int s = 0; s < SIZES.length; s++) {
                MultiFileUploadHelper upload = new MultiFileUploadHelper();
                upload.fileName = fileName;
                upload.file = writeScaled(bitmap, SIZES[s], FOLDERS[s], fileName);
                // Each size goes to its own bucket folder; for example, the thumb copy goes under
                // uploads/design_uploads/thumb_image.
                upload.awsPath = SingletonClass.BUCKET_NAME + "/uploads/design_uploads/" + FOLDERS[s] + "_image";
                uploads.add(upload);
            }
        }
        // Two photos give eight uploads, in photo order, and a design_file such as "a.jpg@@b.jpg"
        // that the server uses to list the product's images.
        runOnUiThread(() -> upload(uploads, String.join("@@", names)));
    }

    /**
     * A JPEG (quality 90) scaled as the edit path scales it, in the external cache. A photo that is
     * no image, or a write that throws, leaves no file behind, so its upload fails.
     */
    private File writeScaled(Bitmap bitmap, int size, String folder, String fileName) {
        File dir = new File(getExternalCacheDir(), "product/" + folder);
        dir.mkdirs();
        File out = new File(dir, fileName);
        if (bitmap == null) {
            return out;
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            AddUpdateProductActivity.scaleBitmap(bitmap, size).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            out.delete();
        }
        return out;
    }

    private void upload(ArrayList<MultiFileUploadHelper> uploads, String designFile) {
        progress.setIndeterminate(false);
        // The bar counts files, not photos, so two photos give a maximum of 8.
        progress.setMax(uploads.size());
        tvStatus.setText("Uploading 1 of " + uploads.size() + "…");
        AwsMultiFileUploader.setMultiFileToUpload(this, uploads, new OnMultiFileUploadFullListener() {
            @Override
            public void onFileUpload(int currentCount, int totalCount) {
                progress.setProgress(currentCount);
                // currentCount is the number of files done, so after 3 of 8 the label names the
                // 4th; after the last file the label is left for onAllFileUpload to change.
                if (currentCount < totalCount) {
                    tvStatus.setText("Uploading " + (currentCount + 1) + " of " + totalCount + "…");
                }
            }

            @Override
            public void onAllFileUpload() {
                addProduct(designFile);
            }

            @Override
            public void onFailedToUploadAllFile() {
                // Nothing here retries; the user has to start the add again.
                tvStatus.setText("Some photos could not be uploaded. Please try again.");
                JfToast.makeText(UploadProductActivity.this, "All Images Are not Uploaded", 0);
            }
        });
    }

    private void addProduct(String designFile) {
        tvStatus.setText("Saving product…");
        progress.setIndeterminate(true);
        NetworkCommunication net = new NetworkCommunication(this);
        // A copy, so the map from the intent stays as the first step sent it.
        HashMap<String, String> form = new HashMap<>(params);
        form.put("user_id", getinstance().userId);
        form.put("design_file", designFile);
        // The static getinstance import makes these SingletonClass reads the same shared instance
        // the rest of the app uses.
        JfServer.request(this, net.Server + net.Folder + "ManageProduct/addProduct", form, false, "add_product", "ManageProduct/addProduct", new JfServer.onJfSResponse() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optString("ack").equals("1")) {
                        // Both flags are left for other screens to read, so they fetch again and
                        // show the new product.
                        getinstance().reload_fsv_new_product = true;
                        getinstance().reload_matrix_new_product = true;
                        // The scaled copies were written to the external cache and are no longer
                        // needed once the server holds the product.
                        ClearCacheDir.deleteAllDir(getExternalCacheDir(), false);
                        JfToast.makeText(UploadProductActivity.this, json.optString("msg", "Product added"), 0);
                        finish();
                        return;
                    }
                    // Without ack "1" the screen stays open and shows the server's error text, or
                    // a default message when the reply has none.
                    tvStatus.setText(json.optString("error", "The product could not be added"));
                } catch (JSONException e) {
                    tvStatus.setText("The product could not be added");
                }
            }

            @Override
            public void onError(VolleyError error) {
                tvStatus.setText("The product could not be added. Please check the connection.");
            }
        });
    }
}
