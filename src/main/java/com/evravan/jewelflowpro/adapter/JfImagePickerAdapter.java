/*
 * Tiles are bound from the adapter's private list. Positions below the list size show a picked
 * photo with a remove button, and the position equal to the size is the add tile, which opens the
 * inner ImagePicker's chooser. The ImagePicker starts the gallery or camera from the host
 * activity, which must pass its onActivityResult and onRequestPermissionsResult calls back to it.
 * Each accepted result becomes a file in the app's cache and is appended. Removals and additions
 * go through changed, which refreshes the grid and sends the listener a copy; setImageList
 * replaces the list without telling the listener.
 */
package com.evravan.jewelflowpro.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.JfToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The photo grid of the add / edit product screen: one tile per picked image with a remove
 * button, then an "Add photo" tile while fewer than maxImageLimit are picked. The adapter keeps
 * its own copy of the list and hands a new copy to the listener after every change.
 */
public class JfImagePickerAdapter extends RecyclerView.Adapter<JfImagePickerAdapter.TileHolder> {

    public interface OnImageListChangedListener {
        void onImageListChanged(ArrayList<Image> imageArrayList);
    }

    private final Activity activity;
    private final ArrayList<Image> images = new ArrayList<>();
    private final int maxImageLimit;
    private final OnImageListChangedListener listener;
    private final ImagePicker imagePicker = new ImagePicker();

    public JfImagePickerAdapter(Activity activity, ArrayList<Image> images, int maxImageLimit, OnImageListChangedListener listener) {
        this.activity = activity;
        // Copied, so later changes to the caller's list don't reach the grid, and the adapter's
        // edits don't reach the caller's list.
        this.images.addAll(images);
        this.maxImageLimit = maxImageLimit;
        this.listener = listener;
    }

    public void setImageList(ArrayList<Image> imageList) {
        images.clear();
        images.addAll(imageList);
        // Unlike removals and additions, this doesn't call the listener, so a caller that sets the
        // list isn't told about its own change.
        notifyDataSetChanged();
    }

    /** The picker whose results the activity forwards (onActivityResult, onRequestPermissionsResult). */
    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    private void changed() {
        notifyDataSetChanged();
        // The listener gets a fresh copy each time, so keeping it or changing it can't alter the
        // adapter's list.
        listener.onImageListChanged(new ArrayList<>(images));
    }

    @Override
    public int getItemCount() {
        // With a limit of 5, three photos give four tiles, the last being the add tile, and five
        // photos give five tiles with no add tile.
        return images.size() < maxImageLimit ? images.size() + 1 : images.size();
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(activity).inflate(R.layout.row_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        boolean addTile = position == images.size();
        holder.tvAdd.setVisibility(addTile ? View.VISIBLE : View.GONE);
        holder.btnRemove.setVisibility(addTile ? View.GONE : View.VISIBLE);
        if (addTile) {
            // A recycled holder may still show an earlier photo; clearing it leaves the add tile
            // empty.
            Glide.with(activity).clear(holder.ivImage);
            holder.itemView.setOnClickListener(v -> imagePicker.showChooser());
        } else {
            // A local file of a picked photo, or the server's thumbnail URL of the product being edited.
            Glide.with(activity).load(images.get(position).getPath()).centerCrop().into(holder.ivImage);
            // Recycled holders keep their old listeners, so each branch resets the one it doesn't
            // use.
            holder.itemView.setOnClickListener(null);
            holder.btnRemove.setOnClickListener(v -> {
                // The position is read at click time, since an earlier removal shifts the later
                // tiles; a stale or unset position is ignored.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < images.size()) {
                    images.remove(pos);
                    changed();
                }
            });
        }
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvAdd;
        final View btnRemove;

        TileHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvAdd = view.findViewById(R.id.tvAdd);
            btnRemove = view.findViewById(R.id.btnRemove);
        }
    }

    /**
     * Takes a photo from the device's gallery (image pick intent) or camera (image capture intent,
     * after the camera permission) and adds it to the grid as a file in the app's cache.
     */
    public class ImagePicker {
        /**
         * The host activity must forward results with these request codes, and they must not clash
         * with codes it uses itself.
         */
        public static final int REQUEST_GALLERY = 701;
        public static final int REQUEST_CAMERA = 702;
        public static final int REQUEST_CAMERA_PERMISSION = 703;
        /**
         * The file the camera is told to write to, kept until the capture result comes back.
         */
        private File cameraFile;

        void showChooser() {
            new AlertDialog.Builder(activity)
                    .setTitle("Add photo")
                    .setItems(new String[]{"Gallery", "Camera"}, (dialog, which) -> {
                        // Item 0 is Gallery and item 1 is Camera.
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            // The answer goes to the activity, which has to forward it to
                            // onCameraPermissionResult.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                        }
                    })
                    .show();
        }

        private void openCamera() {
            cameraFile = newCacheFile();
            // This authority must match the FileProvider declared for the app, and that provider's
            // paths must cover the cache's picked folder.
            Uri uri = FileProvider.getUriForFile(activity, "com.evravan.jewelflowpro.provider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera app writes the photo through this URI, so it needs write access to it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        }

        public void onCameraPermissionResult(int requestCode, int[] grantResults) {
            if (requestCode != REQUEST_CAMERA_PERMISSION) {
                return;
            }
            // An interrupted request gives an empty grantResults, which is handled as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                JfToast.makeText(activity, "Camera permission is needed to take a photo", 0);
            }
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // A cancelled or failed capture can leave an empty file, so only a file with content
            // is added.
            if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
                add(cameraFile);
            } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                // The gallery returns a content URI; copying it to a local file gives the tile,
                // and later the scaling step, a plain file path.
                File file = newCacheFile();
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    add(file);
                } catch (IOException e) {
                    JfToast.makeText(activity, "The photo could not be read", 0);
                }
            }
        }

        private void add(File file) {
            // Checked again because the list can change between opening the chooser and getting
            // the result; a photo over the limit is dropped without a message.
            if (images.size() < maxImageLimit) {
                images.add(new Image(System.currentTimeMillis(), file.getName(), file.getAbsolutePath()));
                changed();
            }
        }

        /** A new file under the cache's "picked" folder (shared by FileProvider for the camera). */
        private File newCacheFile() {
            File dir = new File(activity.getCacheDir(), "picked");
            dir.mkdirs();
            // The name joins the time and the current count, such as photo_<millis>_2.jpg when two
            // photos are already picked.
            return new File(dir, "photo_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
        }
    }
}
