/*
 * Lets the user add a product or edit an existing one, chosen by the "mode" intent extra. In add
 * mode it loads the karat choices, checks the form, asks the server whether a single image's Mfg
 * code is unique, and then passes the images and form fields to UploadProductActivity. In update
 * mode it loads the product into the form and allows one image. After the same checks it either
 * reuses the stored file name or writes four resized JPEG copies, uploads them through
 * AwsMultiFileUploader and sends the new name to the server. The images list shared with the
 * adapter, the selected karat and fileNameString carry state between these callbacks, and net
 * weight is recalculated whenever gross or less weight changes.
 */
package com.evravan.jewelflowpro;

import static com.evravan.jewelflowpro.helper.SingletonClass.getinstance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.esafirm.imagepicker.model.Image;
import com.evravan.jewelflowpro.adapter.JfImagePickerAdapter;
import com.evravan.jewelflowpro.helper.AwsMultiFileUploader;
import com.evravan.jewelflowpro.helper.ClearCacheDir;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.EqualSpacingItemDecoration;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.JfLoader;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.JfToolbar;
import com.evravan.jewelflowpro.helper.Logger;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.interfaces.OnMultiFileUploadFullListener;
import com.evravan.jewelflowpro.models.MultiFileUploadHelper;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.widget.customView.JfEditText;
import com.evravan.jewelflowpro.widget.customView.ToggleButtonGroup2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateProductActivity extends AppCompatActivity {
    /**
     * These four pixel sizes are the longest side of each resized copy. getScaledFile also
     * compares against them by value to choose the cache subfolder (small, thumb, large, zoom), so
     * the folder it picks depends on these constants.
     */
    private final int scale_small = 150;
    private final int scale_thumb = 300;
    private final int scale_large = 600;
    private final int scale_zoom = 1600;
    private JfToolbar jfToolbar;
    private NetworkCommunication net;
    private JfImagePickerAdapter imageAdapter;
    private RecyclerView rvImages;
    private RecyclerView.LayoutManager layoutManager;
    private JfEditText etMfg, etGrossWt, etLessWt, etNetWt;
    private LinearLayout ll_karat;
    private Button btn_submit;
    /**
     * "add" is the default when no "mode" extra arrives. Any value other than "update" (compared
     * ignoring case) follows the add flow everywhere in this class.
     */
    private String mode = "add";
    /**
     * productId stays "" in add mode, so checkMfgCode sends an empty design_master_id then.
     * selected_karat_name is set from the server's default or stored karat and replaced whenever a
     * karat toggle is tapped.
     */
    private String productId = "", selected_karat_name;
    private ToggleButtonGroup2 karatTbg;
    /**
     * This limit is passed to the image adapter and shown in the title text. onCreate lowers it to
     * 1 in update mode, so an edit can carry one design image.
     */
    private int maxImageLimit = 10;
    /**
     * The adapter receives this same list instance. The change listener also refills it in place,
     * so the submit checks and the upload loops always read the current selection.
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * "0" is used when neither the intent nor fetchData provides a category. In update mode the
     * server's cat_id replaces it.
     */
    private String catId = "0";
    private ArrayList<String> karat_name_list = new ArrayList<>();
    private String fileNameString = "";
    /**
     * Holds the Rx subscription from startAddProductProcessBck. onDestroy clears it so scaling
     * work does not deliver results to a destroyed activity.
     */
    private CompositeDisposable cd = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        // cat_id is read separately from mode. An add screen opened from a category keeps it, and
        // in update mode fetchData overwrites it.
        if (getIntent() != null && getIntent().hasExtra("cat_id")){
            catId = getIntent().getStringExtra("cat_id");
        }
        // productId is read only together with mode, so an intent without "mode" leaves the screen
        // in add mode with an empty id.
        if (getIntent() != null && getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
            productId = getIntent().getStringExtra("productId");
        }
        String title = "Add Product";
        if (mode.equalsIgnoreCase("update")) {
            maxImageLimit = 1;
            title = "Edit Product";
        }
        jfToolbar = new JfToolbar();
        jfToolbar.setUp(this, null, title, getinstance().getNavFgColor(), getinstance().getNavBgColor());
        net = new NetworkCommunication(this);
        rvImages = findViewById(R.id.rvImages);
        etMfg = findViewById(R.id.etMfg);
        etGrossWt = findViewById(R.id.etGrossWt);
        ll_karat = findViewById(R.id.ll_karat);
        etLessWt = findViewById(R.id.etLessWt);
        etNetWt = findViewById(R.id.etNetWt);
        TextView tvimagetitle = findViewById(R.id.tvimagetitle);
        tvimagetitle.setText("Attach upto " + maxImageLimit + " images");
        rvImages.setHasFixedSize(true);
        rvImages.addItemDecoration(new EqualSpacingItemDecoration(5));
        // A wider grid is used in landscape: 5 columns there and 3 in portrait.
        if (Common.init().isLandScapeMode(this))
            layoutManager = new GridLayoutManager(this, 5);
        else {
            layoutManager = new GridLayoutManager(this, 3);
        }
        rvImages.setLayoutManager(layoutManager);
        rvImages.setVisibility(View.VISIBLE);
        // The adapter reports every change to the selection. With more than one image the Mfg
        // field is hidden and emptied, because one code cannot describe several designs. The
        // submit checks ask for the code only when exactly one image is picked.
        imageAdapter = new JfImagePickerAdapter(this, images, maxImageLimit, new JfImagePickerAdapter.OnImageListChangedListener() {
            @Override
            public void onImageListChanged(ArrayList<Image> imageArrayList) {
                images.clear();
                images.addAll(imageArrayList);
                if (imageArrayList.size() > 1) {
                    etMfg.setVisibility(View.GONE);
                    etMfg.getEdittext().setText("");
                } else {
                    etMfg.setVisibility(View.VISIBLE);
                }
            }
        });
        rvImages.setAdapter(imageAdapter);

        btn_submit = findViewById(R.id.btn_submit);
        if (mode.equalsIgnoreCase("update")) {
            btn_submit.setText("Edit Product");
        }
        btn_submit.setTextColor(getinstance().getBtnForePrimaryColor());
        // SRC_IN tints the button's existing background shape with the primary color and keeps its
        // outline.
        btn_submit.getBackground().setColorFilter(getinstance().getBtnPrimaryColor(), PorterDuff.Mode.SRC_IN);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failing field, which gets an error
                // and focus. With a single image the flow goes through checkMfgCode before
                // startProcess. With several images it goes straight to startProcess. Net weight
                // is not checked here because updateNetWt fills it.
                if (images.size() == 0)
                    JfToast.makeText(AddUpdateProductActivity.this, "Please select an image", Toast.LENGTH_SHORT);
                else if (images.size() == 1 && etMfg.getEdittext().getText().toString().equalsIgnoreCase("")) {
                    etMfg.getEdittext().setError("Please enter Mfg Code");
                    etMfg.getEdittext().requestFocus();
                } else if (etGrossWt.getEdittext().getText().toString().equalsIgnoreCase("")) {
                    etGrossWt.getEdittext().setError("Please enter Gross Weight");
                    etGrossWt.getEdittext().requestFocus();
                } else if (etLessWt.getEdittext().getText().toString().equalsIgnoreCase("")) {
                    etLessWt.getEdittext().setError("Please enter Less Weight");
                    etLessWt.getEdittext().requestFocus();
                } else if (images.size() == 1) {
                    checkMfgCode();
                } else {
                    startProcess();
                }
            }
        });

        // Update mode loads the saved product, which includes its own karat options. Add mode
        // loads only the karat options. Either way, the karat toggle group is built when the
        // response arrives.
        if (mode.equalsIgnoreCase("update")) {
            this.fetchData();
        } else {
            this.fetchKarat();
        }
        // The weight watchers are attached after the fields exist. In update mode the prefilled
        // gross and less weights from fetchData also trigger updateNetWt.
        grossNetChangeListener();

    }

    /**
     * Loads one product by productId and fills the form with its category, Mfg code, karat options
     * with the stored karat selected, and weights. The current design file is added as a single
     * Image whose id is -1. A JSON error is only printed, which leaves the form partly filled.
     */
    private void fetchData() {
        String url = net.Server + net.Folder + "ManageProduct/get_product_data";
        HashMap<String, String> params = new HashMap<>();
        params.put("design_master_id", productId);
        params.put("company_code", Constants.getCompanyCode());
        JfServer.request(this, url, params, "addProduct", "ManageProduct/get_product_data", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    catId = jsonObject.getString("cat_id");
                    etMfg.getEdittext().setText(jsonObject.getString("mfg_code"));
                    karat_name_list.clear();
                    // The stored karat becomes the initial selection. It is sent back unchanged
                    // unless the user taps another toggle.
                    selected_karat_name = jsonObject.getString("karat");
                    JSONArray karatArray = jsonObject.getJSONArray("karat_options");
                    for (int i = 0; i < karatArray.length(); i++) {
                        karat_name_list.add(karatArray.getString(i));
                    }
                    karatTbg = ToggleButtonGroup2.with(AddUpdateProductActivity.this)
                            .setRecyclerViewHeight(48)
                            .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                            .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                            .setDataList(karat_name_list)
                            .setSelectedItem(selected_karat_name)
                            .setIsItemBase(true)
                            .setColors(JfColors.get("button_unselected_bg_color"),
                                    JfColors.get("btn_primary_color"),
                                    JfColors.get("button_unselected_fg_color"),
                                    JfColors.get("btn_primary_foreground_color"),
                                    JfColors.get("button_unselected_border_color"),
                                    JfColors.get("btn_primary_color"))
                            .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    selected_karat_name = text;
                                }
                            });
                    // The toggle view is added on each successful response rather than replacing a
                    // previous one.
                    ll_karat.addView(karatTbg.createView());
                    etGrossWt.getEdittext().setText(jsonObject.getString("gross_wt"));
                    // An empty stored less weight is shown as "0.000". This keeps the field from
                    // failing the "Please enter Less Weight" check on submit.
                    etLessWt.getEdittext().setText(jsonObject.getString("less_wt").isEmpty() ? "0.000" : jsonObject.getString("less_wt"));
                    etNetWt.getEdittext().setText(jsonObject.getString("net_wt"));

                    if (imageAdapter != null) {
                        images.clear();
                        // The id -1 marks this image as already stored on the server.
                        // startUpdateProductProcess checks that id to skip re-uploading, and the
                        // name is kept as the file name to send back. The path points into the
                        // thumbnail folder so the adapter can show it.
                        images.add(new Image(-1L, jsonObject.getString("design_file")
                                , getinstance().IMG_THUMB_FOLDER + jsonObject.getString("design_file")));
                        imageAdapter.setImageList(images);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onRequestStart() {

            }
        });
    }

    /**
     * Builds the karat toggle group for a new product. The server gives a default value and the
     * list of choices. Until this response arrives, selected_karat_name is still null.
     */
    private void fetchKarat() {
        String url = net.Server + net.Folder + "ManageProduct/get_metal_karat";
        HashMap<String, String> params = new HashMap<>();
        JfServer.request(this, url, params, false, "addProduct", "ManageProduct/get_metal_karat", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String Response) {
                try {
                    karat_name_list.clear();
                    JSONObject jsonObject = new JSONObject(Response);
                    selected_karat_name = jsonObject.getString("default_karat_value");
                    JSONArray karatArray = jsonObject.getJSONArray("value");
                    for (int i = 0; i < karatArray.length(); i++) {
                        karat_name_list.add(karatArray.getString(i));
                    }
                    karatTbg = ToggleButtonGroup2.with(AddUpdateProductActivity.this)
                            .setRecyclerViewHeight(48)
                            .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                            .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                            .setDataList(karat_name_list)
                            .setSelectedItem(selected_karat_name)
                            .setIsItemBase(true)
                            .setColors(JfColors.get("button_unselected_bg_color"),
                                    JfColors.get("btn_primary_color"),
                                    JfColors.get("button_unselected_fg_color"),
                                    JfColors.get("btn_primary_foreground_color"),
                                    JfColors.get("button_unselected_border_color"),
                                    JfColors.get("btn_primary_color"))
                            .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    selected_karat_name = text;
                                }
                            });
                    ll_karat.addView(karatTbg.createView());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onRequestStart() {

            }
        });
    }

    /**
     * Asks the server whether the entered Mfg code is free, also sending design_master_id (empty
     * when adding). Only an "ack" of "1" continues to startProcess. A reply with "error" shows
     * that text. Any other reply does nothing.
     */
    private void checkMfgCode() {
        String url = net.Server + net.Folder + "ManageProduct/check_unique_mfg_code";
        HashMap<String, String> params = new HashMap<>();
        params.put("mfg_code", etMfg.getEdittext().getText().toString());
        params.put("design_master_id", productId);
        params.put("company_code", Constants.getCompanyCode());
        JfServer.request(this, url, params, "add product", "ManageProduct/check_unique_mfg_code", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("ack") && jsonObject.getString("ack").equalsIgnoreCase("1")) {
                        startProcess();
                    } else if (jsonObject.has("error")) {
                        JfToast.makeText(AddUpdateProductActivity.this, jsonObject.getString("error"), Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onRequestStart() {

            }
        });
    }

    /**
     * In update mode, uploading and saving happen here. In add mode the form fields go into a
     * HashMap, which is Serializable and can travel as an intent extra, together with the picked
     * images as a parcelable list. UploadProductActivity takes over, and this screen finishes so
     * Back does not return to the filled form.
     */
    private void startProcess() {
        if (mode.equalsIgnoreCase("update")) {
            this.startUpdateProductProcess();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("cat_id", catId);
            params.put("karat", selected_karat_name);
            params.put("company_code", Constants.getCompanyCode());
            params.put("mfg_code", etMfg.getEdittext().getText().toString());
            params.put("gross_wt", etGrossWt.getEdittext().getText().toString());
            params.put("less_wt", etLessWt.getEdittext().getText().toString());
            params.put("net_wt", etNetWt.getEdittext().getText().toString());
            Intent intent = new Intent(AddUpdateProductActivity.this, UploadProductActivity.class);
            intent.putParcelableArrayListExtra("images_list", images);
            intent.putExtra("params", params);
            startActivity(intent);
            finish();
        }
    }

    /**
     * by Rx api
     */
    private void startAddProductProcessBck() {
        // These three lists are parallel: entry i of the names, files and AWS folders describe one
        // upload. setMultiFileUpload pairs them by index, so they must grow together. Each image
        // adds four entries with the same name, one per size folder.
        ArrayList<String> tmpFileNameList = new ArrayList<>();
        ArrayList<String> awsPathList = new ArrayList<>();
        ArrayList<File> fileToUpload = new ArrayList<>();
        // The bitmap decoding and scaling run on the io scheduler, off the main thread. The single
        // true value is delivered on the main thread, where the upload is started.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<Boolean> e) throws Throwable {
                if (!e.isDisposed()) {
                    fileNameString = "";
                    for (int i = 0; i < images.size(); i++) {
                        String fileName = getFileName();
                        if (i == 0) {
                            fileNameString = fileNameString + fileName;
                        } else {
                            fileNameString = fileNameString + "@@" + fileName;
                        }
                        tmpFileNameList.add(fileName);
                        fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_small, fileName));
                        awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/small_image");

                        tmpFileNameList.add(fileName);
                        fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_thumb, fileName));
                        awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/thumb_image");

                        tmpFileNameList.add(fileName);
                        fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_large, fileName));
                        awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/large_image");

                        tmpFileNameList.add(fileName);
                        fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_zoom, fileName));
                        awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/zoom_image");
                    }
                    e.onNext(true);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // clear() disposes any earlier subscription before the new one is kept, so
                        // cd holds only the latest.
                        cd.clear();
                        cd.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean continueUpload) {
                        setMultiFileUpload(tmpFileNameList, awsPathList, fileToUpload, new OnMultiFileUploadFullListener() {
                            @Override
                            public void onFileUpload(int currentCount, int totalCount) {
                                Logger.d("AWS_FILE_UPLOAD", "" + currentCount + " / " + totalCount + " Images Uploaded");
                            }

                            @Override
                            public void onAllFileUpload() {

                                // An empty name string is replaced with "@@", the join separator
                                // on its own.
                                if (fileNameString == null || fileNameString.length() <= 0) {
                                    fileNameString = "@@";
                                }

                            }

                            @Override
                            public void onFailedToUploadAllFile() {
                                JfToast.makeText(AddUpdateProductActivity.this, "Some Images are not uploaded, please try again", Toast.LENGTH_LONG);
                                JfLoader.getInstance().hideLoader(AddUpdateProductActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        JfToast.makeText(AddUpdateProductActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT);
                        JfLoader.getInstance().hideLoader(AddUpdateProductActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the loader, which editProduct hides on every response and the failure callback hides
     * on an upload failure. If the only image still has id -1 from fetchData, the stored file name
     * is sent without any upload. A newly picked image is written as four resized copies under one
     * generated name, and editProduct runs only after all of them have uploaded.
     */
    private void startUpdateProductProcess() {
        JfLoader.getInstance().showLoader(this);
        if (images.get(0).getId() == -1L) {
            this.editProduct(images.get(0).getName());
        } else {
            ArrayList<String> tmpFileNameList = new ArrayList<>();
            ArrayList<String> awsPathList = new ArrayList<>();
            ArrayList<File> fileToUpload = new ArrayList<>();
            fileNameString = "";
            // With maxImageLimit at 1 in update mode this loop normally runs once. That yields
            // four uploads and a fileNameString holding one name.
            for (int i = 0; i < images.size(); i++) {
                String fileName = getFileName();
                if (i == 0) {
                    fileNameString = fileNameString + fileName;
                } else {
                    fileNameString = fileNameString + "@@" + fileName;
                }

                tmpFileNameList.add(fileName);
                fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_small, fileName));
                awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/small_image");

                tmpFileNameList.add(fileName);
                fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_thumb, fileName));
                awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/thumb_image");

                tmpFileNameList.add(fileName);
                fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_large, fileName));
                awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/large_image");

                tmpFileNameList.add(fileName);
                fileToUpload.add(getScaledFile(images.get(i).getPath(), scale_zoom, fileName));
                awsPathList.add(getinstance().BUCKET_NAME + "/uploads/design_uploads/zoom_image");
            }
            setMultiFileUpload(tmpFileNameList, awsPathList, fileToUpload, new OnMultiFileUploadFullListener() {
                @Override
                public void onFileUpload(int currentCount, int totalCount) {
                    Logger.d("AWS_FILE_UPLOAD", "" + currentCount + " / " + totalCount + " Images Uploaded");
                }

                @Override
                public void onAllFileUpload() {

                    if (fileNameString == null || fileNameString.length() <= 0) {
                        fileNameString = "@@";
                    }
                    // The product record is sent only after every file has uploaded, so the server
                    // never points at a file that is not there yet.
                    editProduct(fileNameString);

                }

                @Override
                public void onFailedToUploadAllFile() {
                    JfToast.makeText(AddUpdateProductActivity.this, "All Images Are not Uploaded", Toast.LENGTH_SHORT);
                    JfLoader.getInstance().hideLoader(AddUpdateProductActivity.this);
                }
            });
        }
    }

    /**
     * Sends all form fields plus the design file name(s) to updateProduct. Only an "ack" of "1"
     * closes the screen. It also flags product lists for reload and empties the external cache
     * dir, which is where getScaledFile wrote the resized copies. The loader is hidden on every
     * response path.
     */
    private void editProduct(String fileNameString) {
        String url = net.Server + net.Folder + "ManageProduct/updateProduct";
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", catId);
        params.put("mfg_code", etMfg.getEdittext().getText().toString());
        params.put("karat", selected_karat_name);
        params.put("gross_wt", etGrossWt.getEdittext().getText().toString());
        params.put("less_wt", etLessWt.getEdittext().getText().toString());
        params.put("net_wt", etNetWt.getEdittext().getText().toString());
        params.put("design_master_id", productId);
        params.put("user_id", getinstance().userId);
        // This is either the unchanged server name (from the id -1 case) or the "@@"-joined names
        // generated for this upload.
        params.put("design_file", fileNameString);
        params.put("company_code", Constants.getCompanyCode());
        JfServer.request(this, url, params, false, "add_product", "ManageProduct/updateProduct", new JfServer.onJfSResponse() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("ack") && jsonObject.getString("ack").equalsIgnoreCase("1")) {
                        // These flags live on the shared singleton so that other screens showing
                        // product lists know to reload when they resume.
                        getinstance().reload_fsv_new_product = true;
                        getinstance().reload_matrix_new_product = true;
                        // Empties the external cache directory, which is where getScaledFile wrote
                        // the resized copies, once the server has accepted them.
                        ClearCacheDir.deleteAllDir(getExternalCacheDir(), false);
                        finish();
                    } else if (jsonObject.has("error")) {
                        JfToast.makeText(AddUpdateProductActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JfLoader.getInstance().hideLoader(AddUpdateProductActivity.this);
            }

            @Override
            public void onError(VolleyError error) {
                JfLoader.getInstance().hideLoader(AddUpdateProductActivity.this);
            }

            @Override
            public void onRequestStart() {

            }
        });
    }

    /**
     * file helper methods
     */

    static String getFileName() {
        // Timestamp to the second plus a random code, so images named in the same second still
        // differ. Every generated name ends in ".jpeg", matching the JPEG output of getScaledFile.
        String fuid = Common.init().getFormattedDate("yy_MM_dd_HH_mm_ss", Calendar.getInstance());
        // e.g. a name made at 14:05:09 on a given day reads
        // "and_prodImg_yy_MM_dd_14_05_09_<random>.jpeg", with the date parts filled in.
        String randCode = Common.init().genRandom();
        return "and_prodImg_" + fuid + "_" + randCode + ".jpeg";
    }

    /**
     * Writes one resized JPEG copy (quality 90) of the picked image into a per-size cache folder
     * and returns that file. Because each size has its own folder, the four copies of one image
     * can share the same file name without overwriting each other. A picked file that is no image,
     * or a write that throws, leaves no file behind, so its upload fails.
     */
    private File getScaledFile(String path, int scale, String fileName) {
        // The size folder is picked by comparing scale with the four constants. The result is e.g.
        // "<external cache>/product/thumb" for 300.
        String scaledImgPath = getExternalCacheDir().toString() + File.separator + "product/";
        if (scale == scale_small)
            scaledImgPath += "small";
        else if (scale == scale_thumb)
            scaledImgPath += "thumb";
        else if (scale == scale_large)
            scaledImgPath += "large";
        else if (scale == scale_zoom)
            scaledImgPath += "zoom";
        File scaledImgDir = new File(scaledImgPath);
        if (!scaledImgDir.exists()) {
            // mkdirs also creates the parent "product" folder on first use.
            scaledImgDir.mkdirs();
        }
        scaledImgPath += "/" + fileName;
        // The whole source image is decoded at full size before scaling. A path BitmapFactory
        // cannot decode gives null, and scaleBitmap passes that null through.
        Bitmap resizedImage = scaleBitmap(BitmapFactory.decodeFile(path), scale);
        File outFile = new File(scaledImgPath);
        if (resizedImage == null) {
            return outFile;
        }
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            resizedImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (FileNotFoundException ex) {
            Logger.d("FILE_CREATE", "File not found: " + ex.getMessage());
        } catch (IOException ex) {
            Logger.d("FILE_CREATE", "Error accessing file: " + ex.getMessage());
            // Only an IOException during writing removes the partial file. A FileNotFoundException
            // is only logged.
            outFile.delete();
        }
        return outFile;
    }

    /**
     * Shrinks the bitmap so its longer side equals maxSize, keeping the aspect ratio. A
     * 4000x3000 image at 600 gives ratio 1.333 and 600x450. A 3000x4000 image gives ratio 0.75 and
     * 450x600. An image already smaller than maxSize on both sides is returned as is, never
     * enlarged. One whose longer side equals maxSize still goes through createScaledBitmap.
     * Null (a file BitmapFactory could not decode) gives null.
     */
    static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        if (bitmap == null) {
            return null;
        }
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();
        if (maxSize > Math.max(inWidth, inHeight)) {
            return bitmap;
        }
        // A square image takes the else branch: 2000x2000 at 300 gives ratio 1.0 and 300x300.
        float ratio = (float) inWidth / (float) inHeight;
        if (inWidth > inHeight) {
            outWidth = maxSize;
            // Dividing by the ratio keeps the proportions. 4000x3000 at 1600 gives 1600 / 1.333,
            // which rounds to 1200.
            outHeight = Math.round(maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = Math.round(maxSize * ratio);
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap,
                outWidth, outHeight, true);
        return resizedBitmap;
    }

    /**
     * Turns the three parallel lists into one MultiFileUploadHelper per index and passes them all
     * to AwsMultiFileUploader with the listener. The lists must be the same length, because a
     * shorter fileToUpload or awsPathList would throw inside the loop.
     */
    private void setMultiFileUpload(ArrayList<String> tmpFileNameList, ArrayList<String> awsPathList, ArrayList<File> fileToUpload, OnMultiFileUploadFullListener onUploadFullListener) {
        ArrayList<MultiFileUploadHelper> multiFileUploadHelpers = new ArrayList<>();
        for (int i = 0; i < tmpFileNameList.size(); i++) {
            MultiFileUploadHelper multiFileUploadHelper = new MultiFileUploadHelper();
            multiFileUploadHelper.fileName = tmpFileNameList.get(i);
            multiFileUploadHelper.file = fileToUpload.get(i);
            multiFileUploadHelper.awsPath = awsPathList.get(i);
            Logger.d("AWS", awsPathList.get(i));
            multiFileUploadHelpers.add(multiFileUploadHelper);
        }

        AwsMultiFileUploader.setMultiFileToUpload(this, multiFileUploadHelpers, onUploadFullListener);
    }

    /**
     * Both weight fields call updateNetWt on every keystroke, so net weight is always derived from
     * the current gross and less values and is never typed in.
     */
    private void grossNetChangeListener() {
        etGrossWt.getEdittext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNetWt();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLessWt.getEdittext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNetWt();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Both texts go through getNumericString before parsing. e.g. gross 10.5 and less 2.25 give
     * 8.25. If less is larger than gross, e.g. 2 and 5, the result would be -3, so gross 2 is
     * shown instead. The value is formatted with "3" passed to NumberFormatter.decimalFormat.
     */
    private void updateNetWt() {
        double gross_wt = Double.parseDouble(Common.init().getNumericString(etGrossWt.getEdittext().getText().toString()));
        double less_wt = Double.parseDouble(Common.init().getNumericString(etLessWt.getEdittext().getText().toString()));
        double net_wt = gross_wt - less_wt;
        if (net_wt >= 0) {
            etNetWt.setText(NumberFormatter.decimalFormat(net_wt, "3"));
        } else {
            etNetWt.setText(NumberFormatter.decimalFormat(gross_wt, "3"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageAdapter != null && imageAdapter.getImagePicker() != null) {
            imageAdapter.getImagePicker().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imageAdapter != null && imageAdapter.getImagePicker() != null) {
            imageAdapter.getImagePicker().onCameraPermissionResult(requestCode, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the Rx subscription held in cd. JfServer requests and AWS uploads are not held
        // in cd, so clearing it does not affect them.
        cd.clear();
    }
}
