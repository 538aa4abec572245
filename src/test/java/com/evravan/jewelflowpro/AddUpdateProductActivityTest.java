package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.widget.customView.JfEditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddUpdateProductActivityTest extends ScreenTestBase {
    private static final String[] FOLDERS = {"small", "thumb", "large", "zoom"};
    private final SingletonClass s = SingletonClass.getinstance();
    @Before
    public void setUp() throws Exception {
        clearFileProviderCache();
        s.loginFlag = "1";
        s.userId = "101";
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        s.reload_fsv_new_product = false;
        s.reload_matrix_new_product = false;
    }

    private static AddUpdateProductActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), AddUpdateProductActivity.class);
        return Robolectric.buildActivity(AddUpdateProductActivity.class, intent).setup().get();
    }

    private static JfEditText field(Activity act, int id) {
        return act.findViewById(id);
    }

    private static void type(Activity act, int id, String text) {
        field(act, id).getEdittext().setText(text);
    }

    /** The tile at position of the photo grid, after a layout pass. */
    private static View tile(Activity act, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView rv = act.findViewById(R.id.rvImages);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int tileCount(Activity act) {
        return ((RecyclerView) act.findViewById(R.id.rvImages)).getAdapter().getItemCount();
    }

    /** A photo as the device's gallery hands it over: a file:// Uri of a JPEG. */
    private static Uri photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the "Add photo" tile, chooses the gallery and answers its pick intent with uri. */
    private static void pickFromGallery(Activity act, Uri uri) {
        tile(act, tileCount(act) - 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The four sizes of fileName are stored, each with the given longer side. */
    private void assertStored(String fileName, int... longSides) {
        for (int i = 0; i < FOLDERS.length; i++) {
            byte[] jpeg = server.storedObject("jewelflow-uploads/uploads/design_uploads/" + FOLDERS[i] + "_image/" + fileName);
            assertNotNull(FOLDERS[i], jpeg);
            Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            assertEquals(FOLDERS[i], longSides[i], Math.max(b.getWidth(), b.getHeight()));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addProductWithOnePhotoUploadsFourSizesAndAddsIt() throws Exception {
        AddUpdateProductActivity act = start(new Intent().putExtra("cat_id", "11"));
        ViewGroup karat = act.findViewById(R.id.ll_karat);
        waitFor(() -> karat.getChildCount() == 1);
        pickFromGallery(act, photo("ring.jpg", 2000, 1500));
        assertEquals(2, tileCount(act));
        type(act, R.id.etMfg, "NEW-77");
        type(act, R.id.etGrossWt, "10.5");
        type(act, R.id.etLessWt, "12");
        assertEquals("10.500", field(act, R.id.etNetWt).getEdittext().getText().toString());
        type(act, R.id.etLessWt, "2.25");
        assertEquals("8.250", field(act, R.id.etNetWt).getEdittext().getText().toString());

        act.findViewById(R.id.btn_submit).performClick();
        waitFor(act::isFinishing);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(UploadProductActivity.class.getName(), next.getComponent().getClassName());
        HashMap<String, String> params = (HashMap<String, String>) next.getSerializableExtra("params");
        assertEquals("22", params.get("karat"));
        assertEquals("11", params.get("cat_id"));
        assertEquals("NEW-77", params.get("mfg_code"));
        assertEquals("8.250", params.get("net_wt"));
        assertEquals(1, next.getParcelableArrayListExtra("images_list").size());

        UploadProductActivity upload = Robolectric.buildActivity(UploadProductActivity.class, next).setup().get();
        waitFor(upload::isFinishing);
        List<JSONObject> products = server.products();
        JSONObject added = products.get(products.size() - 1);
        assertEquals("NEW-77", added.getString("mfg_code"));
        assertEquals("10.5", added.getString("default_gross_wt"));
        assertEquals("2.25", added.getString("less_wt"));
        assertTrue(added.getString("design_file").matches("and_prodImg_\\d{2}(_\\d{2}){5}_\\d+\\.jpeg"));
        assertStored(added.getString("design_file"), 150, 300, 600, 1600);
        assertTrue(s.reload_fsv_new_product && s.reload_matrix_new_product);
    }

    @Test
    public void severalPhotosHideMfgCodeAndSkipItsCheck() throws Exception {
        AddUpdateProductActivity act = start(new Intent().putExtra("cat_id", "11"));
        JfEditText mfg = field(act, R.id.etMfg);
        pickFromGallery(act, photo("a.jpg", 40, 30));
        type(act, R.id.etMfg, "GR-1001");
        pickFromGallery(act, photo("b.jpg", 30, 40));
        assertEquals(View.GONE, mfg.getVisibility());
        assertEquals("", mfg.getEdittext().getText().toString());
        pickFromGallery(act, photo("c.jpg", 30, 40));
        tile(act, 2).findViewById(R.id.btnRemove).performClick();
        assertEquals(3, tileCount(act));
        type(act, R.id.etGrossWt, "4");
        type(act, R.id.etLessWt, "1");

        act.findViewById(R.id.btn_submit).performClick();
        // no Mfg code check with the server: the upload screen opens at once
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(UploadProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getParcelableArrayListExtra("images_list").size());
        assertTrue(act.isFinishing());
    }

    @Test
    public void missingFieldOrTakenMfgCodeStopsSubmit() throws Exception {
        AddUpdateProductActivity act = start(new Intent().putExtra("cat_id", "11"));
        View submit = act.findViewById(R.id.btn_submit);
        submit.performClick();
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
        pickFromGallery(act, photo("a.jpg", 40, 30));
        submit.performClick();
        assertEquals("Please enter Mfg Code", field(act, R.id.etMfg).getEdittext().getError().toString());
        type(act, R.id.etMfg, "GR-1001");
        submit.performClick();
        assertEquals("Please enter Gross Weight", field(act, R.id.etGrossWt).getEdittext().getError().toString());
        type(act, R.id.etGrossWt, "4");
        submit.performClick();
        assertEquals("Please enter Less Weight", field(act, R.id.etLessWt).getEdittext().getError().toString());
        type(act, R.id.etLessWt, "1");
        submit.performClick();
        waitFor(() -> "Mfg code GR-1001 already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
    }

    @Test
    public void editKeepsOrReplacesThePhotoAndUpdatesTheProduct() throws Exception {
        AddUpdateProductActivity ring = start(new Intent().putExtra("mode", "update").putExtra("productId", "1002"));
        waitFor(() -> tileCount(ring) == 1 && ((ImageView) tile(ring, 0).findViewById(R.id.ivImage)).getDrawable() != null);
        AddUpdateProductActivity act = start(new Intent().putExtra("mode", "update").putExtra("productId", "1001"));
        waitFor(() -> field(act, R.id.etMfg).getEdittext().getText().toString().equals("GR-1001"));
        assertEquals("5.200", field(act, R.id.etGrossWt).getEdittext().getText().toString());
        assertEquals(1, ((ViewGroup) act.findViewById(R.id.ll_karat)).getChildCount());
        assertEquals(1, tileCount(act)); // the product's photo, no "Add" tile (one photo at most)
        type(act, R.id.etGrossWt, "6");
        act.findViewById(R.id.btn_submit).performClick();
        waitFor(act::isFinishing);
        JSONObject product = server.product("1001");
        assertEquals("GR-1001.jpg", product.getString("design_file"));
        assertEquals("6", product.getString("default_gross_wt"));
        assertEquals("22", product.getString("default_karat_id"));
        assertTrue(s.reload_fsv_new_product && s.reload_matrix_new_product);

        // a new photo, taken with the camera once its permission is granted
        AddUpdateProductActivity again = start(new Intent().putExtra("mode", "update").putExtra("productId", "1001"));
        waitFor(() -> tileCount(again) == 1 && field(again, R.id.etMfg).getEdittext().length() > 0);
        tile(again, 0).findViewById(R.id.btnRemove).performClick();
        tile(again, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.PermissionsRequest ask = shadowOf(again).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(again).grantPermissions(Manifest.permission.CAMERA);
        again.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(again).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.evravan.jewelflowpro.provider", output.getAuthority());
        // the camera app writes its photo through the Uri, i.e. into this file of the app's cache
        try (OutputStream out = new FileOutputStream(new File(again.getCacheDir(), "picked/" + output.getLastPathSegment()))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(again::isFinishing);
        String designFile = server.product("1001").getString("design_file");
        assertNotEquals("GR-1001.jpg", designFile);
        assertStored(designFile, 150, 300, 600, 800);
    }

    @Test
    public void photoThatIsNoImageFailsItsUpload() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from a file that is no image
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.jpg");
        Files.write(notes.toPath(), "not a photo".getBytes());
        ArrayList<Image> images = new ArrayList<>(List.of(new Image(1L, "notes.jpg", notes.getPath())));
        Intent add = new Intent(RuntimeEnvironment.getApplication(), UploadProductActivity.class)
                .putParcelableArrayListExtra("images_list", images).putExtra("params", new HashMap<String, String>());
        TextView status = Robolectric.buildActivity(UploadProductActivity.class, add).setup().get().findViewById(R.id.tvStatus);
        waitFor(() -> status.getText().toString().startsWith("Some photos could not be uploaded"));
        ShadowToast.reset();

        AddUpdateProductActivity act = start(new Intent().putExtra("mode", "update").putExtra("productId", "1001"));
        waitFor(() -> tileCount(act) == 1 && field(act, R.id.etMfg).getEdittext().length() > 0);
        tile(act, 0).findViewById(R.id.btnRemove).performClick();
        pickFromGallery(act, Uri.fromFile(notes));
        act.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "All Images Are not Uploaded".equals(ShadowToast.getTextOfLatestToast()));
    }
}
