package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.models.Cart;
import com.evravan.jewelflowpro.models.Products;
import com.evravan.jewelflowpro.widget.customView.ToggleButtonGroup2;
import java.util.ArrayList;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.JfInputBottomSheet;
import com.evravan.jewelflowpro.helper.SingletonClass;
import android.content.DialogInterface;
import android.text.InputFilter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evravan.jewelflowpro.adapter.ItemOptionsAdapter;
import com.evravan.jewelflowpro.helper.ProductQtyInputFilter;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import com.evravan.jewelflowpro.helper.Logger;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import org.json.JSONArray;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.text.TextUtils;
import androidx.core.widget.TextViewCompat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import com.evravan.jewelflowpro.interfaces.OnQuantityChangeListerer;
import androidx.core.content.ContextCompat;
import java.math.BigDecimal;
import android.content.Context;
import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import java.util.Calendar;
import android.graphics.drawable.LayerDrawable;
import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.Constants;
import com.evravan.jewelflowpro.FullScreenActivity;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.helper.DiamondDataBaseHelper;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import java.io.IOException;
import java.util.HashMap;

/**
 * Shows one sub-product page. Instances must come from newInstance, because onCreate reads every
 * value from the arguments bundle and assumes it is there.
 *
 * Detail panel inside FullScreenFragment showing product attributes, notes, the material sheet
 * and, in the inside_subproduct layout, per-sub-product checkboxes with quantity, remark and cart
 * actions.
 *
 * Fragment holding the option selectors (gross weight, karat, size, diamond, color, clarity,
 * piece, tone, certification, hallmark and custom catalogues) for one product. Its state lives in
 * public fields that setData fills in.
 *
 * Builds the material breakdown bottom sheet for a product. Each material group gets a fixed name
 * column and a sideways-scrolling value table whose columns follow materialPositionArrayList.
 * Diamond rows open a dialog for picking a diamond group, or a color and clarity, and repricing
 * the row.
 *
 * Shows the detail rows for one product inside the full-screen view and keeps its weights and
 * total in step with the quantity.
 *
 * Holds the current selection state for one product and runs the weight and price recalculation
 * chain.
 *
 * One sub-product page: holds the user's selections, prices them, and sends them as cart or
 * wishlist entries.
 */
public class SubProductFragment extends Fragment {

    public int page;
    public Products product;
    public int totalSubProduct;

    public Button view_details_btn;
    public EditText etSelectedGrossWt;
    public ImageView iv_gross, iv_size, iv_piece, iv_karat, iv_diamond,
            iv_tone, iv_certification, iv_hallmark, iv_dcolor, iv_clarity, subProduct_img_dec, subProduct_img_inc;
    public ImageButton grossWtInfo;
    public LinearLayout ll_fullSelection, llMaterial, llLabour, llTotal, llTax, llMaterialBottomSheet, llSelectionCatalogues,
            llGrossWt, llDiamond, llDiamondColor, llDiamondClarity, llSize, llPiece, llKarat, llTone, llCerti, llHallmark,
            llKaratButtons, llDiamondButtons, llDiamondColorButtons, llDiamondClarityButton, llGrossWtButtons, llSizeButton, llPieceButtons,
            llToneButton, llCertiButton, llHallmarkButton, taxDetails, matDetails, labourDetails, productDetails, llSubProductCheckBox;
    public LinearLayout layout_main, ll_subProduct_quantity, subproduct_Checkbox;
    public LinearLayout llShowVideo;

    public RelativeLayout rlGrossWtDropdown, rlDiamondDropDown, rlDiamondClarityDropDown, rlDiamondColorDropDown, rlSizeDropDown, rlPieceDropDown, rlKaratDropDown, rlToneDropDown, rlCertiDropDown, rlHallmarkDropDown;

    public BottomSheetBehavior<View> mBehavior;
    public BottomSheetBehavior<View> mDialogBehavior;
    public View mBottomSheet;
    public BottomSheetDialog mBottomSheetDialog;
    public BottomSheetLayout materialBottomSheetHolder;

    /**
     * mode must not be null, since equals is called on it directly. The cart fields are only put
     * in the bundle in "UpdateCart" mode. In any other mode they are dropped and the matching
     * fields keep their declared defaults.
     */
    public static SubProductFragment newInstance(String mode, String from_where, String whichMaster, int matrix_position,
                                                 Products product, int page, int totalSubProduct, String product_id,
                                                 String gross_wt, String net_wt, String karat, String diamond, String size, String piece,
                                                 String quantity, String remarks, String tone, String certification, String hallmark,
                                                 ArrayList<Boolean> productCheckedList, ArrayList<Cart.Product> cartProductList, ArrayList<String> catalogue_keys) {
        SubProductFragment fragmentFirst = new SubProductFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("totalSubProduct", totalSubProduct);
        args.putParcelable("product", product);
        args.putString("mode", mode);
        args.putString("from_where", from_where);
        args.putString("whichMaster", whichMaster);
        args.putInt("matrix_position", matrix_position);
        if (mode.equals("UpdateCart")) {
            args.putString("product_id", product_id);
            args.putString("gross_wt", gross_wt);
            args.putString("net_wt", net_wt);
            args.putString("karat", karat);
            args.putString("diamond", diamond);
            args.putString("size", size);
            args.putString("piece", piece);
            args.putString("tone", tone);
            // The keys "quantityy", "certi" and "productcheckedlist" differ from the parameter
            // names. They must stay identical to the keys read in onCreate, or those reads return
            // null.
            args.putString("quantityy", quantity);
            args.putString("remarks", remarks);
            args.putString("certi", certification);
            args.putString("hallmark", hallmark);
            // The lists go in as Serializable. onCreate casts them back to the same ArrayList
            // types.
            args.putSerializable("productcheckedlist", productCheckedList);
            args.putSerializable("cartProductList", cartProductList);
            args.putStringArrayList("catalogue_keys", catalogue_keys);
        }
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only product is kept across recreation. Everything else is rebuilt from the arguments.
        outState.putParcelable("product", product);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation, this replaces the product read from the arguments in onCreate with the
        // copy saved in onSaveInstanceState.
        if (null != savedInstanceState) {
            product = savedInstanceState.getParcelable("product");
        }
    }

    private Activity activity;

    public int width = 0;
    public String mode;
    public String from_where;
    public String whichMaster;
    public int matrix_position = 0;
    public int current_qty;
    public double defaultNetWt = 0;
    public double changedNetWt = 0;
    public double changedGrossWt;
    public double changedLabourCharges;
    public double incrDescValue;
    public ArrayList<Double> materialTotals;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scaling is adjusted before any layout is inflated, so later views use the adjusted
        // configuration.
        Common.init().adjustFontScale(getActivity(), getResources().getConfiguration());
        activity = getActivity();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Screen width in pixels, read once at creation. A later rotation is not reflected unless
        // the fragment is recreated.
        width = displayMetrics.widthPixels;

        page = getArguments().getInt("page");
        totalSubProduct = getArguments().getInt("totalSubProduct");
        product = getArguments().getParcelable("product");
        mode = getArguments().getString("mode");
        from_where = getArguments().getString("from_where");
        whichMaster = getArguments().getString("whichMaster");
        matrix_position = getArguments().getInt("matrix_position");
        // Unlike newInstance, this tolerates a missing mode. A null mode is treated like any
        // non-cart mode.
        if (mode != null && mode.equals("UpdateCart")) {
            isfromcart = true;
            product_id = getArguments().getString("product_id");
            gross_wt = getArguments().getString("gross_wt");
            net_wt = getArguments().getString("net_wt");
            karat = getArguments().getString("karat");
            diamond = getArguments().getString("diamond");
            size = getArguments().getString("size");
            piece = getArguments().getString("piece");
            tone = getArguments().getString("tone");
            certification = getArguments().getString("certi");
            hallmark = getArguments().getString("hallmark");
            quantity = getArguments().getString("quantityy");
            remarks = getArguments().getString("remarks");
            // Unchecked casts. They rely on newInstance having stored exactly these list types
            // under these keys.
            ProductCheckedList = (ArrayList<Boolean>) getArguments().getSerializable("productcheckedlist");
            cartProductList = (ArrayList<Cart.Product>) getArguments().getSerializable("cartProductList");
            catalogue_keys = getArguments().getStringArrayList("catalogue_keys");
        } else {
            isfromcart = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
        // Any exception from setData is printed and swallowed. The inflated view is still shown,
        // possibly only partly filled.
        try {
            setData(product, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasDiamondColorSelection;
    public boolean hasDiamondSelection;
    public boolean hasDiamondClaritySelection;
    public boolean hasGrossWtSelection;
    public boolean hasSizeSelection;
    public boolean hasPiecesSelection;
    public boolean hasKaratSelection;
    public boolean hasToneSelection;
    public boolean hasCertificationSelection;
    public boolean hasHallmarkingSelection;
    public LinearLayout line_grand_total, line_total_weight;
    public TextView header_materialdetails, header_labourdetails, header_taxdetails, header_productdetails;
    public TextView tvGrossLabel, tvSizeLabel, tvToneLabel, tvPieceLabel, tvDiamondLabel, tvKaratLabel,
            tvHallmarkLabel, tvCertiLabel, tvSelectedGrossWt, tvSelectedSize,
            tvSelectedDiamond, tvSelectedPiece, tvSelectedKarat,
            tvSelectedTone, tvSelectedCerti, tvSelectedHallmark,
            tvDiamondColorLabel, tvDiamondClarityLabel, tvSelectedDiamondColor,
            tvSelectedDiamondClarity;
    public TextView tvNotes, tvNotesDesc;
    public View bsMaterialInfo;
    public EditText subProduct_etremark;
    public TextView totalAmount, totalWeight, tvTotalAmount, subProduct_etQuantity;
    public TextView tvgrosswt_oro, tvgrosswt_arihanth, tv_netwt_oro, tvquantity_name;
    public TextView tv_avl_qty, subProduct_tvBtnUpdate;
    public ImageView iv_material_info;
    public LinearLayout llTotal_weight;
    public ToggleButtonGroup2 tbgKarat, tbgGrossWt, tbgSize;
    public ToggleButtonGroup2 colorTbg, clarityTbg;
    public ToggleButtonGroup2 toneTbg;
    public LinearLayout subProduct_btns, subProduct_btnCart, subProduct_btnWishList, subProduct_btnUpdate, quantity_rmk_view, ll_subProduct_remark;
    public TextView tv_piece;

    public int indexGrossPosi, indexSizePosi, indexPiecePosi, indexKaratPosi, indexDiamondPosi, indexTonePosi, indexCertificationPosi, indexHallmarkPosi, indexDiamondColorPosi, indexDiamondClarityPosi;
    public ArrayList<Boolean> subProductCheckedList;
    public int subProduct_default_min_quantity;
    public String previousLabournetWt, previousLabourGross;
    public ArrayList<String> catalogue_keys;
    public ArrayList<Cart.Product> cartProductList;
    public ArrayList<Products.CustomCatalogue> customCatalogueList;
    private FullScreenFragment fullScreenFragment;

    public String tvgross_default_saveddata;
    public int ids = 1;
    public String productId = "";
    /**
     * Selection values start at "0", while selectedNetWt starts empty. Code comparing against
     * these defaults must use the matching value.
     */
    public String selectedGross = "0";
    public String selectedNetWt = "";
    public String selectedSize = "0";
    public String selectedPiece = "0";
    public String selectedKarat = "0";
    public String selectedDiamond = "0";
    public String selectedDiamondColor = "0";
    public String selectedDiamondClarity = "0";
    public String selectedTone = "0";
    public String selectedCertification = "0";
    public String selectedHallmark = "0";
    public String selectedWeightVariant = "0";
    /**
     * Cart values, filled only in "UpdateCart" mode. Otherwise they stay empty strings.
     */
    public String product_id = "";
    public String gross_wt = "";
    public String net_wt = "";
    public String karat = "";
    public String diamond = "";
    public String size = "";
    public String piece = "";
    public String quantity = "";
    public String remarks = "";
    public String tone = "";
    public String certification = "";
    public String hallmark = "";
    public String previousSize = "0";
    public String previousKarat = "0";
    public String previousGross = "0";
    public String previousNet = "0";
    public String previousDiamond = "0";
    public String changeKarat = "";
    public String changesize = "";
    public String changeNet = "";
    public String changedGross = "";
    public String changedGrossWts = "";
    public String calculatedGrossWt = "";
    public String calculatedNetWt = "";
    public String random = "";
    public String changedAmount = "";
    /**
     * True only when onCreate saw mode "UpdateCart".
     */
    public boolean isfromcart = false;
    public boolean isGrossChange = false;
    public boolean isSizechange = false;
    public boolean iskaratchange = false;
    /**
     * Quantity starts at 1, not 0.
     */
    public int subProduct_quantity = 1;
    /**
     * onCreate assigns this only in "UpdateCart" mode, so it stays null otherwise unless set from
     * outside.
     */
    public ArrayList<Boolean> ProductCheckedList = null;

    // Binds the views, applies the theme colors and sets up the sub-product checkboxes, quantity, remark and cart controls.
    private void initialize(View rootview) {

        // This fragment has to be a child of FullScreenFragment. The cast here and the main_holder
        // read further down depend on it.
        fullScreenFragment = (FullScreenFragment) getParentFragment();
        header_productdetails = rootview.findViewById(R.id.header_productdetails);
        LinearLayout ll_product_details_shadow = rootview.findViewById(R.id.ll_product_details_shadow);
        // These settings values are read without a null check, so each key used with
        // equalsIgnoreCase must be present. Only product_note is checked for null.
        if (SingletonClass.getinstance().settings.get("show_productdetails_bar_fsv").equalsIgnoreCase("No")) {
            header_productdetails.setVisibility(View.GONE);
            ll_product_details_shadow.setVisibility(View.GONE);
        }
        CoordinatorLayout cl_sub_product = rootview.findViewById(R.id.cl_sub_product);
        cl_sub_product.setBackgroundColor(JfColors.get("fullscreen_bg_color"));
        layout_main = rootview.findViewById(R.id.layout_main);
        productDetails = rootview.findViewById(R.id.prodetails);
        header_labourdetails = rootview.findViewById(R.id.header_labourdetails);

        header_materialdetails = rootview.findViewById(R.id.header_materialdetails);
        header_taxdetails = rootview.findViewById(R.id.header_taxdetails);
        labourDetails = rootview.findViewById(R.id.labourdetails);
        matDetails = rootview.findViewById(R.id.matdetails);
        taxDetails = rootview.findViewById(R.id.taxdetails);
        llShowVideo = rootview.findViewById(R.id.llShowVideo);
        llSelectionCatalogues = rootview.findViewById(R.id.llSelectionCatalogues);
        ll_fullSelection = rootview.findViewById(R.id.ll_fullSelection);
        llGrossWt = rootview.findViewById(R.id.llGrossWt);
        llKarat = rootview.findViewById(R.id.llKarat);
        llDiamond = rootview.findViewById(R.id.llDiamond);
        llDiamondColor = rootview.findViewById(R.id.llDiamondColor);
        llDiamondClarity = rootview.findViewById(R.id.llDiamondClarity);
        llSize = rootview.findViewById(R.id.llSize);
        llPiece = rootview.findViewById(R.id.llPiece);
        llTone = rootview.findViewById(R.id.llTone);
        llCerti = rootview.findViewById(R.id.llCerti);
        llHallmark = rootview.findViewById(R.id.llHallmark);
        llLabour = rootview.findViewById(R.id.llLabour);
        llMaterial = rootview.findViewById(R.id.llMaterial);
        llTax = rootview.findViewById(R.id.llTax);
        llTotal_weight = rootview.findViewById(R.id.llTotal_weight);
        line_grand_total = rootview.findViewById(R.id.line_grand_total);
        line_total_weight = rootview.findViewById(R.id.line_total_weight);
        totalWeight = rootview.findViewById(R.id.totalWeight);
        tvNotes = rootview.findViewById(R.id.tvNotesLabel);
        tvNotesDesc = rootview.findViewById(R.id.tvNotesDecs);
        LinearLayout ll_material_detail_header = rootview.findViewById(R.id.ll_material_detail_header);
        tv_avl_qty = rootview.findViewById(R.id.tv_avl_qty);

        // SRC_IN recolors the header background drawable with the theme tab color while keeping
        // its shape, so each header needs a background drawable.
        header_productdetails.getBackground().setColorFilter(JfColors.get("fullscreen_tab_color"), PorterDuff.Mode.SRC_IN);
        ll_material_detail_header.getBackground().setColorFilter(JfColors.get("fullscreen_tab_color"), PorterDuff.Mode.SRC_IN);
        header_labourdetails.getBackground().setColorFilter(JfColors.get("fullscreen_tab_color"), PorterDuff.Mode.SRC_IN);
        header_taxdetails.getBackground().setColorFilter(JfColors.get("fullscreen_tab_color"), PorterDuff.Mode.SRC_IN);

        header_productdetails.setTextColor(JfColors.get("fullscreen_title_color"));
        header_materialdetails.setTextColor(JfColors.get("fullscreen_title_color"));
        header_labourdetails.setTextColor(JfColors.get("fullscreen_title_color"));
        header_taxdetails.setTextColor(JfColors.get("fullscreen_title_color"));
        quantity_rmk_view = rootview.findViewById(R.id.quantity_rmk_view);
        subProduct_btnWishList = rootview.findViewById(R.id.subProduct_btnWishList);
        subProduct_btns = rootview.findViewById(R.id.subProduct_btns);
        subProduct_btnCart = rootview.findViewById(R.id.subProduct_btnCart);
        subProduct_btnUpdate = rootview.findViewById(R.id.subProduct_btnUpdate);
        subProduct_tvBtnUpdate = rootview.findViewById(R.id.subProduct_tvBtnUpdate);
        subProduct_img_dec = rootview.findViewById(R.id.subProduct_img_dec);
        subProduct_img_inc = rootview.findViewById(R.id.subProduct_img_inc);
        subProduct_etQuantity = rootview.findViewById(R.id.subProduct_etQuantity);
        subProduct_etremark = rootview.findViewById(R.id.subProduct_etremark);
        subproduct_Checkbox = rootview.findViewById(R.id.subproduct_Checkbox);
        llSubProductCheckBox = rootview.findViewById(R.id.llSubProductCheckBox);
        ll_subProduct_quantity = rootview.findViewById(R.id.subProduct_quantity);
        ll_subProduct_remark = rootview.findViewById(R.id.subProduct_remark);
        tvquantity_name = rootview.findViewById(R.id.tvquantity_name);

        tvGrossLabel = rootview.findViewById(R.id.tvGrossLabel);
        tvPieceLabel = rootview.findViewById(R.id.tvPieceLabel);
        tvKaratLabel = rootview.findViewById(R.id.tvKaratLabel);
        tvDiamondLabel = rootview.findViewById(R.id.tvDiamondLabel);
        tvDiamondColorLabel = rootview.findViewById(R.id.tvDiamondColorLabel);
        tvDiamondClarityLabel = rootview.findViewById(R.id.tvDiamondClarityLabel);
        tvSizeLabel = rootview.findViewById(R.id.tvSizeLabel);
        tvToneLabel = rootview.findViewById(R.id.tvToneLabel);
        tvCertiLabel = rootview.findViewById(R.id.tvCretiLabel);
        tvHallmarkLabel = rootview.findViewById(R.id.tvHallmarkLabel);

        tvGrossLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvPieceLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvKaratLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvDiamondLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvDiamondColorLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvDiamondClarityLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvSizeLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvToneLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvCertiLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvHallmarkLabel.setTextColor(JfColors.get("fullscreen_label_color"));

        rlGrossWtDropdown = rootview.findViewById(R.id.rlGrossWtDropdown);
        rlPieceDropDown = rootview.findViewById(R.id.rlPieceDropDown);
        rlKaratDropDown = rootview.findViewById(R.id.rlKaratDropDown);
        rlDiamondDropDown = rootview.findViewById(R.id.rlDiamondDropDown);
        rlDiamondColorDropDown = rootview.findViewById(R.id.rlDiamondColorDropDown);
        rlDiamondClarityDropDown = rootview.findViewById(R.id.rvDiamondClarityDropDown);
        rlSizeDropDown = rootview.findViewById(R.id.rlSizeDropDown);
        rlToneDropDown = rootview.findViewById(R.id.rlToneDropDown);
        rlCertiDropDown = rootview.findViewById(R.id.rlCertiDropDown);
        rlHallmarkDropDown = rootview.findViewById(R.id.rlHallmarkDropDown);

        grossWtInfo = rootview.findViewById(R.id.grossWtInfo);
        llGrossWtButtons = rootview.findViewById(R.id.llGrossWtButtons);
        llPieceButtons = rootview.findViewById(R.id.llPieceButtons);
        llKaratButtons = rootview.findViewById(R.id.llKaratButton);
        llDiamondButtons = rootview.findViewById(R.id.llDiamondButtons);
        llDiamondColorButtons = rootview.findViewById(R.id.llDiamondColorButtons);
        llDiamondClarityButton = rootview.findViewById(R.id.llDiamondClarityButton);
        llSizeButton = rootview.findViewById(R.id.llSizeButton);
        llToneButton = rootview.findViewById(R.id.llToneButton);
        llCertiButton = rootview.findViewById(R.id.llCertiButton);
        llHallmarkButton = rootview.findViewById(R.id.llHallmarkButton);

        llTotal = rootview.findViewById(R.id.llTotal);
        tvTotalAmount = rootview.findViewById(R.id.tvTotalAmount);
        totalAmount = rootview.findViewById(R.id.totalAmount);

        // The note is shown only when product_note is present and non-empty. Both a missing and an
        // empty value hide the label and the text.
        if (SingletonClass.getinstance().settings.get("product_note") == null) {

            tvNotes.setVisibility(View.GONE);
            tvNotesDesc.setVisibility(View.GONE);

        } else if (!SingletonClass.getinstance().settings.get("product_note").equalsIgnoreCase("")
                && !SingletonClass.getinstance().settings.get("product_note").isEmpty()) {
            tvNotes.setVisibility(View.VISIBLE);
            tvNotesDesc.setVisibility(View.VISIBLE);
            tvNotesDesc.setText(SingletonClass.getinstance().settings.get("product_note"));

        } else {
            tvNotes.setVisibility(View.GONE);

            tvNotesDesc.setVisibility(View.GONE);
        }
        tvSelectedGrossWt = rootview.findViewById(R.id.selectedGrossWt);
        etSelectedGrossWt = rootview.findViewById(R.id.selectedgrosswtedit);
        tvSelectedPiece = rootview.findViewById(R.id.selectedPiece);
        tvSelectedKarat = rootview.findViewById(R.id.selectedKarat);
        tvSelectedDiamond = rootview.findViewById(R.id.selectedDiamond);
        tvSelectedDiamondColor = rootview.findViewById(R.id.selectedDiamondColor);
        tvSelectedDiamondClarity = rootview.findViewById(R.id.selectedDiamondClarity);
        tvSelectedSize = rootview.findViewById(R.id.selectedSize);
        tvSelectedTone = rootview.findViewById(R.id.selectedTone);
        tvSelectedCerti = rootview.findViewById(R.id.selectedCerti);
        tvSelectedHallmark = rootview.findViewById(R.id.selectedHallmark);

        iv_gross = rootview.findViewById(R.id.iv_gross);
        iv_piece = rootview.findViewById(R.id.iv_piece);
        iv_karat = rootview.findViewById(R.id.iv_karat);
        iv_diamond = rootview.findViewById(R.id.iv_diamond);
        iv_dcolor = rootview.findViewById(R.id.iv_dcolor);
        iv_clarity = rootview.findViewById(R.id.iv_clarity);
        iv_size = rootview.findViewById(R.id.iv_size);
        iv_tone = rootview.findViewById(R.id.iv_tone);
        iv_certification = rootview.findViewById(R.id.iv_certification);
        iv_hallmark = rootview.findViewById(R.id.iv_hallmark);
        iv_material_info = rootview.findViewById(R.id.iv_material_info);

        view_details_btn = rootview.findViewById(R.id.view_details_btn);

        // The details button uses a fixed gray for both outline and text rather than a theme
        // color.
        view_details_btn.getBackground().setColorFilter(Color.parseColor("#707070"), PorterDuff.Mode.SRC_IN);
        view_details_btn.setTextColor(Color.parseColor("#707070"));

        iv_gross.setColorFilter(Color.DKGRAY);
        iv_piece.setColorFilter(Color.DKGRAY);
        iv_karat.setColorFilter(Color.DKGRAY);
        iv_diamond.setColorFilter(Color.DKGRAY);
        iv_dcolor.setColorFilter(Color.DKGRAY);
        iv_clarity.setColorFilter(Color.DKGRAY);
        iv_size.setColorFilter(Color.DKGRAY);
        iv_tone.setColorFilter(Color.DKGRAY);
        iv_certification.setColorFilter(Color.DKGRAY);
        iv_hallmark.setColorFilter(Color.DKGRAY);

        // The sub-product button row always starts hidden here.
        subProduct_btns.setVisibility(View.GONE);

        // Checkboxes, quantity, remark and the cart, wishlist and update listeners are set up only
        // in the inside_subproduct layout. In any other layout subProductCheckedList stays null
        // and the minimum quantity keeps its field default of 0.
        if (SingletonClass.getinstance().settings.get("qty_remarks_position_in_fsv").equalsIgnoreCase("inside_subproduct")) {

            if (SingletonClass.getinstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
                subProduct_btnWishList.setVisibility(View.GONE);
            }
            if (SingletonClass.getinstance().settings.get("fsv_checkbox_visible").equalsIgnoreCase("Yes")) {
                // The checked list is created only when the checkboxes are shown.
                subProductCheckedList = new ArrayList<>();
                subproduct_Checkbox.setVisibility(View.VISIBLE);
                // Clears any checkboxes left from an earlier call so each entry is added only
                // once.
                llSubProductCheckBox.removeAllViews();
                // A single enabled state maps to the highlight color used as the checkbox tint.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                };
                // The highlight color is read as at least three numeric strings for red, green and
                // blue. Each is trimmed before parsing, so surrounding spaces are allowed.
                int[] colors = new int[]{
                        Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchhighLightColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchhighLightColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchhighLightColor()[2].trim())),
                };
                ColorStateList list = new ColorStateList(states, colors);
                llSubProductCheckBox.setVisibility(View.VISIBLE);
                // index 0 is the main product, the following indexes are its sub products
                for (int i = 0; i < product.subProductCount + 1; i++) {
                    CheckBox cb = new CheckBox(activity);
                    // Ids follow i * 1000 + 1, giving 1, 1001, 2001 and so on. The tag holds the
                    // plain index i, which the listener parses back to find the matching slot in
                    // subProductCheckedList.
                    cb.setId(i * 1000 + 1);
                    cb.setTag(i + "");
                    cb.setAllCaps(true);
                    cb.setChecked(true);
                    // setButtonTintList exists only from API 21. Older devices keep the default
                    // checkbox tint.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cb.setButtonTintList(list);
                    }
                    // Slot i of subProductCheckedList belongs to the checkbox tagged i. Every slot
                    // starts true because every box starts checked.
                    subProductCheckedList.add(cb.isChecked());
                    if (i != 0) {
                        String catalog_name;
                        if (!SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            // Cuts the alias just before the space ahead of "(". For example,
                            // "Gold Rings (GR)" becomes "Gold Rings", since indexOf('(') is 11 and
                            // substring(0, 10) stops before the space.
                            if (product.subProductList.get(i - 1).cat_alias.contains("("))
                                catalog_name = product.subProductList.get(i - 1).cat_alias.substring(0, product.subProductList.get(i - 1).cat_alias.indexOf('(') - 1);
                            else
                                catalog_name = product.subProductList.get(i - 1).cat_alias;
                        } else {
                            catalog_name = product.subProductList.get(i - 1).cat_alias;
                        }
                        // Labels follow sub_product_naming_format. "subcat_search_item_code" gives
                        // alias plus search code, e.g. "Rings (A12)". "productname_mfg_code" gives
                        // the product name, with the mfg code added only when it is non-empty.
                        // "subcat" gives the alias alone. Any other value gives the alias with the
                        // mfg code.
                        if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                            cb.setText(catalog_name + " (" + product.subProductList.get(i - 1).search_item_code + ")");
                        } else if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("productname_mfg_code")) {
                            String productName = product.subProductList.get(i - 1).Product_name;

                            if (!product.subProductList.get(i - 1).mfg_code.isEmpty())
                                productName += " (" + product.subProductList.get(i - 1).mfg_code + ")";

                            cb.setText(productName);
                        } else if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat")) {
                            if (catalog_name.isEmpty())
                                catalog_name = "";

                            cb.setText(catalog_name);
                        } else {
                            if (!product.subProductList.get(i - 1).mfg_code.isEmpty())
                                catalog_name += " (" + product.subProductList.get(i - 1).mfg_code + ")";

                            cb.setText(catalog_name);
                        }
                    } else {
                        String catalog_name;
                        if (!SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            if (product.cat_alias.contains("("))
                                catalog_name = product.cat_alias.substring(0, product.cat_alias.indexOf('(') - 1);
                            else
                                catalog_name = product.cat_alias;
                        } else {
                            catalog_name = product.cat_alias;
                        }
                        if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                            cb.setText(catalog_name + " (" + product.search_item_code + ")");
                        } else if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("productname_mfg_code")) {
                            String productName = product.Product_name;

                            if (!product.mfg_code.isEmpty())
                                productName += " (" + product.mfg_code + ")";

                            cb.setText(productName);
                        } else if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat")) {
                            if (catalog_name.isEmpty())
                                catalog_name = "";
                            cb.setText(catalog_name);
                        } else {
                            // For the main product the mfg code is added only when it is
                            // non-empty, e.g. "Rings (M7)" or just "Rings".
                            if (!product.mfg_code.isEmpty())
                                catalog_name += " (" + product.mfg_code + ")";

                            cb.setText(catalog_name);
                        }

                    }
                    // at least one checkbox always stays checked
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // The tag is the loop index, so it doubles as the position in
                                // subProductCheckedList.
                                int index = Integer.parseInt(buttonView.getTag().toString());
                                subProductCheckedList.set(index, isChecked);
                            } else {
                                // The count is taken before this uncheck is recorded, so it still
                                // includes this box. With two boxes checked, unchecking one gives
                                // a count of 2 and is recorded as false. With only one checked,
                                // the count is 1 and the box is checked again, which calls this
                                // listener once more with isChecked true.
                                int trueCount = 0;
                                for (int i = 0; i < subProductCheckedList.size(); i++) {
                                    if (subProductCheckedList.get(i)) {
                                        trueCount++;
                                    }
                                }

                                if (trueCount > 1) {
                                    int id = Integer.parseInt(buttonView.getTag().toString());
                                    subProductCheckedList.set(id, isChecked);
                                } else {
                                    buttonView.setChecked(true);
                                }
                            }
                        }
                    });
                    llSubProductCheckBox.addView(cb);
                }
            }
            subProduct_img_dec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int qty;
                    // An empty field is treated as the minimum quantity before the decrement is
                    // applied.
                    if (!subProduct_etQuantity.getText().toString().isEmpty()) {
                        qty = Integer.parseInt(subProduct_etQuantity.getText().toString());
                    } else {
                        qty = subProduct_default_min_quantity;
                    }
                    // The decrement never goes below the minimum. With a minimum of 2, "3" becomes
                    // 2 and "2" stays 2. With a minimum of 0 the count can reach 0.
                    if (qty >= subProduct_default_min_quantity + 1) {
                        --qty;
                    }

                    // The stored quantity is kept in step with the displayed text.
                    subProduct_quantity = qty;
                    subProduct_etQuantity.setText(subProduct_quantity + "");
                }
            });

            subProduct_img_inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!subProduct_etQuantity.getText().toString().isEmpty()) {
                        subProduct_quantity = Integer.parseInt(subProduct_etQuantity.getText().toString());
                    } else {
                        subProduct_quantity = subProduct_default_min_quantity;
                    }
                    // An empty field counts as the minimum, so with a minimum of 2 the first press
                    // gives 3.
                    subProduct_quantity += 1;
                    int availableQty = getAvlCount(selectedGross, selectedKarat, selectedSize);
                    // The available count caps the quantity only when it is positive; 0 or less
                    // means no cap. With 5 available and "5" shown, the press gives 6, which is
                    // then clamped back to 5.
                    if (availableQty > 0 && subProduct_quantity > availableQty) {
                        subProduct_quantity = availableQty;
                    }
                    subProduct_etQuantity.setText(subProduct_quantity + "");
                }
            });
            subProduct_etQuantity.setClickable(true);
            subProduct_etQuantity.setFocusable(true);
            subProduct_etQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a numeric input sheet seeded with the current text. The submitted text
                    // goes through the field's quantity filter, which bounds it to the minimum and,
                    // on inventory designs, the available count.
                    JfInputBottomSheet.with(activity)
                            .setInput(subProduct_etQuantity.getText().toString())
                            .setKeyboardType(JfInputBottomSheet.KeyboardType.NUMBER)
                            .setListener(new JfInputBottomSheet.OnInputSubmitListener() {
                                @Override
                                public void onInputSubmit(String input) {
                                    subProduct_etQuantity.setText("" + input);
                                }
                            })
                            .openBs();
                }
            });

            // When weight follows quantity, the field is labelled as pieces and each valid change
            // is passed to the parent fragment.
            if (SingletonClass.getinstance().settings.get("change_wt_based_on_qty").equalsIgnoreCase("Yes")) {
                tvquantity_name.setText("Pcs:");
                // This watcher is attached before the initial quantity is written further down.
                // Setting "1", the minimum or the cart quantity therefore already updates
                // current_qty and notifies the parent's quantity listener.
                subProduct_etQuantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            // Empty or non-numeric text throws NumberFormatException, which is
                            // caught. In that case current_qty keeps its previous value and the
                            // parent listener is not called.
                            current_qty = Integer.parseInt(charSequence.toString());
                            if (fullScreenFragment.onQuantityChangeListerer_oro != null) {
                                fullScreenFragment.onQuantityChangeListerer_oro.OnQuantityChange(Integer.parseInt(charSequence.toString()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

            }
            // The update button shows whatever label from_where holds.
            subProduct_tvBtnUpdate.setText(from_where);

            // The minimum must be parsed before the default quantity below is chosen. A
            // non-numeric min_order_quantity throws here.
            if (product.min_order_quantity != null) {
                subProduct_default_min_quantity = Integer.parseInt(product.min_order_quantity);
            } else {
                subProduct_default_min_quantity = 0;

                subProduct_default_min_quantity = 0;
            }

            // In cart-update mode only the first cart entry fills the fields. A null quantity
            // shows "1" and a null remark shows an empty field. If the cart list is null or empty,
            // the fields are left as they are.
            if (mode != null && mode.equals("UpdateCart")) {
                if (cartProductList != null && cartProductList.size() > 0) {

                    Cart.Product cartProduct = cartProductList.get(0);

                    if (cartProduct.quantity == null) {
                        subProduct_etQuantity.setText("1");
                    } else {
                        subProduct_etQuantity.setText("" + cartProduct.quantity);
                    }

                    if (cartProduct.remarks == null) {
                        subProduct_etremark.setText("");
                    } else {
                        subProduct_etremark.setText("" + cartProduct.remarks);
                    }
                }

            } else {

                // A new entry starts at the product's minimum order quantity when that is
                // positive, otherwise at 1.
                if (subProduct_default_min_quantity > 0) {
                    subProduct_etQuantity.setText("" + subProduct_default_min_quantity);
                } else {
                    subProduct_etQuantity.setText("1");
                }
            }

            subProduct_btnCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subProduct_addToCart();

                }
            });
            subProduct_btnWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subProduct_addToWishlist();
                }
            });
            subProduct_btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subProduct_updateCart();
                }
            });

        }

        // Shares the parent fragment's sheet holder, so the material sheet opens in the parent's
        // layout.
        materialBottomSheetHolder = fullScreenFragment.main_holder;

        llMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open sheet is dismissed first so the material info sheet replaces it.
                // bsMaterialInfo has to be set before this is tapped.
                if (materialBottomSheetHolder != null) {
                    materialBottomSheetHolder.dismissSheet();
                    materialBottomSheetHolder.showWithSheetView(bsMaterialInfo);
                }
            }
        });

        mBottomSheet = rootview.findViewById(R.id.bottomSheet);
        // BottomSheetBehavior.from requires bottomSheet to be a direct child of a
        // CoordinatorLayout with a bottom sheet behavior, otherwise it throws.
        mBehavior = BottomSheetBehavior.from(mBottomSheet);

    }// end initialize

    /**
     * Shows a single-choice list as a bottom sheet. Tags not listed below are shown as the title
     * unchanged, as custom catalogue names are.
     */
    private void showBottomSheetDialog(String tag, final ArrayList<String> list, int selectedIndex, final TextView textView, final int index_map) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.selection_bottomsheet, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        if (tag.equalsIgnoreCase("grosswt")) {
            tvTitle.setText("Select Gross weight");
        } else if (tag.equalsIgnoreCase("diamond")) {
            tvTitle.setText("Select Diamond Group");
        } else if (tag.equalsIgnoreCase("diamond_color")) {
            tvTitle.setText("Select Diamond Color");
        } else if (tag.equalsIgnoreCase("diamond_clarity")) {
            tvTitle.setText("Select Diamond Clarity");
        } else if (tag.equalsIgnoreCase("piece")) {
            tvTitle.setText("Select Piece");
        } else if (tag.equalsIgnoreCase("karat")) {
            tvTitle.setText("Select Karat");
        } else if (tag.equalsIgnoreCase("selectedSize")) {
            tvTitle.setText("Select Size");
        } else if (tag.equalsIgnoreCase("Tone")) {
            tvTitle.setText("Select tone");
        } else if (tag.equalsIgnoreCase("certificate")) {
            tvTitle.setText("Select Certificate");
        }  else if (tag.equalsIgnoreCase("hallmark")) {
            tvTitle.setText("Select Hallmark");
        } else {
            tvTitle.setText(tag);
        }
        tvTitle.setTextColor(JfColors.get("highlight_color"));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        ItemOptionsAdapter adapter = new ItemOptionsAdapter(list, selectedIndex, new ItemOptionsAdapter.ItemListener() {
            @Override
            public void onItemClick(String item, int position) {
                // Every branch makes the same call, whichever way the setting reads.
                if(SingletonClass.getinstance().settings.get("pick_diamond_rate_from_db_in_online").equalsIgnoreCase("yes")){
                    if(tag.equalsIgnoreCase("diamond_color")){
                        OnCatalogueValueChange(tag, position,index_map,list, textView);
                    }else if(tag.equalsIgnoreCase("diamond_clarity")){
                        OnCatalogueValueChange(tag, position,index_map,list, textView);
                    }else {
                        OnCatalogueValueChange(tag, position,index_map,list, textView);
                    }
                }else {
                    OnCatalogueValueChange(tag, position,index_map,list, textView);
                }
                // The sheet closes after each pick, so one sheet records one choice.
                mBottomSheetDialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        // The sheet's parent container exists only after setContentView, and the behaviour is
        // taken from that container.
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // With hiding disabled, the sheet cannot be dragged away. It closes through a pick, the
        // close icon or the dialog's own dismissal.
        mDialogBehavior.setHideable(false);
        if (Common.init().isLandScapeMode(getActivity())) {
            // In landscape, a fixed 600 px peek keeps more of the list visible than the default
            // collapsed height.
            mDialogBehavior.setPeekHeight(600);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field lets later code tell that no sheet is open.
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Applies a choice made in the bottom sheet to the matching selection fields and labels, then
     * reprices through Onchange_product_detail. Afterwards it reconciles the options with
     * inventory and refreshes the available quantity.
     */
    void OnCatalogueValueChange(String tag, int position,int index_map,ArrayList<String> list, TextView textView) {
        // Any option change means the shown selection no longer matches a cart line as loaded.
        isfromcart = false;
        if (tag.equalsIgnoreCase("grosswt")) {
            indexGrossPosi = position;
            isGrossChange = true;
            selectedGross = product.multiGross.get(position);
            tvSelectedGrossWt.setText(selectedGross);
            // With one option or none there is nothing to choose, so the dropdown arrow is hidden.
            if (product.multiGross.size() <= 1) {
                iv_gross.setVisibility(View.GONE);
            }
            // Before any size is picked, the product's default size is sent in place of the "0"
            // placeholder.
            if (selectedSize.equals("0")) {
                Onchange_product_detail(product, selectedGross, product.default_size_id, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

            } else {
                Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
            }

        } else if (tag.equalsIgnoreCase("diamond")) {
            indexDiamondPosi = position;
            selectedDiamond = product.multiDiamond.get(position);
            if (product.materialList != null && product.materialList.size() > 0) {
                for (int i1 = 0; i1 < product.materialList.size(); i1++) {
                    if (product.materialList.get(i1).type.equalsIgnoreCase("Diamond")) {
                        product.materialList.get(i1).selectedDiamond = selectedDiamond;
                    }
                }
            }
            tvSelectedDiamond.setText(selectedDiamond);
            if (product.multiDiamond.size() <= 1) {
                iv_diamond.setVisibility(View.GONE);
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }else if (tag.equalsIgnoreCase("diamond_color")) {
            indexDiamondColorPosi = position;
            selectedDiamondColor = product.multiDiamondColor.get(position);
            // In individual mode the diamond text is rebuilt from both parts. An unpicked part
            // keeps its "0" placeholder, so colour "EF" with no clarity yet gives "EF 0".
            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
            }
            // Every Diamond-type material receives the same selection, so all of them price with
            // one diamond choice.
            if (product.materialList != null && product.materialList.size() > 0) {
                for (int i1 = 0; i1 < product.materialList.size(); i1++) {
                    if (product.materialList.get(i1).type.equalsIgnoreCase("Diamond")) {
                        product.materialList.get(i1).selectedDiamond = selectedDiamond;
                        product.materialList.get(i1).selectedDiamondColor = selectedDiamondColor;
                        product.materialList.get(i1).selectedDiamondColorPosi = indexDiamondColorPosi;
                    }
                }
            }
            tvSelectedDiamondColor.setText(selectedDiamondColor);
            if (product.multiDiamondColor.size() <= 1) {
                iv_dcolor.setVisibility(View.GONE);
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }else if (tag.equalsIgnoreCase("diamond_clarity")) {
            indexDiamondClarityPosi = position;
            selectedDiamondClarity = product.multiDiamondClarity.get(position);
            // This is the same composition as for colour, with clarity as the second part.
            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
            }
            if (product.materialList != null && product.materialList.size() > 0) {
                for (int i1 = 0; i1 < product.materialList.size(); i1++) {
                    if (product.materialList.get(i1).type.equalsIgnoreCase("Diamond")) {
                        product.materialList.get(i1).selectedDiamond = selectedDiamond;
                        product.materialList.get(i1).selectedDiamondClarity = selectedDiamondClarity;
                        product.materialList.get(i1).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                    }
                }
            }
            tvSelectedDiamondClarity.setText(selectedDiamondClarity);
            if (product.multiDiamondClarity.size() <= 1) {
                iv_clarity.setVisibility(View.GONE);
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }
        else if (tag.equalsIgnoreCase("piece")) {
            indexPiecePosi = position;
            selectedPiece = product.multiPiece.get(position);
            tvSelectedPiece.setText(selectedPiece);
            if (product.multiPiece.size() <= 1) {
                iv_piece.setVisibility(View.GONE);
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

        }
        else if (tag.equalsIgnoreCase("karat")) {
            // Gross, net and labour are read from product.values before the karat changes. This
            // captures the figures that belonged to the previous karat. Each index field holds a
            // position in values as text, e.g. indexGrossWt "3" reads values.get(3), and an empty
            // index skips that figure.
            iskaratchange = true;
            if(!product.indexGrossWt.isEmpty()) {
                if (!product.values.get(Integer.parseInt(product.indexGrossWt)).isEmpty()) {
                    changedGrossWt = Double.parseDouble(Common.init().getNumericString(product.values.get(Integer.parseInt(product.indexGrossWt))));
                }
            }
            if(!product.indexNetWt.isEmpty()){
                if(!product.values.get(Integer.parseInt(product.indexNetWt)).isEmpty()) {
                    changedNetWt = Double.parseDouble(Common.init().getNumericString(product.values.get(Integer.parseInt(product.indexNetWt))));
                }
            }
            if(!product.indexLabourCharges.isEmpty()) {
                if (!product.values.get(Integer.parseInt(product.indexLabourCharges)).isEmpty()) {
                    changedLabourCharges = Double.parseDouble(Common.init().getNumericString(product.values.get(Integer.parseInt(product.indexLabourCharges))));
                }
            }
            indexKaratPosi = position;
            selectedKarat = product.multiKarat.get(position);

            tvSelectedKarat.setText(selectedKarat);
            if (product.multiKarat.size() <= 1) {
                iv_karat.setVisibility(View.GONE);

            }
            // multiKarat.get(position) is the same value just stored in selectedKarat.
            Onchange_product_detail(product, selectedGross, selectedSize, product.multiKarat.get(position), product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

        }  else if (tag.equalsIgnoreCase("selectedSize")) {
            indexSizePosi = position;
            isSizechange = true;
            // A negative position still records the index and sets the flag. It keeps the previous
            // selectedSize and label.
            if (position >= 0) {
                selectedSize = product.multiSize.get(position);
                tvSelectedSize.setText(selectedSize);
                if (product.multiSize.size() <= 1) {
                    iv_size.setVisibility(View.GONE);
                }
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id,selectedDiamond, selectedCertification, selectedHallmark);

        } else if (tag.equalsIgnoreCase("tone")) {
            indexTonePosi = position;
            selectedTone = product.multiTone.get(position);
            tvSelectedTone.setText(selectedTone);
            if (product.multiTone.size() <= 1) {
                iv_tone.setVisibility(View.GONE);
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }
        else if (tag.equalsIgnoreCase("certificate")) {
            indexCertificationPosi = position;
            selectedCertification = product.multiCertifications.get(position);
            tvSelectedCerti.setText(selectedCertification);
            if (product.multiCertifications.size() <= 1) {
                iv_certification.setVisibility(View.GONE);
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }

        else if(tag.equalsIgnoreCase("hallmark"))
        {
            indexHallmarkPosi=position;
            // Unlike the other options, hallmark never hides an arrow when only one value exists.
            selectedHallmark=product.multiHallmarks.get(position);
            tvSelectedHallmark.setText(selectedHallmark);
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }else if(tag.equalsIgnoreCase("cc"))
        {
            // The "cc" tag only updates the label. No selection field or catalogue entry is
            // changed.
            if(textView !=null){
                textView.setText(""+list.get(position));
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }
        else
        {
            // Any other tag is treated as a custom catalogue. index_map picks the entry in
            // customCatalogueList, and the chosen position and value are stored on it.
            customCatalogueList.get(index_map).catalguePosiList = position;
            customCatalogueList.get(index_map).selectedCustomCatalgueValue = list.get(position) ;

            if(textView !=null){
                textView.setText(""+list.get(position));
            }
            Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
        }

        // This runs after Onchange_product_detail and may replace selectedGross, selectedKarat or
        // selectedSize with the first offered key. The availability check below therefore uses the
        // corrected path.
        updateCatalogueList();

        if(SingletonClass.getinstance().settings.get("show_unique_inventory_designs").equalsIgnoreCase("Yes") && whichMaster.equalsIgnoreCase("inventory_master")){
            // A path missing from the inventory tree gives 0, which hides the available-quantity
            // label.
            int avlCount = getAvlCount(selectedGross,selectedKarat,selectedSize);
            if(avlCount > 0){
                // The filter bounds typed quantities between min_order_quantity and the available
                // count.
                ProductQtyInputFilter productQtyInputFilter = new ProductQtyInputFilter(Integer.parseInt(product.min_order_quantity), avlCount,true);
                subProduct_etQuantity.setFilters(new InputFilter[]{productQtyInputFilter});
                tv_avl_qty.setVisibility(View.VISIBLE);
                tv_avl_qty.setText("Available Qty: " +avlCount);

                // A quantity already above the new limit is clamped. For example, 5 typed with 3
                // available becomes 3.
                if(Integer.parseInt(subProduct_etQuantity.getText().toString()) > avlCount) {
                    subProduct_quantity = avlCount;
                    subProduct_etQuantity.setText(""+avlCount);
                }

            }else{
                tv_avl_qty.setVisibility(View.GONE);
            }
        }else {
            tv_avl_qty.setVisibility(View.GONE);
        }

    }

    // Rebuilds the gross/karat/size options from the inventory tree, keeping the current selection when it is still offered
    private void updateCatalogueList(){
        if(SingletonClass.getinstance().settings.get("show_unique_inventory_designs").equalsIgnoreCase("Yes")
                && whichMaster.equalsIgnoreCase("inventory_master")){
            try {
                if(product.JSONData != null && product.JSONData.has("selection_multiple_inventory") && product.JSONData.getJSONObject("selection_multiple_inventory").length() > 0){

                    // "0" or empty means nothing has been picked yet, so the product defaults seed
                    // the lookup path.
                    if(selectedGross == null || selectedGross.equalsIgnoreCase("") || selectedGross.equalsIgnoreCase("0")){
                        selectedGross = product.default_gross_wt;
                    }
                    if(selectedKarat == null || selectedKarat.equalsIgnoreCase("") || selectedKarat.equalsIgnoreCase("0")){
                        selectedKarat = product.default_karat_id;
                    }
                    if(selectedSize == null || selectedSize.equalsIgnoreCase("") || selectedSize.equalsIgnoreCase("0")){
                        selectedSize = product.default_size_id;
                    }

                    JSONObject objectSelectionMultipleInventory = product.JSONData.getJSONObject("selection_multiple_inventory");

                    ArrayList<String> multiGrossList = getKeyList(objectSelectionMultipleInventory);
                    product.multiGross.clear();
                    product.multiGross.addAll(multiGrossList);
                    if(tbgGrossWt != null) {
                        tbgGrossWt.updateItemList(multiGrossList);
                        if(multiGrossList.contains(selectedGross)) {
                            tbgGrossWt.updateSelectedItemWithINFSupport(selectedGross);
                        }else{
                            // The fallback to the first key only runs when the toggle group
                            // exists. Without it, a stale selectedGross is used for the karat
                            // lookup below.
                            selectedGross = multiGrossList.get(0);
                            tbgGrossWt.updateSelectedItemWithINFSupport(selectedGross);
                        }
                    }

                    // Each level is looked up with the selection fixed just above it, so gross
                    // must be settled before karat, and karat before size. A value not offered at
                    // that level throws a JSONException, and the catch below leaves the remaining
                    // lists as they were.
                    JSONObject objectMultiKarat = objectSelectionMultipleInventory.getJSONObject(selectedGross);
                    ArrayList<String> multiKaratList = getKeyList(objectMultiKarat);
                    product.multiKarat.clear();
                    product.multiKarat.addAll(multiKaratList);
                    if(tbgKarat != null) {
                        tbgKarat.updateItemList(multiKaratList);
                        if(multiKaratList.contains(selectedKarat)) {
                            tbgKarat.updateSelectedItemWithINFSupport(selectedKarat);
                        }else{
                            // An empty karat level makes get(0) throw. product.multiKarat has
                            // already been cleared by then, so it stays empty and the size level
                            // is not rebuilt.
                            selectedKarat = multiKaratList.get(0);
                            tbgKarat.updateSelectedItemWithINFSupport(selectedKarat);
                        }
                    }

                    JSONObject objectSize = objectMultiKarat.getJSONObject(selectedKarat);
                    ArrayList<String> multiSizeList = getKeyList(objectSize);
                    product.multiSize.clear();
                    product.multiSize.addAll(multiSizeList);
                    if(tbgSize != null) {
                        tbgSize.updateItemList(multiSizeList);
                        if(multiSizeList.contains(selectedSize)) {
                            tbgSize.updateSelectedItemWithINFSupport(selectedSize);
                        } else{
                            selectedSize = multiSizeList.get(0);
                            tbgSize.updateSelectedItemWithINFSupport(selectedSize);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the keys in the JSONObject's iteration order, each passed through getNumericString.
     * An empty object gives an empty list.
     */
    private ArrayList<String> getKeyList (JSONObject object){
        ArrayList<String> keyList = new ArrayList<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            keyList.add(Common.init().getNumericString(key));
        }
        return keyList;
    }

    /**
     * Reads available_quantity at gross → karat → size. It returns 0 when there is no JSONData or
     * tree, when the master is not inventory_master, or when any level is absent.
     */
    private int getAvlCount(String selectedGross,String selectedKarat,String selectedSize){

        if(product.JSONData != null && product.JSONData.has("selection_multiple_inventory") && whichMaster.equalsIgnoreCase("inventory_master")){
            try{
                return Integer.parseInt(product.JSONData.getJSONObject("selection_multiple_inventory")
                        .getJSONObject(selectedGross)
                        .getJSONObject(selectedKarat)
                        .getJSONObject(selectedSize).getString("available_quantity"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Fills the selection rows for one product. Selections start from the product defaults, cart
     * values replace them in UpdateCart mode, and each row is built as buttons or a dropdown
     * depending on catalogue_selection_based_on. After that, totals, label values and the quantity
     * filter are refreshed. In UpdateCart mode, page must be a valid index into cartProductList
     * and ProductCheckedList.
     */
    private void setData(Products product,int page) {
        productId = product.designMasterId;
        Logger.d("In FullScreenFragment", "search_item_code = " + product.search_item_code);
        selectedGross = product.default_gross_wt;
        selectedNetWt = product.default_net_wt;
        selectedKarat = product.default_karat_id;
        selectedPiece = product.default_piece_id;
        selectedSize = product.default_size_id;
        selectedTone = product.default_tone_id;
        selectedDiamond = product.default_diamond_id;
        selectedDiamondClarity = product.default_diamond_clarity;
        selectedDiamondColor = product.default_diamond_color;
        selectedCertification = product.default_certi_id;
        selectedHallmark = product.default_hallmark_id;

        // In UpdateCart mode every cart line with this product id is scanned, and the last match
        // wins for the fields below. random, by contrast, is always taken from the line at index
        // page, whatever its product id. The gross weight is reformatted with the
        // gwt_decimal_count setting, so later comparisons against multiGross entries use that
        // decimal count.
        if (mode != null && mode.equals("UpdateCart")) {
            random = cartProductList.get(page).random;
            // Only gross weight, net weight, size, karat, diamond and certification are read from
            // the cart line here. piece, tone and hallmark are not set in this method, so the
            // UpdateCart matches against them use whatever those fields already hold.
            for (int i = 0; i < cartProductList.size(); i++) {
                if (productId.equals(cartProductList.get(i).product_id)) {
                    gross_wt = NumberFormatter.decimalFormat(cartProductList.get(i).grossWt, SingletonClass.getinstance().settings.get("gwt_decimal_count"));
                    selectedGross = gross_wt;
                    net_wt = cartProductList.get(i).netWt;
                    size = cartProductList.get(i).sizee;
                    selectedSize = size;
                    selectedKarat = karat = cartProductList.get(i).karat;
                    diamond = cartProductList.get(i).diamond;
                    certification = cartProductList.get(i).certi;

                }
            }
        }
        // The video button is shown only for a non-empty URL, and the listener reads the URL from
        // the product when clicked.
        if (product.video_url == null || product.video_url.isEmpty()) {
            llShowVideo.setVisibility(View.GONE);
        } else {
            llShowVideo.setVisibility(View.VISIBLE);
            llShowVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVideo(product.video_url);
                }
            });
        }

        // The catalogue list is refreshed before the rows are reordered and filled below.
        updateCatalogueList();

        if (product.multiGross != null && !product.multiGross.isEmpty()) {
            llGrossWt.setVisibility(View.VISIBLE);
            // A single option cannot be changed, so the dropdown text is disabled and its arrow
            // hidden. Button layouts are not affected by this.
            if(product.multiGross.size()==1){
                tvSelectedGrossWt.setEnabled(false);
                iv_gross.setVisibility(View.GONE);
            }
        } else {
            llGrossWt.setVisibility(View.GONE);
        }

        if (product.multiDiamond != null && !product.multiDiamond.isEmpty()) {
            llDiamond.setVisibility(View.VISIBLE);
            if(product.multiDiamond.size()==1){
                tvSelectedDiamond.setEnabled(false);
                iv_diamond.setVisibility(View.GONE);
            }
        } else {
            llDiamond.setVisibility(View.GONE);

        }

        if (product.multiKarat != null && !product.multiKarat.isEmpty()) {
            llKarat.setVisibility(View.VISIBLE);
            if(product.multiKarat.size()==1){
                tvSelectedKarat.setEnabled(false);
                iv_karat.setVisibility(View.GONE);
            }
        } else {

            llKarat.setVisibility(View.GONE);

        }

        if (product.multiSize != null && !product.multiSize.isEmpty()) {
            llSize.setVisibility(View.VISIBLE);
            if(product.multiSize.size()==1){
                tvSelectedSize.setEnabled(false);
                iv_size.setVisibility(View.GONE);
            }

        } else {
            llSize.setVisibility(View.GONE);
        }

        if (product.multiPiece != null && !product.multiPiece.isEmpty()) {
            llPiece.setVisibility(View.VISIBLE);
            if(product.multiPiece.size()==1){
                tvSelectedPiece.setEnabled(false);
                iv_piece.setVisibility(View.GONE);
            }

        } else {
            llPiece.setVisibility(View.GONE);
        }

        if (product.multiTone != null && !product.multiTone.isEmpty()) {
            llTone.setVisibility(View.VISIBLE);
            if(product.multiTone.size()==1){
                tvSelectedTone.setEnabled(false);
                iv_tone.setVisibility(View.GONE);
            }

        } else {

            llTone.setVisibility(View.GONE);

        }

        if (product.multiCertifications != null && !product.multiCertifications.isEmpty()) {
            llCerti.setVisibility(View.VISIBLE);
            if(product.multiCertifications.size()==1){
                tvSelectedCerti.setEnabled(false);
                iv_certification.setVisibility(View.GONE);
            }

        } else {
            llCerti.setVisibility(View.GONE);

        }

        if (product.multiHallmarks != null && !product.multiHallmarks.isEmpty()) {
            llHallmark.setVisibility(View.VISIBLE);
            if(product.multiHallmarks.size()==1){
                tvSelectedHallmark.setEnabled(false);
                iv_hallmark.setVisibility(View.GONE);
            }

        } else {

            llHallmark.setVisibility(View.GONE);

        }

        //Custom Catalogue
        if (product.selectionPosiList != null && product.selectionPosiList.size() > 0) {
            // Each key of selectionPosiList is handled in list order, and each fixed row is
            // removed and re-added to llSelectionCatalogues, so the rows end up stacked in the
            // order the keys are listed. selectionPosiLabelList is read at the same index j, so
            // the two lists must stay parallel and at least as long as selectionPosiList.
            // customCatalogueList is replaced on every call, so custom catalogues from an earlier
            // product do not carry over. The has*Selection flags are only ever set to true in this
            // method and never cleared.
            customCatalogueList = new ArrayList<>();
            for (int j = 0; j < product.selectionPosiList.size(); j++) {
                // Keys that the product JSON does not contain are ignored completely, so their
                // has*Selection flag stays false and the fixed row is removed further down.
                JSONObject obj = product.JSONData;
                if (obj.has(product.selectionPosiList.get(j))) {
                    // A known key whose flag condition fails (for example a diamond key under the
                    // other diamond setting) is not skipped. It falls through to the last branch
                    // and becomes a custom catalogue if its value is a non-empty JSON array.
                    if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_multiple_grosswt")) {
                        hasGrossWtSelection = true;
                        llSelectionCatalogues.removeView(llGrossWt);
                        llSelectionCatalogues.addView(llGrossWt);
                        tvGrossLabel.setText(product.selectionPosiLabelList.get(j));

                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_piece_catalogue")) {
                        hasPiecesSelection = true;
                        llSelectionCatalogues.removeView(llPiece);
                        llSelectionCatalogues.addView(llPiece);
                        tvPieceLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_karat_catalogue")) {
                        hasKaratSelection = true;
                        llSelectionCatalogues.removeView(llKarat);
                        llSelectionCatalogues.addView(llKarat);
                        tvKaratLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_size_catalogue")) {
                        hasSizeSelection = true;
                        llSelectionCatalogues.removeView(llSize);
                        llSelectionCatalogues.addView(llSize);
                        tvSizeLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_tone_catalogue")) {
                        hasToneSelection = true;
                        llSelectionCatalogues.removeView(llTone);
                        llSelectionCatalogues.addView(llTone);
                        tvToneLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_diamond_catalogue") &&
                            SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                        hasDiamondSelection = true;
                        llSelectionCatalogues.removeView(llDiamond);
                        llSelectionCatalogues.addView(llDiamond);
                        tvDiamondLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_diamond_color_catalogue") &&
                            SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                        hasDiamondColorSelection = true;
                        llSelectionCatalogues.removeView(llDiamondColor);
                        llSelectionCatalogues.addView(llDiamondColor);
                        tvDiamondColorLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("selection_diamond_clarity_catalogue") &&
                            SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                        hasDiamondClaritySelection = true;
                        llSelectionCatalogues.removeView(llDiamondClarity);
                        llSelectionCatalogues.addView(llDiamondClarity);
                        tvDiamondClarityLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("certification_selection_query")) {
                        hasCertificationSelection = true;
                        llSelectionCatalogues.removeView(llCerti);
                        llSelectionCatalogues.addView(llCerti);
                        tvCertiLabel.setText(product.selectionPosiLabelList.get(j));
                    } else if (product.selectionPosiList.get(j).equalsIgnoreCase("hallmarking_selection_query")) {
                        hasHallmarkingSelection = true;
                        llSelectionCatalogues.removeView(llHallmark);
                        llSelectionCatalogues.addView(llHallmark);
                        tvHallmarkLabel.setText(product.selectionPosiLabelList.get(j));
                    } else {
                        try {
                            JSONArray array = obj.optJSONArray(product.selectionPosiList.get(j));
                            // An absent or empty array adds no catalogue, and the key produces no
                            // row.
                            if (array == null || array.length() == 0) {
                            } else {
                                // Each custom catalogue keeps its label, its key as shortCode, the
                                // list of values and the product default from "defaults".
                                Products.CustomCatalogue customCatalogue = new Products.CustomCatalogue();
                                customCatalogue.catalgueList = new ArrayList<>();
                                customCatalogue.name = product.selectionPosiLabelList.get(j);
                                customCatalogue.shortCode = product.selectionPosiList.get(j);
                                for (int k = 0; k < array.length(); k++) {
                                    customCatalogue.catalgueList.add(array.getString(k));
                                }
                                // getJSONObject("defaults") throws when the product JSON has no
                                // "defaults" object. The outer catch then drops this catalogue
                                // before it is added to customCatalogueList, and the loop moves on
                                // to the next key. A catalogue with no entry in "defaults" gets ""
                                // and falls back to its first value.
                                boolean containsKey = product.JSONData.getJSONObject("defaults").has(customCatalogue.shortCode);
                                customCatalogue.defaultValue = containsKey ? product.JSONData.getJSONObject("defaults").getString(customCatalogue.shortCode) : "";

                                customCatalogueList.add(customCatalogue);
                                LinearLayout llextra = null;
                                // Every time a custom catalogue is added, all of them are rebuilt:
                                // with three custom catalogues the layout is inflated 1 + 2 + 3 =
                                // 6 times and three rows are attached. Each rebuild also
                                // recomputes selectedCustomCatalgueValue and catalguePosiList for
                                // the earlier catalogues, so those fields always hold the values
                                // from the latest pass.
                                if (customCatalogueList != null && customCatalogueList.size() > 0) {
                                    // the views of all catalogues are built again, only the last one (the new catalogue) is added
                                    for (int l = 0; l < customCatalogueList.size(); l++) {
                                        // The view is inflated without a parent, so layout params
                                        // declared in the XML root are not applied. That is why
                                        // the params are built in code and set on llextra below.
                                        View view = getLayoutInflater().inflate(R.layout.extra_custom_field, null, false);
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp.bottomMargin = 40;
                                        llextra = view.findViewById(R.id.llextra);
                                        llextra.setLayoutParams(lp);
                                        TextView extraLabel = view.findViewById(R.id.extra_lable);
                                        extraLabel.setText(customCatalogueList.get(l).name);
                                        if (customCatalogueList.get(l).catalgueList.size() > 0) {
                                            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                                                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                                                // In the button layouts the dropdown container is
                                                // hidden and the button container shown. The
                                                // dropdown branch further down uses the same view
                                                // with a bottom sheet instead.
                                                RelativeLayout rlExtraDropDown = view.findViewById(R.id.rlExtraDropDown);
                                                rlExtraDropDown.setVisibility(View.GONE);
                                                LinearLayout llextraButton = view.findViewById(R.id.llextraButton);
                                                llextraButton.setVisibility(View.VISIBLE);

                                                // A copy of l is needed because the anonymous
                                                // listener can only capture effectively final
                                                // locals. The listeners use it to reach this
                                                // catalogue's entry after the loop has moved on.
                                                int catalogueIndex = l;
                                                boolean showCustomInput = false;
                                                // The custom text input is offered only when
                                                // show_custom_input_for_<shortCode> is exactly "1"
                                                // (case ignored). In that case
                                                // custom_input_placeholder_for_<shortCode> is read
                                                // with getString. If that key is absent, the
                                                // exception goes to the outer catch, and no row is
                                                // attached for this catalogue.
                                                if (product.JSONData.has("show_custom_input_for_" + customCatalogueList.get(l).shortCode) && product.JSONData.getString("show_custom_input_for_" + customCatalogueList.get(l).shortCode).equalsIgnoreCase("1")) {
                                                    showCustomInput = true;
                                                }

                                                ToggleButtonGroup2 tbg = null;
                                                if (showCustomInput) {
                                                    // Both variants start with index 0 selected. The
                                                    // real selection is applied after the view is
                                                    // created, from the cart or the default.
                                                    tbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                                                            .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                                                            .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                                                            .setDataList(customCatalogueList.get(l).catalgueList)
                                                            .setSelectedIndex(0)
                                                            .setColors(JfColors.get("button_unselected_bg_color"),
                                                                    JfColors.get("btn_primary_color"),
                                                                    JfColors.get("button_unselected_fg_color"),
                                                                    JfColors.get("btn_primary_foreground_color"),
                                                                    JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                                                            .setShowCustomField(true, product.JSONData.getString("custom_input_placeholder_for_" + customCatalogueList.get(l).shortCode), 1)
                                                            .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                                                                @Override
                                                                public void onItemClick(String value, int index) {
                                                                    // The custom-input variant keeps a non-empty value
                                                                    // as the selection before reporting, and it reports
                                                                    // under the type "cc". The plain variant below
                                                                    // reports under the catalogue's name.
                                                                    if (!value.isEmpty()) {
                                                                        customCatalogueList.get(catalogueIndex).selectedCustomCatalgueValue = value;
                                                                    }
                                                                    OnCatalogueValueChange("cc", index, catalogueIndex, customCatalogueList.get(catalogueIndex).catalgueList, null);
                                                                }
                                                            });

                                                } else {
                                                    tbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                                                            .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                                                            .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                                                            .setDataList(customCatalogueList.get(l).catalgueList)
                                                            .setSelectedIndex(0)
                                                            .setColors(JfColors.get("button_unselected_bg_color"),
                                                                    JfColors.get("btn_primary_color"),
                                                                    JfColors.get("button_unselected_fg_color"),
                                                                    JfColors.get("btn_primary_foreground_color"),
                                                                    JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                                                            .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                                                                @Override
                                                                public void onItemClick(String value, int index) {
                                                                    OnCatalogueValueChange(customCatalogueList.get(catalogueIndex).name, index, catalogueIndex, customCatalogueList.get(catalogueIndex).catalgueList, null);
                                                                }
                                                            });
                                                }
                                                llextraButton.addView(tbg.createView());
                                                if (mode != null && mode.equals("UpdateCart")) {
                                                    try {
                                                        // A JSON parse error here jumps to the catch below
                                                        // and also skips the default fallback. The buttons
                                                        // then keep the index 0 given by setSelectedIndex,
                                                        // and selectedCustomCatalgueValue is left as it was.
                                                        JSONObject cartJson = new JSONObject(cartProductList.get(page).json);
                                                        boolean isSelected = false;
                                                        // Unless cart_style is "1", the saved value is found
                                                        // by trying every key in catalogue_keys against
                                                        // every entry of this catalogue, case ignored. A
                                                        // cart value stored under any listed key can select
                                                        // an entry here, not only the key for this
                                                        // catalogue.
                                                        if (!SingletonClass.getinstance().settings.get("cart_style").equalsIgnoreCase("1")) {
                                                            if (catalogue_keys != null && catalogue_keys.size() > 0) {
                                                                for (int i = 0; i < catalogue_keys.size(); i++) {
                                                                    if (cartJson.has(catalogue_keys.get(i))) {
                                                                        for (int k = 0; k < customCatalogueList.get(l).catalgueList.size(); k++) {
                                                                            if (cartJson.getString(catalogue_keys.get(i)) != null && !cartJson.getString(catalogue_keys.get(i)).isEmpty()) {
                                                                                if (product.JSONData.has("show_custom_input_for_" + customCatalogueList.get(l).shortCode) && product.JSONData.getString("show_custom_input_for_" + customCatalogueList.get(l).shortCode).equalsIgnoreCase("1")) {
                                                                                    if (customCatalogueList.get(l).catalgueList.get(k).equalsIgnoreCase(cartJson.getString(catalogue_keys.get(i)))) {
                                                                                        customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).catalgueList.get(k);
                                                                                        tbg.setCustomFieldTextValue(cartJson.getString(catalogue_keys.get(i)));
                                                                                        isSelected = true;
                                                                                        // break ends only the scan of this catalogue's
                                                                                        // entries for the current key. The remaining keys
                                                                                        // are still tried, and a later match overwrites this
                                                                                        // one.
                                                                                        break;
                                                                                    }
                                                                                } else {
                                                                                    // Without break, the last case-insensitive match
                                                                                    // wins when the list holds duplicates that differ
                                                                                    // only by case.
                                                                                    if (customCatalogueList.get(l).catalgueList.get(k).equalsIgnoreCase(cartJson.getString(catalogue_keys.get(i)))) {
                                                                                        tbg.updateSelectedIndex(k);
                                                                                        customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).catalgueList.get(k);
                                                                                        isSelected = true;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else if (cartJson.has(customCatalogueList.get(l).shortCode)) {
                                                            // With cart_style "1", the value is stored under the
                                                            // catalogue's own shortCode. contains and indexOf
                                                            // compare exactly, unlike the equalsIgnoreCase
                                                            // matching used in the other branch. If the value is
                                                            // not in the list, indexOf gives -1, and that is
                                                            // what is passed on.
                                                            if (product.JSONData.has("show_custom_input_for_" + customCatalogueList.get(l).shortCode) && product.JSONData.getString("show_custom_input_for_" + customCatalogueList.get(l).shortCode).equalsIgnoreCase("1")) {
                                                                if (customCatalogueList.get(l).catalgueList.contains(cartJson.getString(customCatalogueList.get(l).shortCode))) {
                                                                    tbg.updateSelectedIndex(customCatalogueList.get(l).catalgueList.indexOf(cartJson.getString(customCatalogueList.get(l).shortCode)));
                                                                } else {
                                                                    tbg.setCustomFieldTextValue(cartJson.getString(customCatalogueList.get(l).shortCode));
                                                                }
                                                            } else {
                                                                tbg.updateSelectedIndex(customCatalogueList.get(l).catalgueList.indexOf(cartJson.getString(customCatalogueList.get(l).shortCode)));
                                                            }
                                                            // The raw cart value becomes the selected value even
                                                            // when it is not one of the list entries, for
                                                            // example a free-text custom input.
                                                            customCatalogueList.get(l).selectedCustomCatalgueValue = cartJson.getString(customCatalogueList.get(l).shortCode);
                                                            isSelected = true;
                                                        }
                                                        // Fallback when nothing in the cart matched. With a
                                                        // non-empty default, the last entry equal to it
                                                        // (case ignored) gives the position. With an empty
                                                        // default, position 0 is used. For list [A, B, C]
                                                        // and default "b", the position is 1 and the stored
                                                        // value is "b" with the default's own casing. A
                                                        // non-empty default not in the list leaves
                                                        // catalguePosiList as it was before.
                                                        if (!isSelected) {
                                                            for (int k = 0; k < customCatalogueList.get(l).catalgueList.size(); k++) {
                                                                if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                                    if (customCatalogueList.get(l).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(l).defaultValue)) {
                                                                        customCatalogueList.get(l).catalguePosiList = k;
                                                                    }
                                                                } else {
                                                                    customCatalogueList.get(l).catalguePosiList = 0;
                                                                    break;
                                                                }
                                                            }
                                                            if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                                tbg.updateSelectedIndex(customCatalogueList.get(l).catalguePosiList);
                                                                customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).defaultValue;
                                                            } else {
                                                                tbg.updateSelectedIndex(0);
                                                                // Index 0 exists because catalogues with an empty
                                                                // list never reach this point.
                                                                customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).catalgueList.get(0);
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    for (int k = 0; k < customCatalogueList.get(l).catalgueList.size(); k++) {
                                                        if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                            if (customCatalogueList.get(l).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(l).defaultValue)) {
                                                                customCatalogueList.get(l).catalguePosiList = k;
                                                            }
                                                        } else {
                                                            customCatalogueList.get(l).catalguePosiList = 0;
                                                            break;
                                                        }
                                                    }
                                                    if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                        tbg.updateSelectedIndex(customCatalogueList.get(l).catalguePosiList);
                                                        customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).defaultValue;
                                                    } else {
                                                        tbg.updateSelectedIndex(0);
                                                        customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).catalgueList.get(0);
                                                    }
                                                }
                                            } else {
                                                TextView selected_extra = view.findViewById(R.id.selected_extra);
                                                ImageView iv_extra = view.findViewById(R.id.iv_extra);
                                                iv_extra.setColorFilter(Color.DKGRAY);
                                                iv_extra.setVisibility(View.VISIBLE);
                                                if (mode != null && mode.equals("UpdateCart")) {
                                                    boolean isSelected = false;
                                                    try {
                                                        JSONObject cartJson = new JSONObject(cartProductList.get(page).json);
                                                        // The dropdown variant has no cart_style branch: it
                                                        // always matches through catalogue_keys, case
                                                        // ignored, and the last match wins.
                                                        if (catalogue_keys != null && catalogue_keys.size() > 0) {
                                                            for (int i = 0; i < catalogue_keys.size(); i++) {
                                                                if (cartJson.has(catalogue_keys.get(i))) {
                                                                    for (int k = 0; k < customCatalogueList.get(l).catalgueList.size(); k++) {
                                                                        if (cartJson.getString(catalogue_keys.get(i)) != null && !cartJson.getString(catalogue_keys.get(i)).isEmpty()) {
                                                                            if (customCatalogueList.get(l).catalgueList.get(k).equalsIgnoreCase(cartJson.getString(catalogue_keys.get(i)))) {
                                                                                selected_extra.setText(customCatalogueList.get(l).catalgueList.get(k));
                                                                                customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).catalgueList.get(k);
                                                                                isSelected = true;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (!isSelected) {
                                                        for (int k = 0; k < customCatalogueList.get(l).catalgueList.size(); k++) {
                                                            if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                                if (customCatalogueList.get(l).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(l).defaultValue)) {
                                                                    customCatalogueList.get(l).catalguePosiList = k;
                                                                }
                                                            } else {
                                                                customCatalogueList.get(l).catalguePosiList = 0;
                                                                break;
                                                            }
                                                        }
                                                        if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                            selected_extra.setText(customCatalogueList.get(l).defaultValue);
                                                            customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).defaultValue;
                                                        } else {
                                                            selected_extra.setText(customCatalogueList.get(l).catalgueList.get(0));
                                                            customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).catalgueList.get(0);
                                                        }
                                                    }

                                                } else {
                                                    for (int k = 0; k < customCatalogueList.get(l).catalgueList.size(); k++) {
                                                        if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                            if (customCatalogueList.get(l).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(l).defaultValue)) {
                                                                customCatalogueList.get(l).catalguePosiList = k;
                                                            }
                                                        } else {
                                                            customCatalogueList.get(l).catalguePosiList = 0;
                                                            break;
                                                        }
                                                    }
                                                    if (customCatalogueList.get(l).defaultValue != null && !customCatalogueList.get(l).defaultValue.isEmpty()) {
                                                        selected_extra.setText(customCatalogueList.get(l).defaultValue);
                                                        customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).defaultValue;
                                                    } else {
                                                        selected_extra.setText(customCatalogueList.get(l).catalgueList.get(0));
                                                        customCatalogueList.get(l).selectedCustomCatalgueValue = customCatalogueList.get(l).catalgueList.get(0);
                                                    }
                                                }
                                                // The tag records this catalogue's position in
                                                // customCatalogueList. The click handler parses it
                                                // back, so positions must not change after the views
                                                // are built.
                                                selected_extra.setTag("" + l);
                                                selected_extra.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The tag is parsed with Integer.parseInt, so it
                                                        // must stay a plain decimal index string.
                                                        int index = Integer.parseInt(view.getTag().toString());
                                                        showBottomSheetDialog(customCatalogueList.get(index).name, customCatalogueList.get(index).catalgueList, customCatalogueList.get(index).catalguePosiList, (TextView) view, index);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    // Only the llextra from the final pass (the newest catalogue)
                                    // is attached. Views built for earlier indexes in this pass
                                    // are discarded, and the rows attached by earlier j iterations
                                    // stay in place.
                                    llSelectionCatalogues.addView(llextra);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The selection container is shown whenever the product lists any selection keys, even
            // if none of them yields a visible row.
            llSelectionCatalogues.setVisibility(View.VISIBLE);
        } else {
            llSelectionCatalogues.setVisibility(View.GONE);
        }

        //To show quantity_remark in Sub Product
        if (SingletonClass.getinstance().settings.get("qty_remarks_position_in_fsv").equalsIgnoreCase("inside_subproduct")) {
            // The quantity and remark rows are shown or hidden per setting only for the inventory
            // master. For other masters they keep their current visibility. whichMaster must be
            // non-null here.
            quantity_rmk_view.setVisibility(View.VISIBLE);
            if (whichMaster.equalsIgnoreCase("inventory_master")) {
                if(SingletonClass.getinstance().settings.get("show_qty_stepper_in_inventory").equalsIgnoreCase("Yes")){
                    ll_subProduct_quantity.setVisibility(View.VISIBLE);
                }else{
                    ll_subProduct_quantity.setVisibility(View.GONE);
                }

                if(SingletonClass.getinstance().settings.get("show_remarks_in_inventory").equalsIgnoreCase("Yes")){
                    ll_subProduct_remark.setVisibility(View.VISIBLE);
                }else{
                    ll_subProduct_remark.setVisibility(View.GONE);
                }
            }
        }

        //Gross Weight
        if (product.multiGross != null) {
            // multiGross may be empty here. The loop then selects nothing and selectedGross keeps
            // the product default set at the top.
            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                rlGrossWtDropdown.setVisibility(View.GONE);
                llGrossWtButtons.setVisibility(View.VISIBLE);

                tbgGrossWt = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                        .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                        .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                        .setDataList(product.multiGross)
                        .setSelectedIndex(0)
                        .setColors(JfColors.get("button_unselected_bg_color"),
                                JfColors.get("btn_primary_color"),
                                JfColors.get("button_unselected_fg_color"),
                                JfColors.get("btn_primary_foreground_color"),
                                JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                        .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                            @Override
                            public void onItemClick(String value, int index) {
                                // Fixed rows always report catalogue position 0. The position
                                // argument only matters for custom catalogues.
                                OnCatalogueValueChange("grossWt", index, 0, product.multiGross, null);

                            }
                        });

                llGrossWtButtons.addView(tbgGrossWt.createView());

                for (int i = 0; i < product.multiGross.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        // ProductCheckedList is indexed by the same page as cartProductList. true
                        // restores the cart's values and false falls back to product defaults, so
                        // in UpdateCart it must be non-null and hold an entry for page.
                        if (ProductCheckedList.get(page)) {
                            if (product.multiGross.get(i).equals(gross_wt)) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tbgGrossWt.updateSelectedIndex(indexGrossPosi);
                                changedGross = selectedGross;
                            }
                        } else {
                            if (product.multiGross.get(i).equals(product.default_gross_wt)) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tbgGrossWt.updateSelectedIndex(indexGrossPosi);
                                changedGross = selectedGross;
                            }

                        }
                    } else {
                        if (product.multiGross.get(i).equals(product.default_gross_wt)) {
                            indexGrossPosi = i;
                            selectedGross = product.multiGross.get(i);
                            tbgGrossWt.updateSelectedIndex(indexGrossPosi);
                            changedGross = selectedGross;
                        }
                    }

                }

                // The label is updated even in the button layout, so code that reads
                // tvSelectedGrossWt sees the restored weight.
                tvSelectedGrossWt.setText(selectedGross);
            } else {
                // In the dropdown layout the gross weight can also be typed into
                // etSelectedGrossWt. An entry that does not match writes the cart or current gross
                // weight into that field, and indexGrossPosi follows the loop index on both
                // branches.
                for (int i = 0; i < product.multiGross.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiGross.get(i).equals(gross_wt)) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tvSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            } else {
                                indexGrossPosi = i;
                                selectedGross = gross_wt;
                                etSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            }
                        } else {
                            // Both sides are parsed as doubles after getNumericString, so strings
                            // that format the same number differently still match. The button
                            // branch above compares with String.equals, where "5.0" and "5.00" do
                            // not match. parseDouble throws NumberFormatException if the cleaned
                            // string is not a number.
                            if (Double.parseDouble(Common.init().getNumericString(product.multiGross.get(i))) == Double.parseDouble(Common.init().getNumericString(product.default_gross_wt))) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tvSelectedGrossWt.setText(selectedGross);
                                Logger.d("selectedGross", selectedGross);
                                changedGross = selectedGross;
                            } else {
                                indexGrossPosi = i;
                                selectedGross = gross_wt;
                                etSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            }

                        }
                    } else {
                        if (Double.parseDouble(Common.init().getNumericString(product.multiGross.get(i))) == Double.parseDouble(Common.init().getNumericString(product.default_gross_wt))) {
                            indexGrossPosi = i;
                            selectedGross = product.multiGross.get(i);
                            tvSelectedGrossWt.setText(selectedGross);
                            // Outside UpdateCart, the matching default fills both the label and
                            // the editable field.
                            etSelectedGrossWt.setText(selectedGross);
                            Logger.d("!!!! selectedGross", selectedGross);
                            changedGross = selectedGross;
                        }
                    }
                }
                // Clearing isfromcart marks the next change as coming from a user pick rather than
                // a cart restore.
                tvSelectedGrossWt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isfromcart = false;
                        if (product.multiGross.size() > 0) {
                            showBottomSheetDialog("grossWt", product.multiGross, indexGrossPosi, tvSelectedGrossWt, 0);
                        }
                    }
                });
            }

        } else {
            // The gross row is removed when the product has no gross list, and again below when no
            // selection key asked for it. removeView does nothing for a view that is not a child.
            llSelectionCatalogues.removeView(llGrossWt);
        }

        if (!hasGrossWtSelection) {
            llSelectionCatalogues.removeView(llGrossWt);
        }

        //karat
        if (product.multiKarat != null) {
            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                rlKaratDropDown.setVisibility(View.GONE);
                llKaratButtons.setVisibility(View.VISIBLE);
                tbgKarat = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                        .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                        .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                        .setDataList(product.multiKarat)
                        .setSelectedIndex(0)
                        .setColors(JfColors.get("button_unselected_bg_color"),
                                JfColors.get("btn_primary_color"),
                                JfColors.get("button_unselected_fg_color"),
                                JfColors.get("btn_primary_foreground_color"),
                                JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                        .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                            @Override
                            public void onItemClick(String value, int index) {
                                OnCatalogueValueChange("karat", index, 0, product.multiKarat, null);

                            }
                        });

                llKaratButtons.addView(tbgKarat.createView());

                for (int i = 0; i < product.multiKarat.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            // Entries spelled "null" never count as a match, so such a list item
                            // is never picked as the karat.
                            if (!product.multiKarat.get(i).equals("null") && product.multiKarat.get(i).equals(karat)) {
                                indexKaratPosi = i;
                                selectedKarat = product.multiKarat.get(i);
                                tbgKarat.updateSelectedIndex(indexKaratPosi);
                            }
                        } else {
                            if (!product.multiKarat.get(i).equals("null") && product.multiKarat.get(i).equals(product.default_karat_id)) {
                                indexKaratPosi = i;
                                selectedKarat = product.multiKarat.get(i);
                                tbgKarat.updateSelectedIndex(indexKaratPosi);
                            }

                        }
                    } else {
                        if (!product.multiKarat.get(i).equals("null") && product.multiKarat.get(i).equals(product.default_karat_id)) {
                            indexKaratPosi = i;
                            selectedKarat = product.multiKarat.get(i);
                            tbgKarat.updateSelectedIndex(indexKaratPosi);
                        }
                    }
                }
            } else {
                for (int i = 0; i < product.multiKarat.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (!product.multiKarat.get(i).equals("null") && product.multiKarat.get(i).equals(karat)) {
                                indexKaratPosi = i;
                                selectedKarat = product.multiKarat.get(i);
                                tvSelectedKarat.setText(selectedKarat);
                            }
                        } else {
                            if (!product.multiKarat.get(i).equals("null") && product.multiKarat.get(i).equals(product.default_karat_id)) {
                                indexKaratPosi = i;
                                selectedKarat = product.multiKarat.get(i);
                                tvSelectedKarat.setText(selectedKarat);
                                Log.wtf("!!!! selectedKarat", selectedKarat);
                            }

                        }
                    } else {
                        if (!product.multiKarat.get(i).equals("null") && product.multiKarat.get(i).equals(product.default_karat_id)) {
                            indexKaratPosi = i;
                            selectedKarat = product.multiKarat.get(i);
                            tvSelectedKarat.setText(selectedKarat);
                        }
                    }
                }
                tvSelectedKarat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (product.multiKarat.size() > 0) {
                            showBottomSheetDialog("karat", product.multiKarat, indexKaratPosi, tvSelectedKarat, 0);
                        }
                    }
                });
            }
        } else {
            llSelectionCatalogues.removeView(llKarat);
        }
        if (!hasKaratSelection) {
            llSelectionCatalogues.removeView(llKarat);
        }

        //size
        if (product.multiSize != null && product.multiSize.size() > 0) {
            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                rlSizeDropDown.setVisibility(View.GONE);
                llSizeButton.setVisibility(View.VISIBLE);
                tbgSize = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                        .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                        .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                        .setDataList(product.multiSize)
                        .setSelectedIndex(0)
                        .setColors(JfColors.get("button_unselected_bg_color"),
                                JfColors.get("btn_primary_color"),
                                JfColors.get("button_unselected_fg_color"),
                                JfColors.get("btn_primary_foreground_color"),
                                JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                        .setShowCustomField(product.show_custom_input_for_size.equalsIgnoreCase("1"), product.custom_input_placeholder_for_size, 2)
                        .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                            @Override
                            public void onItemClick(String value, int index) {
                                // A negative index with non-empty text means the user typed into
                                // the custom size field, so the typed text becomes selectedSize
                                // before the change is reported. Picking a list button leaves
                                // selectedSize to OnCatalogueValueChange.
                                if (index < 0 && !value.isEmpty()) {
                                    selectedSize = value;
                                }
                                OnCatalogueValueChange("selectedSize", index, 0, product.multiSize, null);
                            }
                        });

                llSizeButton.addView(tbgSize.createView());

                if (mode != null && mode.equals("UpdateCart")) {
                    if (ProductCheckedList.get(page)) {
                        // A cart size that is not in the list is kept as free text only when
                        // custom size input is enabled ("1"). Otherwise the first size is selected
                        // and the cart value is dropped.
                        if (product.multiSize.contains(size)) {
                            indexSizePosi = product.multiSize.indexOf(size);
                            selectedSize = size;
                            tbgSize.updateSelectedIndex(indexSizePosi);
                        } else {
                            if (product.show_custom_input_for_size.equalsIgnoreCase("1")) {
                                // -1 marks the custom text field as the selection instead of a
                                // list entry.
                                indexSizePosi = -1;
                                selectedSize = size;
                                tbgSize.setCustomFieldTextValue(size);
                            } else {
                                indexSizePosi = 0;
                                selectedSize = product.multiSize.get(indexSizePosi);
                                tbgSize.updateSelectedIndex(indexSizePosi);
                            }
                        }
                    } else {
                        if (product.multiSize.contains(product.default_size_id)) {
                            indexSizePosi = product.multiSize.indexOf(product.default_size_id);
                            selectedSize = product.default_size_id;
                        } else {
                            indexSizePosi = 0;
                            selectedSize = product.multiSize.get(indexSizePosi);
                        }
                        tbgSize.updateSelectedIndex(indexSizePosi);
                    }
                } else {
                    if (product.multiSize.contains(product.default_size_id)) {
                        indexSizePosi = product.multiSize.indexOf(product.default_size_id);
                        selectedSize = product.default_size_id;
                    } else {
                        indexSizePosi = 0;
                        selectedSize = product.multiSize.get(indexSizePosi);
                    }
                    // Only the non-cart path records a default index on the group in addition to
                    // the selected one.
                    tbgSize.setDefaultIndex(indexSizePosi);
                    tbgSize.updateSelectedIndex(indexSizePosi);
                }
            } else {
                for (int i = 0; i < product.multiSize.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiSize.get(i).equals(size)) {
                                indexSizePosi = i;
                                selectedSize = product.multiSize.get(i);
                                tvSelectedSize.setText(selectedSize);
                                // A single size hides the arrow, and the click handler below only
                                // opens the sheet when there is more than one size.
                                if(product.multiSize.size() <= 1){
                                    iv_size.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (product.multiSize.get(i).equals(product.default_size_id)) {
                                indexSizePosi = i;
                                selectedSize = product.multiSize.get(i);
                                tvSelectedSize.setText(selectedSize);
                                if(product.multiSize.size() <= 1){
                                    iv_size.setVisibility(View.GONE);
                                }

                            }

                        }
                    } else {
                        if (product.multiSize.get(i).equals(product.default_size_id)) {
                            indexSizePosi = i;
                            selectedSize = product.multiSize.get(i);
                            tvSelectedSize.setText(selectedSize);
                            if(product.multiSize.size() <= 1){
                                iv_size.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                tvSelectedSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Size opens the sheet only with at least two entries, matching the hidden
                        // arrow for a single size.
                        if (product.multiSize.size() > 1) {
                            showBottomSheetDialog("selectedSize", product.multiSize, indexSizePosi, tvSelectedSize, 0);
                        }
                    }
                });

            }
        } else {
            llSelectionCatalogues.removeView(llSize);
        }

        if (!hasSizeSelection) {
            llSelectionCatalogues.removeView(llSize);
        }

        //diamond
        if (hasDiamondSelection) {
            if (product.materialList != null) {
                // This block runs once per materialList entry, and each pass builds its own button
                // group and adds it to llDiamondButtons. With three material entries, three groups
                // are added. The index i refers to the product's material list, while k below
                // walks the cart's material list.
                for (int i = 0; i < product.materialList.size(); i++) {
                    if (product.multiDiamond != null) {
                        if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                                SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            rlDiamondDropDown.setVisibility(View.GONE);
                            llDiamondButtons.setVisibility(View.VISIBLE);

                            ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                                    .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                                    .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                                    .setDataList(product.multiDiamond)
                                    .setSelectedIndex(0)
                                    .setColors(JfColors.get("button_unselected_bg_color"),
                                            JfColors.get("btn_primary_color"),
                                            JfColors.get("button_unselected_fg_color"),
                                            JfColors.get("btn_primary_foreground_color"),
                                            JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                                    .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                                        @Override
                                        public void onItemClick(String value, int index) {
                                            OnCatalogueValueChange("diamond", index, 0, product.multiDiamond, null);

                                        }
                                    });

                            // One group is shown, whatever the number of materials.
                            llDiamondButtons.removeAllViews();
                            llDiamondButtons.addView(tbg.createView());

                            for (int j = 0; j < product.multiDiamond.size(); j++) {
                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (ProductCheckedList.get(page)) {
                                        if (cartProductList.get(page).materialList != null) {
                                            for (int k = 0; k < cartProductList.get(page).materialList.size(); k++) {
                                                // multiDiamondArr is read at the same index j as
                                                // multiDiamond, so the two lists must be parallel. A
                                                // cart material counts only if its type is "Diamond"
                                                // and both its color id and clarity id equal those
                                                // of entry j.
                                                if (cartProductList.get(page).materialList.get(k).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(k).colorId.equalsIgnoreCase(product.multiDiamondArr.get(j).color_id)
                                                        && cartProductList.get(page).materialList.get(k).clarityId.equalsIgnoreCase(product.multiDiamondArr.get(j).clarity_id)) {
                                                    indexDiamondPosi = j;
                                                    selectedDiamond = product.multiDiamond.get(j);
                                                    // When the list label differs from the cart's
                                                    // diamond text (case ignored), the cart text is kept
                                                    // as the selection while the buttons still point at
                                                    // entry j.
                                                    if (!selectedDiamond.equalsIgnoreCase(diamond)) {
                                                        selectedDiamond = diamond;
                                                    }
                                                    tbg.updateSelectedIndex(indexDiamondPosi);
                                                    if(product.materialList!=null){
                                                        product.materialList.get(i).selectedDiamond = selectedDiamond;
                                                    }
                                                }
                                            }
                                        } else {
                                            // Without cart material rows, the cart's diamond text
                                            // is matched against the group name, case ignored, and
                                            // empty or null text matches nothing.
                                            if (cartProductList.get(page).diamond != null && !cartProductList.get(page).diamond.isEmpty() &&
                                                    cartProductList.get(page).diamond.equalsIgnoreCase(product.multiDiamondArr.get(j).group_name)) {
                                                indexDiamondPosi = j;
                                                selectedDiamond = product.multiDiamond.get(j);
                                                tbg.updateSelectedIndex(indexDiamondPosi);
                                                product.materialList.get(i).selectedDiamond = selectedDiamond;
                                            }
                                        }

                                    } else {
                                        if (product.multiDiamond.get(j).equals(product.default_diamond_id)) {
                                            indexDiamondPosi = j;
                                            selectedDiamond = product.multiDiamond.get(j);
                                            tbg.updateSelectedIndex(indexDiamondPosi);
                                            if(product.materialList != null && product.materialList.size()>0){
                                                for(int k = 0;k<product.materialList.size();k++){
                                                    if(product.materialList.get(k).type.equalsIgnoreCase("Diamond")){
                                                        product.materialList.get(k).selectedDiamond = selectedDiamond;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    if (product.multiDiamond.get(j).equals(product.default_diamond_id)) {
                                        indexDiamondPosi = j;
                                        selectedDiamond = product.multiDiamond.get(j);
                                        tbg.updateSelectedIndex(indexDiamondPosi);

                                        if(product.materialList != null && product.materialList.size()>0){
                                            for(int k = 0;k<product.materialList.size();k++){
                                                if(product.materialList.get(k).type.equalsIgnoreCase("Diamond")){
                                                    product.materialList.get(k).selectedDiamond = selectedDiamond;
                                                }
                                            }
                                        }
                                    }

                                }

                            }

                            // After the loop, every Diamond entry of every material group gets the
                            // final selectedDiamond, so grouped views agree with the single
                            // selection.
                            if (product.groupedMaterialList != null && product.groupedMaterialList.size() > 0) {
                                for (int p = 0; p < product.groupedMaterialList.size(); p++) {
                                    for (int q = 0; q < product.groupedMaterialList.get(p).size(); q++) {
                                        if (product.groupedMaterialList.get(p).get(q).type.equalsIgnoreCase("Diamond")) {
                                            product.groupedMaterialList.get(p).get(q).selectedDiamond = selectedDiamond;
                                        }
                                    }

                                }
                            }
                        } else {
                            for (int j = 0; j < product.multiDiamond.size(); j++) {
                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (ProductCheckedList.get(page)) {
                                        if (cartProductList.get(page).materialList != null) {
                                            for (int k = 0; k < cartProductList.get(page).materialList.size(); k++) {
                                                if (cartProductList.get(page).materialList.get(k).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(k).colorId.equalsIgnoreCase(product.multiDiamondArr.get(j).color_id)
                                                        && cartProductList.get(page).materialList.get(k).clarityId.equalsIgnoreCase(product.multiDiamondArr.get(j).clarity_id)) {
                                                    indexDiamondPosi = j;
                                                    selectedDiamond = product.multiDiamond.get(j);
                                                    if (!selectedDiamond.equalsIgnoreCase(diamond)) {
                                                        selectedDiamond = diamond;
                                                    }
                                                    tvSelectedDiamond.setText(selectedDiamond);
                                                    if(product.materialList!=null){
                                                        product.materialList.get(i).selectedDiamond = selectedDiamond;
                                                    }

                                                }
                                            }
                                        } else {
                                            if (cartProductList.get(page).diamond != null && !cartProductList.get(page).diamond.isEmpty() &&
                                                    cartProductList.get(page).diamond.equalsIgnoreCase(product.multiDiamondArr.get(j).group_name)) {
                                                indexDiamondPosi = j;
                                                selectedDiamond = product.multiDiamond.get(j);
                                                tvSelectedDiamond.setText(selectedDiamond);
                                                product.materialList.get(i).selectedDiamond = selectedDiamond;
                                            }
                                        }

                                    } else {
                                        if (product.multiDiamond.get(j).equals(product.default_diamond_id)) {
                                            indexDiamondPosi = j;
                                            selectedDiamond = product.multiDiamond.get(j);
                                            tvSelectedDiamond.setText(selectedDiamond);
                                            Logger.d("!!!! selectedDiamond", selectedDiamond);
                                            if(product.materialList != null && product.materialList.size()>0){
                                                for(int k = 0;k<product.materialList.size();k++){
                                                    if(product.materialList.get(k).type.equalsIgnoreCase("Diamond")){
                                                        product.materialList.get(k).selectedDiamond = selectedDiamond;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    if (product.multiDiamond.get(j).equals(product.default_diamond_id)) {
                                        indexDiamondPosi = j;
                                        selectedDiamond = product.multiDiamond.get(j);
                                        tvSelectedDiamond.setText(selectedDiamond);
                                        Log.wtf("!!!! selectedDiamond", selectedDiamond);
                                        if(product.materialList != null && product.materialList.size()>0){
                                            for(int k = 0;k<product.materialList.size();k++){
                                                if(product.materialList.get(k).type.equalsIgnoreCase("Diamond")){
                                                    product.materialList.get(k).selectedDiamond = selectedDiamond;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            if(product.groupedMaterialList != null && product.groupedMaterialList.size() >0){
                                for(int p = 0;p<product.groupedMaterialList.size();p++){
                                    for(int q = 0;q<product.groupedMaterialList.get(p).size();q++){
                                        if(product.groupedMaterialList.get(p).get(q).type.equalsIgnoreCase("Diamond")){
                                            product.groupedMaterialList.get(p).get(q).selectedDiamond = selectedDiamond;
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
            } else {
                // Without material rows, only the product default is applied. This path calls
                // size() on multiDiamond, so multiDiamond must be non-null here.
                for (int i = 0; i < product.multiDiamond.size(); i++) {
                    if (product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                        indexDiamondPosi = i;
                        selectedDiamond = product.multiDiamond.get(i);
                        tvSelectedDiamond.setText(selectedDiamond);
                        Log.wtf("!!!! selectedDiamond", selectedDiamond);
                    }
                }
            }
            tvSelectedDiamond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isfromcart = false;
                    if (product.multiDiamond.size() > 0) {
                        showBottomSheetDialog("diamond", product.multiDiamond, indexDiamondPosi, tvSelectedDiamond, 0);
                    }
                }
            });

        } else {
            // With no diamond row, the default diamond is still matched and copied to every
            // "Diamond" material. A null multiDiamond matches nothing.
            for (int i = 0; product.multiDiamond != null && i < product.multiDiamond.size(); i++) {
                if (product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                    indexDiamondPosi = i;
                    selectedDiamond = product.multiDiamond.get(i);
                    tvSelectedDiamond.setText(selectedDiamond);
                    Log.wtf("!!!! selectedDiamond", selectedDiamond);

                    // The default diamond is copied to every material whose type is "Diamond",
                    // case ignored.
                    if(product.materialList!=null && product.materialList.size()>0 ){
                        for(int g = 0; g<product.materialList.size(); g++){
                            if(product.materialList.get(g).type.equalsIgnoreCase("Diamond")){
                                product.materialList.get(g).selectedDiamond = selectedDiamond;
                            }
                        }
                    }
                }
            }
            llSelectionCatalogues.removeView(llDiamond);
        }

        //diamond color
        if (hasDiamondColorSelection) {
            // Color is resolved before clarity, so any "color clarity" text built here still uses
            // the selectedDiamondClarity set earlier from the product default. The clarity block
            // below then rebuilds selectedDiamond with the final clarity. Only the
            // individual_color_clarity and no_selection settings build the combined text;
            // diamond_group keeps selectedDiamond from the diamond block.
            if (product.materialList != null) {
                for (int j = 0; j < product.materialList.size(); j++) {
                    if (product.multiDiamondColor != null) {
                        if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                                SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            rlDiamondColorDropDown.setVisibility(View.GONE);
                            llDiamondColorButtons.setVisibility(View.VISIBLE);

                            // colorTbg is a field, so it keeps only the group built in the last
                            // material pass.
                            colorTbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                                    .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                                    .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                                    .setDataList(product.multiDiamondColor)
                                    .setSelectedIndex(0)
                                    .setColors(JfColors.get("button_unselected_bg_color"),
                                            JfColors.get("btn_primary_color"),
                                            JfColors.get("button_unselected_fg_color"),
                                            JfColors.get("btn_primary_foreground_color"),
                                            JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                                    .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                                        @Override
                                        public void onItemClick(String value, int index) {
                                            OnCatalogueValueChange("diamond_color", index, 0, product.multiDiamondColor, null);

                                        }
                                    });

                            llDiamondColorButtons.removeAllViews();
                            llDiamondColorButtons.addView(colorTbg.createView());

                            for (int k = 0; k < product.multiDiamondColor.size(); k++) {
                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (cartProductList.get(page).materialList != null) {
                                        boolean found = false;
                                        for (int i = 0; i < cartProductList.get(page).materialList.size(); i++) {
                                            if (cartProductList.get(page).materialList.get(i).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(i).colorId.equalsIgnoreCase(product.multiDiamondColorArr.get(k).color_id)) {
                                                indexDiamondColorPosi = k;
                                                selectedDiamondColor = product.multiDiamondColor.get(k);
                                                colorTbg.updateSelectedIndex(indexDiamondColorPosi);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    // Example: color "E" with clarity "VS1" gives "E
                                                    // VS1", the same space-joined shape the cart text is
                                                    // split on above.
                                                    selectedDiamond = selectedDiamondColor +" "+ selectedDiamondClarity;
                                                    product.materialList.get(i).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(i).selectedDiamondColorPosi  = indexDiamondColorPosi;
                                                    product.materialList.get(i).selectedDiamond = product.materialList.get(i).selectedDiamondColor+" "+product.materialList.get(i).selectedDiamondClarity;
                                                }

                                                found = true;
                                            }

                                        }
                                        // As in the dropdown variant, the first color entry that
                                        // matched a cart material ends the loop.
                                        if (found) {
                                            break;
                                        }
                                        // No cart material matched this color entry, so button
                                        // index 0 is shown and the first material entry gets the
                                        // combined text. A later entry that does match overwrites
                                        // these values.
                                        if (!found) {
                                            indexDiamondColorPosi = 0;
                                            selectedDiamondColor = product.multiDiamondColor.get(indexDiamondColorPosi);
                                            colorTbg.updateSelectedIndex(indexDiamondColorPosi);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                                product.materialList.get(0).selectedDiamondColor = selectedDiamondColor;
                                                product.materialList.get(0).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                product.materialList.get(0).selectedDiamond = product.materialList.get(0).selectedDiamondColor+" "+product.materialList.get(0).selectedDiamondClarity;

                                            }
                                        }
                                    } else {
                                        // The cart's combined diamond text is split on single
                                        // spaces: part 0 is compared with a color name and part 1
                                        // (in the clarity blocks) with a clarity name. For "E VS1"
                                        // the color is "E" and the clarity is "VS1". Text with no
                                        // space has no part 1, so the clarity blocks skip it. A
                                        // color or clarity name that itself contains a space
                                        // shifts the parts.
                                        if (!cartProductList.get(page).diamond.isEmpty() && cartProductList.get(page).diamond.split(" ")[0].equalsIgnoreCase(product.multiDiamondColorArr.get(k).color_name)) {
                                            indexDiamondColorPosi = k;
                                            selectedDiamondColor = product.multiDiamondColor.get(k);
                                            colorTbg.updateSelectedIndex(indexDiamondColorPosi);
                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                    || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                            }

                                            product.materialList.get(j).selectedDiamond = selectedDiamond;
                                        }
                                    }

                                } else {
                                    if (product.multiDiamondColor.get(k).equals(product.default_diamond_color)) {
                                        indexDiamondColorPosi = k;
                                        selectedDiamondColor = product.multiDiamondColor.get(k);
                                        colorTbg.updateSelectedIndex(indexDiamondColorPosi);
                                        // Outside UpdateCart, only individual_color_clarity builds
                                        // the combined text. no_selection leaves selectedDiamond
                                        // as it was.
                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                        }

                                        if(product.materialList!=null && product.materialList.size()>0 ){
                                            for(int v = 0; v <product.materialList.size(); v++){
                                                if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                    product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(v).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(v).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        } else {
                            for (int k = 0; k < product.multiDiamondColor.size(); k++) {
                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (cartProductList.get(page).materialList != null) {
                                        boolean found = false;
                                        for (int i = 0; i < cartProductList.get(page).materialList.size(); i++) {
                                            if (cartProductList.get(page).materialList.get(i).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(i).colorId.equalsIgnoreCase(product.multiDiamondColorArr.get(k).color_id)) {
                                                indexDiamondColorPosi = k;
                                                selectedDiamondColor = product.multiDiamondColor.get(k);
                                                tvSelectedDiamondColor.setText(selectedDiamondColor);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                        || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                                    product.materialList.get(i).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(i).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                    product.materialList.get(i).selectedDiamond = product.materialList.get(i).selectedDiamondColor+" "+product.materialList.get(i).selectedDiamondClarity;
                                                }
                                                found = true;
                                            }
                                        }
                                        // The dropdown variant stops at the first color entry that
                                        // matched a cart material. Every earlier unmatched entry
                                        // writes the index-0 fallback, which that match then
                                        // overwrites.
                                        if (found) {
                                            break;
                                        }
                                        // Reached for each unmatched entry when no match has
                                        // happened yet. If nothing ever matches, index 0 remains.
                                        indexDiamondColorPosi = 0;
                                        selectedDiamondColor = product.multiDiamondColor.get(indexDiamondColorPosi);
                                        tvSelectedDiamondColor.setText(selectedDiamondColor);
                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                            product.materialList.get(0).selectedDiamondColor = selectedDiamondColor;
                                            product.materialList.get(0).selectedDiamondColorPosi = indexDiamondColorPosi;
                                            product.materialList.get(0).selectedDiamond = product.materialList.get(0).selectedDiamondColor+" "+product.materialList.get(0).selectedDiamondClarity;
                                        }
                                    } else if (cartProductList.get(page).diamond != null && !cartProductList.get(page).diamond.isEmpty()) {
                                        // Without cart material rows, the first word of the cart
                                        // diamond text picks the color by name, and the combined
                                        // text is copied to material j.
                                        if (cartProductList.get(page).diamond.split(" ")[0].equalsIgnoreCase(product.multiDiamondColorArr.get(k).color_name)) {
                                            indexDiamondColorPosi = k;
                                            selectedDiamondColor = product.multiDiamondColor.get(k);
                                            tvSelectedDiamondColor.setText(selectedDiamondColor);
                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                    || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                            }
                                            product.materialList.get(j).selectedDiamond = selectedDiamond;
                                        }
                                    } else if (product.multiDiamondColor.get(k).equals(product.default_diamond_color)) {
                                        // Neither cart materials nor cart diamond text exist, so
                                        // the product default color is used as outside UpdateCart.
                                        indexDiamondColorPosi = k;
                                        selectedDiamondColor = product.multiDiamondColor.get(k);
                                        tvSelectedDiamondColor.setText(selectedDiamondColor);
                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                        }
                                        if(product.materialList!=null && product.materialList.size()>0 ){
                                            for(int v = 0; v <product.materialList.size(); v++){
                                                if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                    product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(v).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(v).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    if (product.multiDiamondColor.get(k).equals(product.default_diamond_color)) {
                                        indexDiamondColorPosi = k;
                                        selectedDiamondColor = product.multiDiamondColor.get(k);
                                        tvSelectedDiamondColor.setText(selectedDiamondColor);
                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                        }

                                        if(product.materialList!=null && product.materialList.size()>0 ){
                                            for(int v = 0; v <product.materialList.size(); v++){
                                                if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                    product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(v).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(v).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                }
                                            }

                                        }

                                    }

                                }
                            }
                            tvSelectedDiamondColor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isfromcart = false;
                                    if (product.multiDiamondColor.size() > 0) {
                                        showBottomSheetDialog("diamond_color", product.multiDiamondColor, indexDiamondColorPosi, tvSelectedDiamondColor, 0);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } else {
            // Without a color row in UpdateCart, only cart materials that match by color id update
            // the product's material at the same index i. Unmatched materials keep their defaults.
            if (product.materialList != null) {
                for (int j = 0; j < product.materialList.size(); j++) {
                    if (product.multiDiamondColor != null) {
                        for (int k = 0; k < product.multiDiamondColor.size(); k++) {
                            if (mode != null && mode.equals("UpdateCart")) {
                                if (cartProductList.get(page).materialList != null) {
                                    for (int i = 0; i < cartProductList.get(page).materialList.size(); i++) {
                                        if (cartProductList.get(page).materialList.get(i).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(i).colorId.equalsIgnoreCase(product.multiDiamondColorArr.get(k).color_id)) {
                                            indexDiamondColorPosi = k;
                                            selectedDiamondColor = product.multiDiamondColor.get(k);
                                            tvSelectedDiamondColor.setText(selectedDiamondColor);
                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                                selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                            }

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                    || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                product.materialList.get(i).selectedDiamondColor = selectedDiamondColor;
                                                product.materialList.get(i).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                product.materialList.get(i).selectedDiamond = product.materialList.get(i).selectedDiamondColor+" "+product.materialList.get(i).selectedDiamondClarity;

                                            }
                                        }
                                    }
                                }

                            } else {
                                // Without a color row, the default color is still resolved and
                                // pushed onto the diamond materials, so totals and labels carry a
                                // color even though no selector is shown.
                                if (product.multiDiamondColor.get(k).equals(product.default_diamond_color)) {
                                    indexDiamondColorPosi = k;
                                    selectedDiamondColor = product.multiDiamondColor.get(k);
                                    tvSelectedDiamondColor.setText(selectedDiamondColor);
                                    Log.wtf("!!!! selectedDiamondColor", selectedDiamondColor);

                                    if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                        selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                    }

                                    if(product.materialList!=null && product.materialList.size()>0 ){
                                        for(int v = 0; v <product.materialList.size(); v++){
                                            if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                // With no_selection, each diamond material keeps its
                                                // own individual_selected_color and looks up that
                                                // color's position. The product default color is not
                                                // copied onto the materials.
                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    for(int n=0;n<product.multiDiamondColor.size();n++){
                                                        if(product.multiDiamondColor.get(n).equals(product.materialList.get(v).individual_selected_color)){
                                                            product.materialList.get(v).selectedDiamondColor = product.materialList.get(v).individual_selected_color;
                                                            product.materialList.get(v).selectedDiamondColorPosi = n;
                                                            product.materialList.get(v).selectedDiamond = product.materialList.get(v).selectedDiamondColor+" "+product.materialList.get(v).selectedDiamondClarity;
                                                        }
                                                    }
                                                }else{
                                                    product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(v).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(v).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }
                    }

                }
            }

            llSelectionCatalogues.removeView(llDiamondColor);
        }

        //diamond clarity
        if (hasDiamondClaritySelection) {
            // Clarity mirrors the color block: the loop runs once per material entry,
            // multiDiamondClarityArr is read in parallel with multiDiamondClarity, and cart
            // matches use clarity_id.
            if (product.materialList != null) {
                for (int j = 0; j < product.materialList.size(); j++) {
                    if (product.multiDiamondClarity != null) {
                        if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                                SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            rlDiamondClarityDropDown.setVisibility(View.GONE);
                            llDiamondClarityButton.setVisibility(View.VISIBLE);
                            // Like colorTbg, clarityTbg keeps only the group from the last
                            // material pass.
                            clarityTbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                                    .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                                    .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                                    .setDataList(product.multiDiamondClarity)
                                    .setSelectedIndex(0)
                                    .setColors(JfColors.get("button_unselected_bg_color"),
                                            JfColors.get("btn_primary_color"),
                                            JfColors.get("button_unselected_fg_color"),
                                            JfColors.get("btn_primary_foreground_color"),
                                            JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                                    .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                                        @Override
                                        public void onItemClick(String value, int index) {
                                            OnCatalogueValueChange("diamond_clarity", index, 0, product.multiDiamondClarity, null);

                                        }
                                    });

                            llDiamondClarityButton.removeAllViews();
                            llDiamondClarityButton.addView(clarityTbg.createView());

                            for (int k = 0; k < product.multiDiamondClarity.size(); k++) {
                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (cartProductList.get(page).materialList != null) {
                                        boolean found = false;
                                        for (int i = 0; i < cartProductList.get(page).materialList.size(); i++) {
                                            if (cartProductList.get(page).materialList.get(i).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(i).clarityId.equalsIgnoreCase(product.multiDiamondClarityArr.get(k).clarity_id)) {
                                                indexDiamondClarityPosi = k;
                                                selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                                clarityTbg.updateSelectedIndex(indexDiamondClarityPosi);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                        || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                                }
                                                // With no_selection, the clarity fields go to
                                                // material j and the combined text is rebuilt for
                                                // material i. Under individual_color_clarity, only
                                                // the shared selectedDiamond is updated here.
                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    product.materialList.get(j).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(j).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    product.materialList.get(i).selectedDiamond = product.materialList.get(i).selectedDiamondColor+" "+product.materialList.get(i).selectedDiamondClarity;
                                                }

                                                found = true;
                                            }
                                        }
                                        // The first clarity entry that matched a cart material
                                        // ends the loop, as in the dropdown variant.
                                        if (found) {
                                            break;
                                        }
                                        if (!found) {
                                            indexDiamondClarityPosi = 0;
                                            selectedDiamondClarity = product.multiDiamondClarity.get(indexDiamondClarityPosi);
                                            clarityTbg.updateSelectedIndex(indexDiamondClarityPosi);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                    || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                            }

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                product.materialList.get(j).selectedDiamondClarity = selectedDiamondClarity;
                                                product.materialList.get(j).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                product.materialList.get(0).selectedDiamond = product.materialList.get(0).selectedDiamondColor+" "+product.materialList.get(0).selectedDiamondClarity;

                                            }
                                        }
                                    } else {
                                        if (cartProductList.get(page).diamond.contains(" ")) {
                                            Logger.d("UPDATE", "Diamond = " + cartProductList.get(page).diamond.split(" ")[1]);
                                            Logger.d("UPDATE", "Diamond = " + cartProductList.get(page).diamond.split(" ")[0]);
                                            // The second space-separated part of the cart diamond
                                            // text is the clarity name. A single-word text has
                                            // none and matches no clarity.
                                            if (cartProductList.get(page).diamond.split(" ")[1].equalsIgnoreCase(product.multiDiamondClarityArr.get(k).clarity_name)) {
                                                indexDiamondClarityPosi = k;
                                                selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                                clarityTbg.updateSelectedIndex(indexDiamondClarityPosi);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                        || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                                }

                                            }
                                        }
                                    }

                                } else {
                                    if (product.multiDiamondClarity.get(k).equals(product.default_diamond_clarity)) {
                                        indexDiamondClarityPosi = k;
                                        selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                        clarityTbg.updateSelectedIndex(indexDiamondClarityPosi);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                        }

                                        if(product.materialList!=null && product.materialList.size()>0 ){
                                            for(int v = 0; v <product.materialList.size(); v++){
                                                if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                        for(int n=0;n<product.multiDiamondClarity.size();n++){
                                                            if(product.multiDiamondClarity.get(n).equals(product.materialList.get(v).individual_selected_clarity)){
                                                                product.materialList.get(v).selectedDiamondClarity = product.materialList.get(v).individual_selected_clarity;
                                                                product.materialList.get(v).selectedDiamondClarityPosi = n;
                                                                product.materialList.get(v).selectedDiamond = product.materialList.get(v).selectedDiamondColor+" "+product.materialList.get(v).selectedDiamondClarity;
                                                            }
                                                        }
                                                    }else{
                                                        product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                        product.materialList.get(v).selectedDiamondClarity = selectedDiamondClarity;
                                                        product.materialList.get(v).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    }

                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        } else {
                            for (int k = 0; k < product.multiDiamondClarity.size(); k++) {
                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (cartProductList.get(page).materialList != null) {
                                        boolean found = false;
                                        for (int i = 0; i < cartProductList.get(page).materialList.size(); i++) {
                                            if (cartProductList.get(page).materialList.get(i).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(i).clarityId.equalsIgnoreCase(product.multiDiamondClarityArr.get(k).clarity_id)) {
                                                indexDiamondClarityPosi = k;
                                                selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                                tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                        || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                                    product.materialList.get(i).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(i).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    product.materialList.get(i).selectedDiamond = product.materialList.get(i).selectedDiamondColor+" "+product.materialList.get(i).selectedDiamondClarity;
                                                }
                                                found = true;
                                            }
                                        }
                                        if (found) {
                                            break;
                                        }
                                        indexDiamondClarityPosi = 0;
                                        selectedDiamondClarity = product.multiDiamondClarity.get(indexDiamondClarityPosi);
                                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                        }
                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            product.materialList.get(j).selectedDiamondClarity = selectedDiamondClarity;
                                            product.materialList.get(j).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                            product.materialList.get(0).selectedDiamond = product.materialList.get(0).selectedDiamondColor+" "+product.materialList.get(0).selectedDiamondClarity;
                                        }
                                    } else if (cartProductList.get(page).diamond != null && cartProductList.get(page).diamond.contains(" ")) {
                                        // Without cart material rows, the second word of the cart
                                        // diamond text picks the clarity. A single-word text
                                        // picks none.
                                        if (cartProductList.get(page).diamond.split(" ")[1].equalsIgnoreCase(product.multiDiamondClarityArr.get(k).clarity_name)) {
                                            indexDiamondClarityPosi = k;
                                            selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                            tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                    || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                            }
                                        }
                                    } else if (product.multiDiamondClarity.get(k).equals(product.default_diamond_clarity)) {
                                        indexDiamondClarityPosi = k;
                                        selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                        Log.wtf("!!!! selectedDiamondClarity", selectedDiamondClarity);
                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                        }
                                        if(product.materialList!=null && product.materialList.size()>0 ){
                                            for(int v = 0; v <product.materialList.size(); v++){
                                                if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                        for(int n=0;n<product.multiDiamondClarity.size();n++){
                                                            if(product.multiDiamondClarity.get(n).equals(product.materialList.get(v).individual_selected_clarity)){
                                                                product.materialList.get(v).selectedDiamondClarity = product.materialList.get(v).individual_selected_clarity;
                                                                product.materialList.get(v).selectedDiamondClarityPosi = n;
                                                                product.materialList.get(v).selectedDiamond = product.materialList.get(v).selectedDiamondColor+" "+product.materialList.get(v).selectedDiamondClarity;
                                                            }
                                                        }
                                                    }else{
                                                        product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                        product.materialList.get(v).selectedDiamondClarity = selectedDiamondClarity;
                                                        product.materialList.get(v).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    if (product.multiDiamondClarity.get(k).equals(product.default_diamond_clarity)) {
                                        indexDiamondClarityPosi = k;
                                        selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                        Log.wtf("!!!! selectedDiamondClarity", selectedDiamondClarity);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                        }

                                        if(product.materialList!=null && product.materialList.size()>0 ){
                                            for(int v = 0; v <product.materialList.size(); v++){
                                                if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                        for(int n=0;n<product.multiDiamondClarity.size();n++){
                                                            if(product.multiDiamondClarity.get(n).equals(product.materialList.get(v).individual_selected_clarity)){
                                                                product.materialList.get(v).selectedDiamondClarity = product.materialList.get(v).individual_selected_clarity;
                                                                product.materialList.get(v).selectedDiamondClarityPosi = n;
                                                                product.materialList.get(v).selectedDiamond = product.materialList.get(v).selectedDiamondColor+" "+product.materialList.get(v).selectedDiamondClarity;
                                                            }
                                                        }
                                                    }else{
                                                        product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                        product.materialList.get(v).selectedDiamondClarity = selectedDiamondClarity;
                                                        product.materialList.get(v).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }

                            }
                            tvSelectedDiamondClarity.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isfromcart = false;
                                    if (product.multiDiamondClarity.size() > 0) {
                                        showBottomSheetDialog("diamond_clarity", product.multiDiamondClarity, indexDiamondClarityPosi, tvSelectedDiamondClarity, 0);
                                    }
                                }
                            });

                        }
                    }
                }
            }
        } else {
            // Without a clarity row, the default or cart clarity is still resolved and written to
            // the materials, and the row is removed at the end.
            if (product.materialList != null) {
                for (int j = 0; j < product.materialList.size(); j++) {
                    if (product.multiDiamondClarity != null) {
                        for (int k = 0; k < product.multiDiamondClarity.size(); k++) {
                            if (mode != null && mode.equals("UpdateCart")) {
                                if (cartProductList.get(page).materialList != null) {
                                    for (int i = 0; i < cartProductList.get(page).materialList.size(); i++) {
                                        if (cartProductList.get(page).materialList.get(i).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(page).materialList.get(i).clarityId.equalsIgnoreCase(product.multiDiamondClarityArr.get(k).clarity_id)) {
                                            indexDiamondClarityPosi = k;
                                            selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                            tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")
                                                    || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                                product.materialList.get(i).selectedDiamondClarity = selectedDiamondClarity;
                                                product.materialList.get(i).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                product.materialList.get(i).selectedDiamond = product.materialList.get(i).selectedDiamondColor+" "+product.materialList.get(i).selectedDiamondClarity;
                                            }
                                        }
                                    }
                                }

                            } else {
                                if (product.multiDiamondClarity.get(k).equals(product.default_diamond_clarity)) {
                                    indexDiamondClarityPosi = k;
                                    selectedDiamondClarity = product.multiDiamondClarity.get(k);
                                    tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                    Log.wtf("!!!! selectedDiamondClarity", selectedDiamondClarity);

                                    if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                        selectedDiamond = selectedDiamondColor + " "+ selectedDiamondClarity;
                                    }

                                    if(product.materialList!=null && product.materialList.size()>0 ){
                                        for(int v = 0; v <product.materialList.size(); v++){
                                            if(product.materialList.get(v).type.equalsIgnoreCase("Diamond")){
                                                product.materialList.get(v).selectedDiamond = selectedDiamond;
                                                product.materialList.get(v).selectedDiamondClarity = selectedDiamondClarity;
                                                product.materialList.get(v).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                            }
                                        }

                                    }

                                }

                            }

                        }
                    }
                }
            }

            llSelectionCatalogues.removeView(llDiamondClarity);
        }

        //Piece
        if (product.multiPiece != null) {
            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                rlPieceDropDown.setVisibility(View.GONE);
                llPieceButtons.setVisibility(View.VISIBLE);

                ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                        .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                        .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                        .setDataList(product.multiPiece)
                        .setSelectedIndex(0)
                        .setColors(JfColors.get("button_unselected_bg_color"),
                                JfColors.get("btn_primary_color"),
                                JfColors.get("button_unselected_fg_color"),
                                JfColors.get("btn_primary_foreground_color"),
                                JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                        .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                            @Override
                            public void onItemClick(String value, int index) {
                                OnCatalogueValueChange("piece", index, 0, product.multiPiece, null);

                            }
                        });

                llPieceButtons.addView(tbg.createView());
                // An empty piece list keeps the piece value from before this call as the
                // selection, unless that value is empty.
                if (product.multiPiece.size() == 0 && !piece.isEmpty()) {
                    selectedPiece = piece;
                }

                for (int i = 0; i < product.multiPiece.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiPiece.get(i).equals(piece)) {
                                indexPiecePosi = i;
                                selectedPiece = product.multiPiece.get(i);
                                tbg.updateSelectedIndex(indexPiecePosi);
                            }
                        } else {
                            if (product.multiPiece.get(i).equals(product.default_piece_id)) {
                                indexPiecePosi = i;
                                selectedPiece = product.multiPiece.get(i);
                                tbg.updateSelectedIndex(indexPiecePosi);
                            }
                        }

                    } else {
                        if (product.multiPiece.get(i).equals(product.default_piece_id)) {
                            indexPiecePosi = i;
                            selectedPiece = product.multiPiece.get(i);
                            tbg.updateSelectedIndex(indexPiecePosi);
                        }
                    }
                }
            } else {
                for (int i = 0; i < product.multiPiece.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiPiece.get(i).equals(piece)) {
                                indexPiecePosi = i;
                                selectedPiece = product.multiPiece.get(i);
                                tvSelectedPiece.setText(selectedPiece);
                            }
                        } else {
                            if (product.multiPiece.get(i).equals(product.default_piece_id)) {
                                indexPiecePosi = i;
                                selectedPiece = product.multiPiece.get(i);
                                tvSelectedPiece.setText(selectedPiece);
                            }
                        }

                    } else {
                        if (product.multiPiece.get(i).equals(product.default_piece_id)) {
                            indexPiecePosi = i;
                            selectedPiece = product.multiPiece.get(i);
                            tvSelectedPiece.setText(selectedPiece);
                        }
                    }
                }

                tvSelectedPiece.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (product.multiPiece.size() > 0) {
                            showBottomSheetDialog("piece", product.multiPiece, indexPiecePosi, tvSelectedPiece, 0);
                        }
                    }
                });
            }

        } else {
            llSelectionCatalogues.removeView(llPiece);
        }
        if (!hasPiecesSelection) {
            llSelectionCatalogues.removeView(llPiece);
        }

        //Tone
        if (product.multiTone != null) {
            // Tone, certification and hallmark follow the same pattern: default match outside
            // UpdateCart, cart value when the page is checked, and the row removed when there is
            // no list or no selection key.
            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                rlToneDropDown.setVisibility(View.GONE);
                llToneButton.setVisibility(View.VISIBLE);

                toneTbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                        .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                        .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                        .setDataList(product.multiTone)
                        .setSelectedIndex(0)
                        .setColors(JfColors.get("button_unselected_bg_color"),
                                JfColors.get("btn_primary_color"),
                                JfColors.get("button_unselected_fg_color"),
                                JfColors.get("btn_primary_foreground_color"),
                                JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                        .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                            @Override
                            public void onItemClick(String value, int index) {
                                OnCatalogueValueChange("tone", index, 0, product.multiTone, null);

                            }
                        });

                llToneButton.addView(toneTbg.createView());

                for (int i = 0; i < product.multiTone.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiTone.get(i).equals(tone)) {
                                indexTonePosi = i;
                                selectedTone = product.multiTone.get(i);
                                toneTbg.updateSelectedIndex(indexTonePosi);
                            }
                        } else {
                            if (product.multiTone.get(i).equals(product.default_tone_id)) {
                                indexTonePosi = i;
                                selectedTone = product.multiTone.get(i);
                                toneTbg.updateSelectedIndex(indexTonePosi);
                            }
                        }
                    } else {
                        if (product.multiTone.get(i).equals(product.default_tone_id)) {
                            indexTonePosi = i;
                            selectedTone = product.multiTone.get(i);
                            toneTbg.updateSelectedIndex(indexTonePosi);
                        }
                    }
                }

            } else {
                for (int i = 0; i < product.multiTone.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiTone.get(i).equals(tone)) {
                                indexTonePosi = i;
                                selectedTone = product.multiTone.get(i);
                                tvSelectedTone.setText(selectedTone);
                            }
                        } else {
                            if (product.multiTone.get(i).equals(product.default_tone_id)) {
                                indexTonePosi = i;
                                selectedTone = product.multiTone.get(i);
                                tvSelectedTone.setText(selectedTone);
                            }
                        }

                    } else {
                        if (product.multiTone.get(i).equals(product.default_tone_id)) {
                            indexTonePosi = i;
                            selectedTone = product.multiTone.get(i);
                            tvSelectedTone.setText(selectedTone);
                        }
                    }
                }

                tvSelectedTone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (product.multiTone.size() > 0) {
                            showBottomSheetDialog("tone", product.multiTone, indexTonePosi, tvSelectedTone, 0);
                        }
                    }
                });
            }

        } else {
            llSelectionCatalogues.removeView(llTone);
        }

        if (!hasToneSelection) {
            llSelectionCatalogues.removeView(llTone);
        }

        //Certification
        if (product.multiCertifications != null) {
            // In UpdateCart the certification value read from the cart line is matched exactly
            // against the list entries.
            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                rlCertiDropDown.setVisibility(View.GONE);
                llCertiButton.setVisibility(View.VISIBLE);

                ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                        .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                        .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                        .setDataList(product.multiCertifications)
                        .setSelectedIndex(0)
                        .setColors(JfColors.get("button_unselected_bg_color"),
                                JfColors.get("btn_primary_color"),
                                JfColors.get("button_unselected_fg_color"),
                                JfColors.get("btn_primary_foreground_color"),
                                JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                        .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                            @Override
                            public void onItemClick(String value, int index) {
                                OnCatalogueValueChange("certificate", index, 0, product.multiCertifications, null);

                            }
                        });

                llCertiButton.addView(tbg.createView());

                for (int i = 0; i < product.multiCertifications.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiCertifications.get(i).equals(certification)) {

                                indexCertificationPosi = i;
                                selectedCertification = product.multiCertifications.get(i);
                                tbg.updateSelectedIndex(indexCertificationPosi);
                            }
                        } else {
                            if (product.multiCertifications.get(i).equals(product.default_certi_id)) {
                                indexCertificationPosi = i;
                                selectedCertification = product.multiCertifications.get(i);
                                tbg.updateSelectedIndex(indexCertificationPosi);
                            }
                        }
                    } else {
                        if (product.multiCertifications.get(i).equals(product.default_certi_id)) {
                            indexCertificationPosi = i;
                            selectedCertification = product.multiCertifications.get(i);
                            tbg.updateSelectedIndex(indexCertificationPosi);
                        }
                    }
                }

            } else {
                for (int i = 0; i < product.multiCertifications.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiCertifications.get(i).equals(certification)) {
                                indexCertificationPosi = i;
                                selectedCertification = product.multiCertifications.get(i);
                                tvSelectedCerti.setText(selectedCertification);
                            }
                        } else {
                            if (product.multiCertifications.get(i).equals(product.default_certi_id)) {
                                indexCertificationPosi = i;
                                selectedCertification = product.multiCertifications.get(i);
                                tvSelectedCerti.setText(selectedCertification);
                            }
                        }

                    } else {
                        if (product.multiCertifications.get(i).equals(product.default_certi_id)) {
                            indexCertificationPosi = i;
                            selectedCertification = product.multiCertifications.get(i);
                            tvSelectedCerti.setText(selectedCertification);
                        }
                    }
                }
                tvSelectedCerti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (product.multiCertifications.size() > 0) {
                            showBottomSheetDialog("certificate", product.multiCertifications, indexCertificationPosi, tvSelectedCerti, 0);
                        }
                    }
                });
            }
        } else {
            llSelectionCatalogues.removeView(llCerti);

        }

        if (!hasCertificationSelection) {
            llSelectionCatalogues.removeView(llCerti);
        }

        //Hallmark
        if (product.multiHallmarks != null) {
            // The hallmark match in UpdateCart uses the hallmark field, which this method does not
            // set.
            if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                    SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                rlHallmarkDropDown.setVisibility(View.GONE);
                llHallmarkButton.setVisibility(View.VISIBLE);

                ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getActivity()).setRecyclerViewHeight(48)
                        .setLayout_manager(ToggleButtonGroup2.LINEAR_LAYOUT_MANAGER)
                        .setOrientation(ToggleButtonGroup2.ORIENTATION_HORIZONTAL)
                        .setDataList(product.multiHallmarks)
                        .setSelectedIndex(0)
                        .setColors(JfColors.get("button_unselected_bg_color"),
                                JfColors.get("btn_primary_color"),
                                JfColors.get("button_unselected_fg_color"),
                                JfColors.get("btn_primary_foreground_color"),
                                JfColors.get("button_unselected_border_color"), JfColors.get("btn_primary_color"))
                        .setSelectListener(new ToggleButtonGroup2.ItemListener() {
                            @Override
                            public void onItemClick(String value, int index) {
                                OnCatalogueValueChange("hallmark", index, 0, product.multiHallmarks, null);

                            }
                        });

                llHallmarkButton.addView(tbg.createView());

                for (int i = 0; i < product.multiHallmarks.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiHallmarks.get(i).equals(hallmark)) {
                                indexHallmarkPosi = i;
                                selectedHallmark = product.multiHallmarks.get(i);
                                tbg.updateSelectedIndex(indexHallmarkPosi);
                            }
                        } else {
                            if (product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                                indexHallmarkPosi = i;
                                selectedHallmark = product.multiHallmarks.get(i);
                                tbg.updateSelectedIndex(indexHallmarkPosi);
                            }
                        }
                    } else {
                        if (product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                            indexHallmarkPosi = i;
                            selectedHallmark = product.multiHallmarks.get(i);
                            tbg.updateSelectedIndex(indexHallmarkPosi);
                        }
                    }
                }

            } else {
                for (int i = 0; i < product.multiHallmarks.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(page)) {
                            if (product.multiHallmarks.get(i).equals(hallmark)) {
                                indexHallmarkPosi = i;
                                selectedHallmark = product.multiHallmarks.get(i);
                                tvSelectedHallmark.setText(selectedHallmark);
                            }

                        } else {
                            if (product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                                indexHallmarkPosi = i;
                                selectedHallmark = product.multiHallmarks.get(i);
                                tvSelectedHallmark.setText(selectedHallmark);
                            }
                        }
                    } else {
                        if (product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                            indexHallmarkPosi = i;
                            selectedHallmark = product.multiHallmarks.get(i);
                            tvSelectedHallmark.setText(selectedHallmark);
                        }
                    }

                }
                tvSelectedHallmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hallmark opens the sheet only when there is more than one entry, like
                        // size, while the other dropdowns open with a single entry too.
                        if (product.multiHallmarks.size() > 1) {
                            showBottomSheetDialog("hallmark", product.multiHallmarks, indexHallmarkPosi, tvSelectedHallmark, 0);
                        }
                    }
                });
            }
        } else {
            llSelectionCatalogues.removeView(llHallmark);
        }
        if (!hasHallmarkingSelection) {
            llSelectionCatalogues.removeView(llHallmark);
        }
        // The index* fields are string positions into product.values, and an empty string means
        // the value is not present, so "0" is used. For example, indexNetWt "3" reads
        // values.get(3). The gross weight passed is the product default, not selectedGross. Labour
        // charges go straight to Double.parseDouble without getNumericString, so that value must
        // already be a plain number string.
        showMaterialBottomSheet(product, "", "", null, null, "", "",
                Double.parseDouble(Common.init().getNumericString(product.default_gross_wt.isEmpty() ? "0" : product.default_gross_wt)),
                Double.parseDouble(Common.init().getNumericString(product.indexNetWt.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexNetWt)))),
                "" + (product.indexKaratRate.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexKaratRate))),
                Double.parseDouble(Common.init().getNumericString(product.indexGoldCharges.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexGoldCharges)))), 0.0,
                product.indexSize.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexSize)),
                Double.parseDouble(product.indexLabourCharges.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexLabourCharges))),
                product.indexKarat.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexKarat)));

        // mode is dereferenced here without a null check, so this point is only reached with a
        // non-null mode. The material total is shown only outside UpdateCart. In UpdateCart, the
        // recalculation below works from the selected values instead.
        if (!mode.equals("UpdateCart")) {
            showMaterialTotal(product, "");
        }
        // Labour and other charge totals are shown in every mode, unlike the material total above.
        showLabourTotal(product, "", "");
        showOtherChargesTotal(product, "", "",null);

        // All three paths end in setupLabelValuesData unless UpdateCart has karat rates.
        // multiKaratRates must be non-null in UpdateCart.
        if (mode != null) {
            if (mode.equals("UpdateCart")) {
                // In UpdateCart with karat rates, prices are recomputed from the selections
                // restored above, and the default karat id is passed alongside the selected one.
                // In every other case the label values are built from blanks.
                if (product.multiKaratRates.size() > 0) {
                    Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                } else {
                    setupLabelValuesData(product, "", "", "", "", "", "",
                            "", "", "", null, null, "", "");
                }

            } else {
                setupLabelValuesData(product, "", "", "", "", "", "",
                        "", "", "", null, null, "", "");
            }
        } else {
            setupLabelValuesData(product, "", "", "", "", "", "",
                    "", "", "", null, null, "", "");
        }

        // min_order_quantity must be a plain integer string; anything else throws
        // NumberFormatException before any quantity filter is set.
        ProductQtyInputFilter inputFilter = new ProductQtyInputFilter(Integer.parseInt(product.min_order_quantity));
        subProduct_etQuantity.setFilters(new InputFilter[]{inputFilter});

        // With unique inventory designs on an inventory master, the quantity filter is swapped for
        // one capped at the available count. setFilters replaces the minimum-only filter instead
        // of adding to it. A count of 0 or less keeps the minimum-only filter and hides the label.
        if(SingletonClass.getinstance().settings.get("show_unique_inventory_designs").equalsIgnoreCase("Yes") && whichMaster.equalsIgnoreCase("inventory_master")){
            // The available count is looked up for the final gross, karat and size selections, so
            // it must run after every row has been restored.
            int availableCount = getAvlCount(selectedGross,selectedKarat,selectedSize);
            if(availableCount>0){
                // The third argument turns on the upper limit in the filter built from the
                // available count.
                ProductQtyInputFilter maxQtyFilter = new ProductQtyInputFilter(Integer.parseInt(product.min_order_quantity),availableCount,true);
                subProduct_etQuantity.setFilters(new InputFilter[]{maxQtyFilter});
                tv_avl_qty.setVisibility(View.VISIBLE);
                tv_avl_qty.setText("Available Qty: "+ availableCount);
                // The quantity already typed is clamped: with 3 available and "5" in the field,
                // both the field and subProduct_quantity become 3. Empty or non-numeric text
                // throws NumberFormatException here.
                if(Integer.parseInt(subProduct_etQuantity.getText().toString())>availableCount){
                    subProduct_quantity = availableCount;
                    subProduct_etQuantity.setText(""+ availableCount);
                }
            }else{
                tv_avl_qty.setVisibility(View.GONE);
            }

        }else{
            tv_avl_qty.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the video with the given id in the YouTube app, or in a browser if the app is missing.
     */
    private void showVideo(String video) {

        Log.d("RELOAD", "reload showVideo");

        // The vnd.youtube scheme is handled by the YouTube app. The web URL is the fallback when
        // no app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + video));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + video));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // YouTube app not installed, fall back to the browser
            startActivity(webIntent);
        }

    }

    /**
     * Builds the labour table from product.multiLabour into labourDetails and returns the labour
     * total. lGr and lNetWt are the gross and net weights. When both are null or empty, stored
     * amounts are used instead of recalculated ones.
     */
    private double showLabourTotal(Products product, String lGr, String lNetWt) {
        Log.d("RELOAD", "reload showLabourTotal");

        double labour_total = 0;
        // Old rows are cleared first so that repeated calls replace the table instead of stacking
        // another one.
        labourDetails.removeAllViews();
        if (product.multiLabour != null && product.multiLabour.size() > 0) {
            llLabour.setVisibility(View.VISIBLE);
            TableLayout table = new TableLayout(getActivity());
            table.setId(findId());
            if (Common.init().isLandScapeMode(getActivity())) {
                table.setPadding(10, 5, 10, 5);
            } else {
                table.setPadding(10, 10, 10, 10);
            }

            TableRow tablelabourheaderrow = new TableRow(activity);
            TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            );
            if (Common.init().isLandScapeMode(getActivity()))
                rowLayoutParams.setMargins(0, 0, 0, 5);
            else
                rowLayoutParams.setMargins(0, 0, 0, 10);
            tablelabourheaderrow.setLayoutParams(rowLayoutParams);
            tablelabourheaderrow.setBackgroundColor(Color.TRANSPARENT);
            if (Common.init().isLandScapeMode(getActivity()))
                tablelabourheaderrow.setPadding(0, 5, 0, 5);
            else
                tablelabourheaderrow.setPadding(0, 10, 0, 10);
            // The amount column is left out when the setting says "No"
            boolean hideAmountColumn = SingletonClass.getinstance().settings.get("show_labour_amount_column").equalsIgnoreCase("No");
            // Each column has weight 3, so a sum of 6 fits two columns and a sum of 9 fits three.
            if (hideAmountColumn) tablelabourheaderrow.setWeightSum(6);
            else tablelabourheaderrow.setWeightSum(9);

            TextView tvl11 = new TextView(activity);
            tvl11.setText("NAME");
            tvl11.setId(findId());
            tvl11.setGravity(Gravity.START);
            tvl11.setPadding(5, 5, 5, 5);
            tvl11.setTextAppearance(getActivity(), R.style.subtitle);
            TableRow.LayoutParams trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
            tvl11.setLayoutParams(trlp);
            tvl11.setTextSize(14f);
            tvl11.setTextColor(JfColors.get("fullscreen_label_color"));
            tablelabourheaderrow.addView(tvl11);

            TextView tvl121 = new TextView(activity);
            tvl121.setText("RATE");
            tvl121.setId(findId());
            tvl121.setGravity(Gravity.END);
            tvl121.setPadding(5, 5, 5, 5);
            tvl121.setTextAppearance(getActivity(), R.style.subtitle);
            trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
            tvl121.setLayoutParams(trlp);
            tvl121.setTextSize(14f);
            tvl121.setTextColor(JfColors.get("fullscreen_label_color"));
            tablelabourheaderrow.addView(tvl121);

            if (!hideAmountColumn) {
                TextView tvl12 = new TextView(activity);
                tvl12.setText(SingletonClass.getinstance().settings.get("labour_amount_column_title"));
                tvl12.setId(findId());
                tvl12.setGravity(Gravity.END);
                tvl12.setTextAppearance(getActivity(), R.style.subtitle);
                tvl12.setPadding(5, 5, 5, 5);
                trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvl12.setLayoutParams(trlp);
                tvl12.setTextSize(14f);
                tvl12.setTextColor(JfColors.get("fullscreen_label_color"));
                tablelabourheaderrow.addView(tvl12);
            }

            table.removeAllViews();
            table.addView(tablelabourheaderrow);

            for (int pos = 0; pos < product.multiLabour.size(); pos++) {
                TableRow labourrow = new TableRow(activity);
                labourrow.setId(findId());

                labourrow.setLayoutParams(rowLayoutParams);
                labourrow.setBackgroundColor(Color.TRANSPARENT);
                if (Common.init().isLandScapeMode(getActivity()))
                    labourrow.setPadding(0, 5, 0, 5);
                else
                    labourrow.setPadding(0, 10, 0, 10);
                if (hideAmountColumn) labourrow.setWeightSum(6);
                else labourrow.setWeightSum(9);

                TextView tvl21 = new TextView(activity);
                tvl21.setId(findId());
                if (product.multiLabour.get(pos).labour_name.isEmpty()) {
                    tvl21.setText("");
                } else {
                    tvl21.setText(product.multiLabour.get(pos).labour_name);
                }
                tvl21.setGravity(Gravity.START);
                tvl21.setMaxLines(1);
                tvl21.setPadding(5, 5, 5, 5);
                trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvl21.setLayoutParams(trlp);
                tvl21.setTextColor(JfColors.get("fullscreen_value_color"));
                labourrow.addView(tvl21);

                TextView tvl122 = new TextView(activity);
                tvl122.setId(findId());
                if (product.multiLabour.get(pos).rate.isEmpty()) {
                    tvl122.setText("");
                } else {
                    // The rate is parsed directly here, so it must be a plain number.
                    double rate = Double.parseDouble(product.multiLabour.get(pos).rate);

                    // Type "1" rates are shown as a bare number. All other types are formatted as
                    // money.
                    if (product.multiLabour.get(pos).type.equals("1")) {
                        tvl122.setText("" + rate);
                    } else {
                        tvl122.setText(NumberFormatter.convertAndFormatMoney(rate));
                    }
                }
                if (SingletonClass.getinstance().settings.get("labour_rate_column_show_percent_symbol").equalsIgnoreCase("Yes")) {
                    tvl122.append(" %");
                }
                tvl122.setGravity(Gravity.END);
                tvl122.setMaxLines(1);
                tvl122.setPadding(5, 5, 5, 5);
                trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvl122.setLayoutParams(trlp);
                tvl122.setTextColor(JfColors.get("fullscreen_value_color"));
                labourrow.addView(tvl122);

                if (!hideAmountColumn) {
                    TextView tvl22 = new TextView(activity);
                    tvl22.setId(findId());
                    // An empty amount shows a blank cell and adds nothing to the total.
                    if (product.multiLabour.get(pos).amount.isEmpty()) {
                        tvl22.setText("");
                    } else if ((lNetWt != null && !lNetWt.isEmpty()) || (lGr != null && !lGr.isEmpty())) {
                        // Recalculate the labour amount from the given gross or net weight
                        Log.d("labour_amount_", "1st");
                        double ltot;
                        if (product.multiLabour.get(pos).type.equalsIgnoreCase("1")) {
                            Log.d("labour_amount_", "2st");
                            if (SingletonClass.getinstance().settings.get("labour_amount_column_type").equalsIgnoreCase("fine")) {
                                Log.d("labour_amount_", "3st");

                                if (product.karatFinePercentList == null || product.karatFinePercentList.size() == 0) {
                                    // With no karat list, the rate is a percentage of the weight,
                                    // priced at karat_type_rate. For example, rate 10, 5 g and
                                    // 6000 give 0.1 * 5 * 6000 = 3000.
                                    ltot = ((Double.parseDouble(product.multiLabour.get(pos).rate) / 100)
                                            * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))));
                                    ltot = ltot * (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).karat_type_rate)));

                                } else {
                                    // The karat percent is added to the labour rate before
                                    // applying the weight. For example, rate 10 plus 75 for the
                                    // selected karat gives 85, and at 5 g that is 85 * 5 / 100 =
                                    // 4.25. If no karat entry matches, the rate alone is used.
                                    double finePercentLabour = Double.parseDouble(product.multiLabour.get(pos).rate);
                                    for (Products.KaratFinePercent finePercent : product.karatFinePercentList) {
                                        if (finePercent.karat.equalsIgnoreCase(selectedKarat)) {
                                            finePercentLabour += Double.parseDouble(finePercent.percent);
                                            // Only the first entry matching selectedKarat is
                                            // added; later duplicates are ignored.
                                            break;
                                        }
                                    }

                                    // The setting value "1" picks the gross weight. Any other
                                    // value picks the net weight.
                                    ltot = finePercentLabour * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))) / 100;
                                }

                            } else if (SingletonClass.getinstance().settings.get("labour_amount_column_type").equalsIgnoreCase("amount")) {
                                if (product.karatFinePercentList == null || product.karatFinePercentList.size() == 0) {
                                    ltot = ((Double.parseDouble(product.multiLabour.get(pos).rate) / 100)
                                            * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))));
                                    ltot = ltot * (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).karat_type_rate)));
                                } else {

                                    // With a karat list, the order of operations still gives the
                                    // same result as the no-list branch: 10 * 5 / 100 * 6000 =
                                    // 3000.
                                    ltot = (Double.parseDouble(product.multiLabour.get(pos).rate)) * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                            .equalsIgnoreCase("1") ?
                                            Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt))) / 100;
                                    ltot = ltot * (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).karat_type_rate)));
                                }
                            } else {
                                // An unrecognised column type yields 0, which is still shown and
                                // added to the total.
                                ltot = 0;
                            }
                        } else if (product.multiLabour.get(pos).type.equalsIgnoreCase("2")) {
                            // Type "2" is a per-gram charge: rate times weight, e.g. 500 * 5 g =
                            // 2500.
                            ltot = (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).rate))) * (Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on")
                                    .equalsIgnoreCase("1") ?
                                    Common.init().getNumericString(lGr) : Common.init().getNumericString(lNetWt)));
                        } else {
                            // Any other type is a flat charge and does not depend on weight.
                            ltot = Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).rate));
                        }
                        // The total is added before the optional ceiling below, so rounding
                        // affects only the displayed cell. For example, 4.25 adds 4.25 to the
                        // total but shows as 5 when rounding is on.
                        labour_total += ltot;
                        if (SingletonClass.getinstance().settings.get("labour_amount_rounding").equalsIgnoreCase("Yes")) ltot = Math.ceil(ltot);
                        // The number of decimals comes from the labour_amount_decimal setting. The
                        // text is reparsed before money formatting so that no further rounding is
                        // applied.
                        tvl22.setText(NumberFormatter.convertAndFormatMoneyNoRound(Double.parseDouble(NumberFormatter.decimalFormat(
                                ltot,
                                SingletonClass.getinstance().settings.get("labour_amount_decimal")
                        ))));
                        if (SingletonClass.getinstance().settings.get("labour_amount_column_show_rupee_symbol").equalsIgnoreCase("Yes")) {
                            tvl22.setText("\u20b9" + tvl22.getText().toString());
                        }

                    } else {
                        // When no weights are passed in, the stored amount is shown and summed as
                        // it is.
                        double ltot = (Double.parseDouble(Common.init().getNumericString(product.multiLabour.get(pos).amount)));

                        labour_total += ltot;
                        if (SingletonClass.getinstance().settings.get("labour_amount_rounding").equalsIgnoreCase("Yes")) ltot = Math.ceil(ltot);
                        tvl22.setText(NumberFormatter.convertAndFormatMoneyNoRound(Double.parseDouble(NumberFormatter.decimalFormat(
                                ltot,
                                SingletonClass.getinstance().settings.get("labour_amount_decimal")
                        ))));
                        if (SingletonClass.getinstance().settings.get("labour_amount_column_show_rupee_symbol").equalsIgnoreCase("Yes")) {
                            tvl22.setText("\u20b9 " + tvl22.getText().toString());
                        }

                    }
                    tvl22.setGravity(Gravity.END);
                    tvl22.setMaxLines(1);
                    tvl22.setPadding(5, 5, 5, 5);
                    trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvl22.setLayoutParams(trlp);
                    tvl22.setTextColor(JfColors.get("fullscreen_value_color"));
                    labourrow.addView(tvl22);
                }

                table.addView(labourrow);
                View v = new View(getActivity());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                v.setId(findId());
                v.setLayoutParams(params);
                v.setBackgroundColor(JfColors.get("fsv_hairline_color"));

                // Divider between rows, none after the last one
                if (product.multiLabour.size()-1>pos)
                    table.addView(v);
            }
            labourDetails.addView(table);
        } else {
            llLabour.setVisibility(View.GONE);
        }
        // The weights used for this build are recorded even when they are null or empty.
        previousLabourGross = lGr;
        previousLabournetWt = lNetWt;

        // This setting hides the labour section after it is built, whatever the list contains.
        if (SingletonClass.getinstance().show_wastage.equalsIgnoreCase("0")) {
            llLabour.setVisibility(View.GONE);
        }

        // The returned total is the sum of the unrounded amounts, so it can differ from the sum of
        // the rounded cells. When the amount column is hidden, nothing is added and the result is
        // always 0.
        return labour_total;
    }

    /**
     * Builds the other-charges and tax tables into taxDetails. certificationCharge must not be
     * null. hallmarkingCharge is read only when certificationCharge is not empty.
     * newOtherChargeList may be null.
     */
    private void showOtherChargesTotal(Products product, String certificationCharge, String hallmarkingCharge, ArrayList<String> newOtherChargeList) {
        Log.d("RELOAD", "reload showOtherChargesTotal");

        try {
            // Old tables are cleared first so that repeated calls replace them instead of adding
            // more.
            taxDetails.removeAllViews();
            // The tax section stays visible if either list has entries. It is hidden only when
            // both are empty or null.
            if ((product.otherLabel != null && product.otherLabel.size() > 0) ||
                    (product.multiTaxes != null && product.multiTaxes.size() > 0)) {
                if (product.otherLabel != null && product.otherLabel.size() > 0) {
                    llTax.setVisibility(View.VISIBLE);
                    TableLayout otherChargesTable = new TableLayout(getActivity());
                    otherChargesTable.setId(findId());
                    TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                    );
                    rowLayoutParams.setMargins(0, 0, 0, 0);
                    otherChargesTable.removeAllViews();
                    for (int pos = 0; pos < product.otherLabel.size(); pos++) {
                        TableRow otherchargesRow = new TableRow(activity);
                        otherchargesRow.setId(findId());
                        otherchargesRow.setLayoutParams(rowLayoutParams);
                        otherchargesRow.setBackgroundColor(Color.TRANSPARENT);

                        if (Common.init().isLandScapeMode(getActivity()))
                            otherchargesRow.setPadding(0, 10, 0, 10);
                        else
                            otherchargesRow.setPadding(0, 15, 0, 15);
                        // Two columns of weight 1 each, so label and value split the row in half.
                        otherchargesRow.setWeightSum(2);
                        TextView tvp1 = new TextView(activity);
                        tvp1.setId(findId());
                        tvp1.setText(product.otherLabel.get(pos));
                        tvp1.setGravity(Gravity.START);
                        tvp1.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp1.setTextAppearance(getActivity(), R.style.subtitle);
                        tvp1.setLayoutParams(trlp);
                        tvp1.setTextSize(14f);
                        tvp1.setTextColor(JfColors.get("fullscreen_label_color"));
                        otherchargesRow.addView(tvp1);

                        TextView tvp12 = new TextView(activity);
                        tvp12.setId(findId());
                        // An empty certificationCharge means every row shows the product's own
                        // other value. Otherwise, only the certification and hallmarking rows get
                        // a value and all other rows are blank.
                        if (certificationCharge.isEmpty()) {
                            if (product.otherValues.get(pos).isEmpty()) {
                                tvp12.setText("");
                            } else {
                                double amt = 0.0;
                                if (!product.otherValues.get(pos).isEmpty()) {
                                    // Charges are rounded to whole units before formatting, e.g.
                                    // 1234.5 becomes 1235.
                                    amt = Math.round(Double.parseDouble(Common.init().getNumericString(product.otherValues.get(pos))));

                                }
                                tvp12.setText(NumberFormatter.convertAndFormatMoney(amt));
                            }
                        } else {
                            // Only the certification and hallmarking rows get the passed-in charges
                            if (pos == Integer.parseInt(product.indexCertification)) {
                                double amt = 0.0;
                                if (!certificationCharge.isEmpty()) {
                                    amt = Math.round(Double.parseDouble(Common.init().getNumericString(certificationCharge)));

                                }
                                tvp12.setText(NumberFormatter.convertAndFormatMoney(amt));
                            } else if (pos == Integer.parseInt(product.indexHallmarking)) {
                                tvp12.setText(NumberFormatter.convertAndFormatMoney(hallmarkingCharge.isEmpty() ? 0 : Math.round(Double.parseDouble(Common.init().getNumericString(hallmarkingCharge)))));
                            } else {
                                tvp12.setText("");
                            }
                        }
                        tvp12.setGravity(Gravity.END);
                        tvp12.setMaxLines(1);
                        tvp12.setPadding(5, 5, 5, 5);
                        trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp12.setLayoutParams(trlp);
                        tvp12.setTextColor(JfColors.get("fullscreen_value_color"));
                        otherchargesRow.addView(tvp12);

                        otherChargesTable.addView(otherchargesRow);
                        View v = new View(getActivity());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        v.setId(findId());
                        v.setLayoutParams(params);
                        v.setBackgroundColor(JfColors.get("fsv_hairline_color"));

                        if (product.otherLabel.size()-1>pos)
                            otherChargesTable.addView(v);
                    }
                    taxDetails.addView(otherChargesTable);

                }

                if (product.multiTaxes != null && product.multiTaxes.size() > 0) {
                    llTax.setVisibility(View.VISIBLE);
                    TableLayout table = new TableLayout(getActivity());
                    table.setId(findId());
                    
                    for (int pos = 0; pos < product.multiTaxes.size(); pos++) {
                        TableRow taxrows = new TableRow(activity);
                        taxrows.setId(findId());
                        taxrows.setBackgroundColor(Color.TRANSPARENT);
                        if (Common.init().isLandScapeMode(getActivity()))
                            taxrows.setPadding(0, 10, 0, 10);
                        else
                            taxrows.setPadding(0, 15, 0, 15);
                        taxrows.setWeightSum(2);
                        TextView tvp21 = new TextView(activity);
                        tvp21.setId(findId());
                        tvp21.setText(product.multiTaxes.get(pos).tax_name);
                        tvp21.setGravity(Gravity.START);
                        tvp21.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp21.setTextAppearance(getActivity(), R.style.subtitle);
                        tvp21.setLayoutParams(trlp);
                        tvp21.setTextSize(14f);
                        tvp21.setTextColor(JfColors.get("fullscreen_label_color"));
                        taxrows.addView(tvp21);

                        TextView tvp121 = new TextView(activity);
                        tvp121.setId(findId());
                        // An empty final_cost shows a blank cell even when a replacement list is
                        // given.
                        if (product.multiTaxes.get(pos).final_cost.isEmpty()) {
                            tvp121.setText("");
                        } else {
                            double amount = 0;
                            // A null list means each tax's own final_cost is shown. Otherwise, the
                            // list is read at the same index as multiTaxes, so it needs an entry
                            // for every tax whose final_cost is not empty.
                            if(newOtherChargeList == null){
                                amount = Math.round(Double.parseDouble(Common.init().getNumericString(product.multiTaxes.get(pos).final_cost)));
                            }else {
                                amount = Math.round(Double.parseDouble(Common.init().getNumericString(newOtherChargeList.get(pos))));
                            }
                            tvp121.setText(NumberFormatter.convertAndFormatMoney(amount));
                        }
                        tvp121.setGravity(Gravity.END);
                        tvp121.setMaxLines(1);
                        tvp121.setPadding(5, 5, 5, 5);
                        trlp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                        tvp121.setLayoutParams(trlp);
                        tvp121.setTextColor(JfColors.get("fullscreen_value_color"));

                        taxrows.addView(tvp121);
                        table.addView(taxrows);
                        View v = new View(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        v.setId(findId());
                        v.setLayoutParams(params);
                        v.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                        if (product.multiTaxes.size()-1>pos)
                            table.addView(v);

                    }

                    taxDetails.addView(table);

                }
            } else {
                llTax.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the material breakdown table inside matDetails from model.totalList. There is one
     * header row, then one row per total, with optional CTS, WT, PCS, OC and TOTAL columns. When
     * total_amt is empty, every row total is computed from the matching group in
     * model.groupedMaterialList. Otherwise, diamond rows are recomputed and other rows use their
     * own total.
     */
    private void showMaterialTotal(Products model, String total_amt) {
        Log.d("RELOAD", "reload showMaterialTotal");
        // The container is cleared before anything else, so repeated reloads never stack tables.
        // It is also cleared when materials are switched off.
        matDetails.removeAllViews();

        // Only the value "0" hides the material section. Any other value, including an empty one,
        // shows it.
        if (!SingletonClass.getinstance().show_material.equalsIgnoreCase("0")) {

            try {
                view_details_btn.setVisibility(View.VISIBLE);
                iv_material_info.setVisibility(View.INVISIBLE);

                // A null or empty totalList hides the material layout and builds no table.
                if (model.totalList != null && model.totalList.size() > 0) {
                    llMaterial.setVisibility(View.VISIBLE);
                    final TableLayout tableLayout = new TableLayout(getActivity());
                    tableLayout.setPadding(10, 10, 10, 10);
                    // Each generated view gets an id from findId() instead of sharing a fixed id.
                    tableLayout.setId(findId());

                    final TableRow row = new TableRow(activity);
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, 10);
                    row.setLayoutParams(lp);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setPadding(0, 10, 0, 10);
                    row.setBackgroundColor(Color.TRANSPARENT);

                    final TextView tv = new TextView(activity);
                    tv.setText("TYPE");
                    tv.setGravity(Gravity.START);
                    tv.setPadding(5, 5, 5, 5);
                    tv.setTextAppearance(getActivity(), R.style.bold_label);
                    tv.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                    tv.setTextSize(14);
                    tv.setId(findId());
                    tv.setTextColor(JfColors.get("fullscreen_label_color"));
                    // This appearance is applied last, so any size or color the subtitle style
                    // defines takes precedence over the values set above.
                    TextViewCompat.setTextAppearance(tv, R.style.subtitle);
                    row.addView(tv);

                    // Each column appears only when its mtvSetting flag is exactly "1", compared
                    // case-insensitively. The data rows below check the same flags, so header and
                    // value columns stay aligned. If a column is added or removed, change both
                    // places.
                    if (model.mtvSetting.cts.equalsIgnoreCase("1")) {
                        final TextView tv_cts = new TextView(activity);
                        tv_cts.setText("CTS");
                        tv_cts.setGravity(Gravity.END);
                        tv_cts.setId(findId());
                        tv_cts.setPadding(5, 5, 5, 5);
                        tv_cts.setTextAppearance(getActivity(), R.style.bold_label);
                        tv_cts.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_cts.setTextSize(14);
                        tv_cts.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_cts, R.style.subtitle);
                        row.addView(tv_cts);
                    }
                    if (model.mtvSetting.weight.equalsIgnoreCase("1")) {
                        final TextView tv_wt = new TextView(activity);
                        tv_wt.setText("WT");
                        tv_wt.setGravity(Gravity.END);
                        tv_wt.setTextAppearance(getActivity(), R.style.bold_label);
                        tv_wt.setId(findId());
                        tv_wt.setPadding(5, 5, 5, 5);
                        tv_wt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_wt.setTextSize(14);
                        tv_wt.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_wt, R.style.subtitle);
                        row.addView(tv_wt);
                    }
                    if (model.mtvSetting.pieces.equalsIgnoreCase("1")) {
                        final TextView tv_pcs = new TextView(activity);
                        tv_pcs.setText("PCS");
                        tv_pcs.setGravity(Gravity.END);
                        tv_pcs.setId(findId());
                        tv_pcs.setTextAppearance(getActivity(), R.style.bold_label);
                        tv_pcs.setPadding(5, 5, 5, 5);
                        tv_pcs.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_pcs.setTextSize(14);
                        tv_pcs.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_pcs, R.style.subtitle);
                        row.addView(tv_pcs);
                    }
                    if (model.mtvSetting.other_charges.equalsIgnoreCase("1")) {
                        final TextView tv_oth = new TextView(activity);
                        tv_oth.setText("OC");
                        tv_oth.setGravity(Gravity.END);
                        tv_oth.setTextAppearance(getActivity(), R.style.bold_label);
                        tv_oth.setId(findId());
                        tv_oth.setPadding(5, 5, 5, 5);
                        tv_oth.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_oth.setTextSize(14);
                        tv_oth.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_oth, R.style.subtitle);
                        row.addView(tv_oth);
                    }
                    if (model.mtvSetting.total.equalsIgnoreCase("1")) {
                        final TextView tv_total = new TextView(activity);
                        tv_total.setText("TOTAL");
                        tv_total.setGravity(Gravity.END);
                        tv_total.setTextAppearance(getActivity(), R.style.bold_label);
                        tv_total.setId(findId());
                        tv_total.setPadding(5, 5, 5, 5);
                        tv_total.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_total.setTextSize(14);
                        tv_total.setTextColor(JfColors.get("fullscreen_label_color"));
                        TextViewCompat.setTextAppearance(tv_total, R.style.subtitle);
                        row.addView(tv_total);
                    }

                    tableLayout.removeAllViews();
                    tableLayout.addView(row);

                    // A 2-pixel hairline separates the header from the data rows.
                    final View headerLine = new View(getActivity());
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);

                    headerLine.setId(findId());
                    headerLine.setLayoutParams(params2);
                    headerLine.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                    tableLayout.addView(headerLine);

                    for (int i = 0; i < model.totalList.size(); i++) {
                        final TableRow row2 = new TableRow(activity);
                        row2.setLayoutParams(lp);
                        row2.setPadding(0, 10, 0, 10);
                        row2.setId(findId());
                        row2.setBackgroundColor(Color.TRANSPARENT);

                        final TextView tv_full = new TextView(activity);
                        if (model.totalList.get(i).material_name.isEmpty()) {
                            tv_full.setText("");
                        } else {
                            tv_full.setText(model.totalList.get(i).material_name);
                        }
                        tv_full.setGravity(Gravity.START);
                        tv_full.setId(findId());
                        tv_full.setPadding(5, 5, 5, 5);
                        tv_full.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_full.setTextColor(JfColors.get("fullscreen_value_color"));
                        row2.addView(tv_full);

                        if (model.mtvSetting.cts.equalsIgnoreCase("1")) {

                            final TextView tv_cts = new TextView(activity);
                            tv_cts.setId(findId());
                            if (model.totalList.get(i).cts.isEmpty()) {
                                tv_cts.setText("");
                            } else {
                                // Carats are shown for every material only when
                                // show_cts_for_other_material is "yes". Otherwise they are shown
                                // only for rows named "Diamond", compared case-insensitively. The
                                // number of decimals comes from diamond_cts_decimal_count.
                                if (SingletonClass.getinstance().settings.get("show_cts_for_other_material").equalsIgnoreCase("yes") || model.totalList.get(i).material_name.equalsIgnoreCase("Diamond")) {
                                    tv_cts.setText(NumberFormatter.decimalFormat(model.totalList.get(i).cts, SingletonClass.getinstance().settings.get("diamond_cts_decimal_count")));
                                } else {
                                    tv_cts.setText("");
                                }
                            }
                            tv_cts.setGravity(Gravity.END);
                            tv_cts.setMaxLines(1);
                            tv_cts.setPadding(5, 5, 5, 5);
                            tv_cts.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_cts.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_cts);
                        }
                        if (model.mtvSetting.weight.equalsIgnoreCase("1")) {

                            final TextView tv_wght = new TextView(activity);
                            tv_wght.setId(findId());
                            if (model.totalList.get(i).weight.isEmpty()) {
                                tv_wght.setText("");
                            } else {
                                tv_wght.setText(model.totalList.get(i).weight);
                            }
                            tv_wght.setGravity(Gravity.END);
                            tv_wght.setMaxLines(1);
                            tv_wght.setPadding(5, 5, 5, 5);
                            tv_wght.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_wght.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_wght);
                        }
                        if (model.mtvSetting.pieces.equalsIgnoreCase("1")) {
                            final TextView tv_pcss = new TextView(activity);
                            tv_pcss.setId(findId());
                            // A piece count of "0" is shown blank, the same as an empty value.
                            if (model.totalList.get(i).pieces.isEmpty() || model.totalList.get(i).pieces.equalsIgnoreCase("0")) {
                                tv_pcss.setText("");
                            } else {
                                tv_pcss.setText(model.totalList.get(i).pieces);
                            }
                            tv_pcss.setGravity(Gravity.END);
                            tv_pcss.setMaxLines(1);
                            tv_pcss.setPadding(5, 5, 5, 5);
                            tv_pcss.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_pcss.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_pcss);
                        }
                        // find the grouped material list matching this material type, falling back to the row index
                        int mtPos = i;
                        // Picks the first group whose first entry has the same mat_type_id as this
                        // row, compared case-insensitively. If no group matches, mtPos stays at
                        // the row index, so groupedMaterialList must hold at least as many groups
                        // as totalList has rows. An empty group throws on get(0). Any exception
                        // here is caught by the outer catch, and then no table is shown.
                        for (int ik = 0; ik < model.groupedMaterialList.size(); ik++) {
                            if (model.groupedMaterialList.get(ik).get(0) != null
                                    && model.totalList.get(i).material_type_id.equalsIgnoreCase
                                    (model.groupedMaterialList.get(ik).get(0).mat_type_id)) {
                                mtPos = ik;
                                break;
                            }
                        }
                        if (model.mtvSetting.other_charges.equalsIgnoreCase("1")) {

                            // Other charges are always summed over the matched group and rounded.
                            // For example, 120.4 + 35.3 = 155.7, which shows as 156. The row's own
                            // other_charges value only decides which branch runs, and both
                            // branches compute the same sum.
                            double othercharge = 0.0;

                            final TextView tv_oth = new TextView(activity);
                            tv_oth.setId(findId());
                            if (model.totalList.get(i).other_charges.isEmpty()) {
                                for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                    othercharge += Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                }
                                tv_oth.setText(NumberFormatter.convertAndFormatMoney(Math.round(othercharge)));
                            } else {
                                for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                    othercharge += Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                }
                                tv_oth.setText(NumberFormatter.convertAndFormatMoney(Math.round(othercharge)));
                            }

                            tv_oth.setGravity(Gravity.END);
                            tv_oth.setMaxLines(1);
                            tv_oth.setPadding(5, 5, 5, 5);
                            tv_oth.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                            tv_oth.setTextColor(JfColors.get("fullscreen_value_color"));
                            row2.addView(tv_oth);
                        }
                        final TextView tv_total = new TextView(activity);
                        tv_total.setId(findId());

                        // With no total_amt supplied, every row's total is built by summing its
                        // group's entries and is then rounded to whole units.
                        if (total_amt.isEmpty()) {
                            double amt_value = 0.0;
                            for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {

                                if (mode != null) {
                                    if (mode.equalsIgnoreCase("UpdateCart")) {
                                        // In UpdateCart mode the selected diamond rate is used for
                                        // any entry that has multiDiamondRates, whatever the
                                        // material name. Entries without rates add their amount,
                                        // and that amount has no empty check in this branch.
                                        if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                            // diamond other charges
                                            for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                // Only the rate whose name matches selectedDiamond,
                                                // compared case-insensitively, adds to the total. A
                                                // null selection, or no matching name, makes this
                                                // entry count as 0, and its plain amount is not used
                                                // instead.
                                                if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                        double diamond_amt = 0.0;
                                                        double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                        // Amount is carats times the selected rate, plus the
                                                        // entry's other charges. For example, 0.25 cts at a
                                                        // rate of 40000 plus 500 other charges gives 10000 +
                                                        // 500 = 10500. Unlike rate and other_charges, cts is
                                                        // parsed as-is, so a non-numeric or empty cts throws
                                                        // and the whole table is dropped by the outer catch.
                                                        diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                        diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                        amt_value += diamond_amt;
                                                    }
                                            }
                                        } else {
                                            amt_value = amt_value + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                        }
                                    } else {
                                        // Outside UpdateCart, and also when mode is null, the
                                        // rate-based amount is used only for rows named "diamond".
                                        // Every other row sums the plain amount of each entry.
                                        if (model.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {
                                            // diamond other charges
                                            if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                                // diamond other charges
                                                for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                        if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                            double diamond_amt = 0.0;
                                                            double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                            diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                            diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                            amt_value += diamond_amt;
                                                        }
                                                }
                                            } else {
                                                double rt = 0.0;
                                                // An empty amount counts as 0 instead of being
                                                // parsed.
                                                if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                                    rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                                }
                                                amt_value += rt;
                                            }
                                        } else {
                                            double rt = 0.0;
                                            if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                                rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                            }
                                            amt_value += rt;
                                        }
                                    }
                                } else {
                                    if (model.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {
                                        // diamond other charges
                                        if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                            // diamond other charges
                                            for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                        double diamond_amt = 0.0;
                                                        double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                        diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                        diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                        amt_value += diamond_amt;
                                                    }
                                            }
                                        } else {
                                            double rt = 0.0;
                                            if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                                rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                            }
                                            amt_value += rt;
                                        }
                                    } else {
                                        double rt = 0.0;
                                        if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty()) {
                                            rt = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                        }
                                        amt_value += rt;
                                    }
                                }

                            }
                            // The sum is rounded to a whole number before formatting. For example,
                            // 10500.6 is shown as 10501.
                            tv_total.setText(NumberFormatter.convertAndFormatMoney((double) Math.round(amt_value)));
                        } else {

                            // When a total_amt is given, diamond rows are still recomputed from
                            // their group entries. Every other row takes its own total field, or
                            // the summed amounts when that field is empty.
                            if (model.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {

                                double amt_value = Math.round(Double.parseDouble(Common.init().getNumericString(total_amt)));
                                double rt = 0.0;
                                for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                    if (mode != null) {
                                        if (mode.equalsIgnoreCase("UpdateCart")) {
                                            if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                                // diamond other charges
                                                for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                        if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                            double diamond_amt = 0.0;
                                                            double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                            diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                            diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                            rt += diamond_amt;
                                                        }
                                                }
                                            } else {

                                                rt = rt + (Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount)));

                                            }
                                        } else {
                                            if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                                // diamond other charges
                                                for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                        if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                            double diamond_amt = 0.0;
                                                            double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                            diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                            diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                            rt += diamond_amt;
                                                        }
                                                }
                                            } else {
                                                if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty())
                                                    rt = rt + (Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount)));
                                            }
                                        }
                                    } else {
                                        if (model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates != null && model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size() > 0) {
                                            // diamond other charges
                                            for (int x = 0; x < model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.size(); ++x) {
                                                if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond != null)
                                                    if (model.groupedMaterialList.get(mtPos).get(j).selectedDiamond.equalsIgnoreCase(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).name)) {
                                                        double diamond_amt = 0.0;
                                                        double diamond_rate = Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).multiDiamondRates.get(x).rate));
                                                        diamond_amt = Double.parseDouble(model.groupedMaterialList.get(mtPos).get(j).cts) * diamond_rate;
                                                        diamond_amt = diamond_amt + Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).other_charges));
                                                        rt += diamond_amt;
                                                    }
                                            }
                                        } else {
                                            if (!model.groupedMaterialList.get(mtPos).get(j).amount.isEmpty())
                                                rt = rt + (Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount)));
                                        }
                                    }
                                    // This runs inside the loop and is cumulative, so after the
                                    // loop amt_value is the rounded sum of the whole group. The
                                    // value parsed from total_amt is kept only when the group is
                                    // empty. For example, with total_amt "9999" and two entries of
                                    // 10500 and 2000, the row shows 12500, not 9999.
                                    amt_value = Math.round(rt);
                                }
                                tv_total.setText(NumberFormatter.convertAndFormatMoney(amt_value));

                            } else {

                                // A non-diamond row with no total of its own falls back to the sum
                                // of its group's amounts.
                                if (model.totalList.get(i).total.isEmpty()) {
                                    double amt_value = 0.0;
                                    for (int j = 0; j < model.groupedMaterialList.get(mtPos).size(); ++j) {
                                        amt_value += Double.parseDouble(Common.init().getNumericString(model.groupedMaterialList.get(mtPos).get(j).amount));
                                    }
                                    tv_total.setText(NumberFormatter.convertAndFormatMoney(Math.round(amt_value)));
                                } else {
                                    tv_total.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(model.totalList.get(i).total)))));
                                }

                            }
                        }

                        tv_total.setGravity(Gravity.END);
                        tv_total.setMaxLines(1);
                        // The marquee scrolls only while the view is selected and single-line.
                        // That is why both are set here to let long totals scroll in a narrow
                        // column.
                        tv_total.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        tv_total.setSelected(true);
                        tv_total.setSingleLine(true);
                        tv_total.setPadding(5, 5, 5, 5);
                        tv_total.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                        tv_total.setTextColor(JfColors.get("fullscreen_value_color"));
                        // The total cell is always built and its text computed, but it is added
                        // only when the total column is enabled, matching the header.
                        if (model.mtvSetting.total.equalsIgnoreCase("1")) {
                            row2.addView(tv_total);
                        }
                        tableLayout.addView(row2);

                        final View rowLine = new View(getActivity());
                        LinearLayout.LayoutParams params22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        rowLine.setId(findId());
                        rowLine.setLayoutParams(params22);
                        rowLine.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                        // A hairline goes between data rows only, never after the last row.
                        if (model.totalList.size() - 1 > i) {
                            tableLayout.addView(rowLine);
                        }

                    }
                    // The table is attached only after every row is built. An exception part-way
                    // through therefore leaves matDetails empty rather than showing a partial
                    // table.
                    matDetails.addView(tableLayout);

                } else {
                    llMaterial.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Rebuilds the material breakdown sheet from products into a newly inflated bsMaterialInfo.
     * materialPos is empty for a plain display. Otherwise it is the row index, as decimal text, of
     * the diamond row just changed, and that row shows newRate and newTotal instead of its stored
     * values. The same index is applied to every group. diamondRate and diamondTotal, when given,
     * are read by row index within a group. The change handlers call this method again with the
     * same trailing arguments, so each change repeats the whole layout and resets the running
     * totals.
     */
    private void showMaterialBottomSheet(Products products, String materialPos, String changedDiamond, ArrayList<String> diamondRate, ArrayList<String> diamondTotal, String newRate, String newTotal, double newgrossWt, double newNwt, String karatRate, double goldAmount, double materialValue, String size, double labourChargesFinalTotal, String karat) {
        Log.d("RELOAD", "reload showMaterialBottomSheet");
        try {
            // Inflated against the holder so the root gets its layout params, but not attached.
            // The holder shows it only when showWithSheetView is called with it.
            bsMaterialInfo = LayoutInflater.from(getActivity()).inflate(R.layout.bottomsheet_material_info, materialBottomSheetHolder, false);

            NestedScrollView nsv = bsMaterialInfo.findViewById(R.id.nsv_material);

            nsv.setBackgroundColor(JfColors.get("fullscreen_bg_color"));

            ViewGroup.LayoutParams params = nsv.getLayoutParams();
            // Height is the screen height in pixels less what getPixelsInDP returns for 225. If
            // that is 675 on a 2400 px tall screen, the scroll view gets 1725 px.
            params.height = activity.getResources().getDisplayMetrics().heightPixels - Common.init().getPixelsInDP(activity, 225);
            nsv.setLayoutParams(params);

            llMaterialBottomSheet = bsMaterialInfo.findViewById(R.id.llMaterialBottomSheet);
            llMaterialBottomSheet.setBackgroundColor(JfColors.get("fullscreen_bg_color"));

            LinearLayout llHeading = bsMaterialInfo.findViewById(R.id.llHeading);
            llHeading.setBackgroundColor(JfColors.get("fullscreen_tab_color"));

            TextView heading = bsMaterialInfo.findViewById(R.id.heading);
            heading.setTextColor(JfColors.get("fullscreen_title_color"));

            ImageView ivClose = bsMaterialInfo.findViewById(R.id.ivClose);
            ivClose.setColorFilter(JfColors.get("fullscreen_title_color"));

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guarded because the holder field may not have been assigned.
                    if (materialBottomSheetHolder != null) {
                        materialBottomSheetHolder.dismissSheet();
                    }
                }
            });

            View headingLine = bsMaterialInfo.findViewById(R.id.headingLine);
            headingLine.setBackgroundColor(JfColors.get("fsv_hairline_color"));

            double finalTotalCal = 0;
            // running total as text, passed on to showMaterialTotal
            String finalTotalText = "";

            // Reset on every rebuild. One entry is appended per row whose total cell gets a value,
            // in display order across all groups, so positions follow that order and not the row
            // index inside a group. A diamond row whose stored total is "0" and that has no
            // multiDiamondRates gets no total text and adds nothing, outside UpdateCart mode.
            materialTotals = new ArrayList<>();

            // Rebuilt on every call: one Material per row, in display order across all groups,
            // holding the values this sheet resolved for that row.
            products.changeMaterialList = new ArrayList<Products.Material>();

            // The container is emptied and the heading and hairline are put back first, so every
            // group section is appended after them.
            llMaterialBottomSheet.removeAllViews();
            llMaterialBottomSheet.addView(llHeading);
            llMaterialBottomSheet.addView(headingLine);

            // With no groups, the sheet keeps only the heading; materialTotals and
            // changeMaterialList are already reset to empty at this point.
            if (products.groupedMaterialList == null) {
                return;
            }
            // One section (header, name column, value table) per material group.
            // Material_name_List is read at the same index, so it needs at least as many entries
            // as groupedMaterialList.
            for (int ii = 0; ii < products.groupedMaterialList.size(); ii++) {
                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent, so root layout params from the XML are not applied;
                // the header's own padding is cleared instead.
                View v1 = inflater.inflate(R.layout.featrured_header, null, false);
                v1.setPadding(0, 0, 0, 0);
                v1.setBackgroundColor(JfColors.get("fullscreen_tab_color"));

                TextView mycat_name = v1.findViewById(R.id.mycat_name); // Headder name Like diamond,diamond,stone,metal etc..
                LinearLayout llheading = v1.findViewById(R.id.llheading);

                // llheading must sit in a RelativeLayout for these params. The left margin of 32
                // is in raw pixels, while the height goes through getPixelsInDP.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, Common.init().getPixelsInDP(getActivity(), 40));
                layoutParams.setMargins(32, 0, 0, 0);
                llheading.setLayoutParams(layoutParams);
                llheading.setGravity(Gravity.START);

                mycat_name.setText(products.Material_name_List.get(ii));
                mycat_name.setTextColor(JfColors.get("fullscreen_title_color"));
                mycat_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // This runs after the color and size set above, so any text color or size that
                // R.style.title defines replaces them. For the column labels below the order is
                // reversed, and their explicit size and color win.
                mycat_name.setTextAppearance(getActivity(), R.style.title);
                mycat_name.setAllCaps(true);
                mycat_name.setBackground(null);

                View line = v1.findViewById(R.id.line);
                line.setBackgroundColor(JfColors.get("fsv_hairline_color"));
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) line.getLayoutParams();
                layoutParams1.height = Common.init().getPixelsInDP(getActivity(), 1);
                line.setLayoutParams(layoutParams1);

                llMaterialBottomSheet.addView(v1); //material headder add like diamond,diamond,stone,metal etc..

                // llV puts two children side by side: llH, a vertical column of material names,
                // and llTable, which holds the value table inside a horizontal scroll view. The
                // name column stays still while the value columns scroll, so a name lines up with
                // its table row only while both get the same height.
                LinearLayout llV = new LinearLayout(getActivity());
                llV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout llH = new LinearLayout(getActivity());
                llH.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llH.setOrientation(LinearLayout.VERTICAL);

                // The name column and the table rows take their padding from the same landscape
                // check.
                if (!Common.init().isLandScapeMode(getActivity())) {
                    llH.setPadding(32, 10, 16, 0);
                } else {
                    llH.setPadding(32, 0, 16, 0);
                }

                LinearLayout llTable = new LinearLayout(getActivity());
                // Weight 1 lets the scroll area fill the width left after the name column.
                llTable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                TableLayout tl = new TableLayout(getActivity());
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layParams.setMargins(0, 0, 0, 20);
                tl.setLayoutParams(layParams);
                tl.setBackgroundColor(JfColors.get("fullscreen_bg_color"));

                TableRow tr = new TableRow(activity);

                // One drawable is set as background of the header row and of every value row of
                // this group.
                Drawable d = Common.init().createBottomBorderDrawable(getActivity(), JfColors.get("fullscreen_bg_color"), JfColors.get("fsv_hairline_color"), 1);
                tr.setBackground(d);
                if (!Common.init().isLandScapeMode(getActivity())) {
                    tr.setPadding(0, 10, 0, 10);
                } else {
                    tr.setPadding(0, 5, 0, 5);
                }

                // column labels of the material table
                for (int k = 0; k < products.materialPositionArrayList.size(); k++) {
                    // Column order is the order of materialPositionArrayList. The row loop below
                    // walks the same list, so a header label and its value cell line up only while
                    // both loops apply the same visibility rule for a short_code. short_code is
                    // compared case-insensitively, and a column shows only when visible is "1".
                    // The "material" label goes into the fixed name column, not this row.
                    if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("material")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.START);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(0, 15, 15, 10);
                            } else {
                                label.setPadding(0, 15, 15, 15);
                            }
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            // The one-argument setTextSize takes scaled pixels (sp), the same unit
                            // used for the group header.
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            llH.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("shape")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            // Integer division of the field width: with width 1080 each column is
                            // 216 px wide, and sieve size, at width / 4, gets 270. While width is
                            // still 0, every column is given width 0.
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("color")) {
                        // get(0) needs a non-empty group, but it is read only when the column is
                        // visible, because && stops at the first false operand. Color, clarity and
                        // setting columns appear only for groups whose first material has type
                        // diamond, the same test the value cells use.
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1") && products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("clarity")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1") && products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("setting")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1") && products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("cut")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("sieve_size")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 4, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("cts")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            // Distinct material types of the group, in first-seen order.
                            ArrayList<String> materialTypes = new ArrayList<>();
                            for (Products.Material materialType : products.groupedMaterialList.get(ii)) {
                                if (!materialTypes.contains(materialType.type)) {
                                    materialTypes.add(materialType.type);
                                }
                            }

                            boolean containsOneMaterial = false;
                            // The Cts header is added only when the whole group has a single type
                            // and either show_cts_for_other_material is "yes" or that type is
                            // Diamond. The per-row Cts cell below tests each row's own type
                            // instead.
                            if (materialTypes.size() == 1 && (SingletonClass.getinstance().settings.get("show_cts_for_other_material").equalsIgnoreCase("yes") || materialTypes.get(0).equalsIgnoreCase("Diamond"))) {
                                containsOneMaterial = true;
                            }

                            if (containsOneMaterial) {
                                TextView label = new TextView(activity);
                                label.setId(findId());
                                label.setText(products.materialPositionArrayList.get(k).custom_label);
                                label.setGravity(Gravity.CENTER);
                                if (Common.init().isLandScapeMode(getActivity())) {
                                    label.setPadding(15, 10, 15, 10);
                                } else {
                                    label.setPadding(15, 15, 15, 15);
                                }
                                label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                label.setTextAppearance(getActivity(), R.style.subtitle);
                                label.setTextSize(14);
                                label.setMaxLines(1);
                                label.setEllipsize(TextUtils.TruncateAt.END);
                                label.setAllCaps(true);
                                label.setTextColor(JfColors.get("fullscreen_label_color"));
                                tr.addView(label);
                            }
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("weight")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("pieces")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("rate")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("subtotal")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("other_charges")) {
                        if (products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                            TextView label = new TextView(activity);
                            label.setId(findId());
                            label.setText(products.materialPositionArrayList.get(k).custom_label);
                            label.setGravity(Gravity.CENTER);
                            if (Common.init().isLandScapeMode(getActivity())) {
                                label.setPadding(15, 10, 15, 10);
                            } else {
                                label.setPadding(15, 15, 15, 15);
                            }
                            label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                            label.setTextAppearance(getActivity(), R.style.subtitle);
                            label.setTextSize(14);
                            label.setMaxLines(1);
                            label.setEllipsize(TextUtils.TruncateAt.END);
                            label.setAllCaps(true);
                            label.setTextColor(JfColors.get("fullscreen_label_color"));
                            tr.addView(label);
                        }
                    } else if (products.materialPositionArrayList.get(k).short_code.equalsIgnoreCase("total") && products.materialPositionArrayList.get(k).visible.equalsIgnoreCase("1")) {
                        TextView label = new TextView(activity);
                        label.setId(findId());
                        label.setText(products.materialPositionArrayList.get(k).custom_label);
                        label.setGravity(Gravity.CENTER);
                        if (Common.init().isLandScapeMode(getActivity())) {
                            label.setPadding(15, 10, 15, 10);
                        } else {
                            label.setPadding(15, 15, 15, 15);
                        }
                        label.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                        label.setTextAppearance(getActivity(), R.style.subtitle);
                        label.setTextSize(14);
                        label.setMaxLines(1);
                        label.setEllipsize(TextUtils.TruncateAt.END);
                        label.setAllCaps(true);
                        label.setTextColor(JfColors.get("fullscreen_label_color"));
                        tr.addView(label);
                    }
                }

                tl.addView(tr);

                // A null group still gets its header section and an empty table.
                if (products.groupedMaterialList.get(ii) != null) {
                    for (int i = 0; i < products.groupedMaterialList.get(ii).size(); i++) { // one table row per material
                        // Collects what this row resolves. It is added to changeMaterialList after
                        // all columns are processed, whether or not any of its columns are
                        // visible.
                        Products.Material materials = new Products.Material();

                        TableRow trr = new TableRow(activity);
                        trr.setId(findId()); //material  main value
                        trr.setBackground(d);
                        if (!Common.init().isLandScapeMode(getActivity())) {
                            trr.setPadding(0, 10, 0, 10);
                        } else {
                            trr.setPadding(0, 5, 0, 5);
                        }

                        // Filled only for diamond rows and read by the color and clarity cells;
                        // every other row shows these two cells blank.
                        String stoneClarity = "";
                        String stoneColor = "";

                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) { // material Diamond wise medtail showing value on Bottom sheet
                            // The setting diamond_group_or_individual_color_clarity selects where
                            // color and clarity come from. "diamond_group" uses the group picks in
                            // multiDiamondArr. "individual_color_clarity" and "no_selection" take
                            // the else branch with separate color and clarity picks. Any other
                            // value leaves both blank.
                            if (!SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") && !SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                    // When more than one multiDiamondArr entry matches the row's
                                    // selectedDiamond by group_name, the last one wins. With no
                                    // match, the ids stay unset and the cells show blank.
                                    if (products.multiDiamondArr != null && products.multiDiamondArr.size() > 0 && hasDiamondSelection) {
                                        for (int gi = 0; gi < products.multiDiamondArr.size(); gi++) {
                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null) {
                                                if (products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.multiDiamondArr.get(gi).group_name)) {
                                                    stoneClarity = products.multiDiamondArr.get(gi).clarity_name;
                                                    stoneColor = products.multiDiamondArr.get(gi).color_name;

                                                    materials.exClarity_id = products.multiDiamondArr.get(gi).clarity_id;
                                                    materials.exColor_id = products.multiDiamondArr.get(gi).color_id;
                                                }
                                            }
                                        }
                                    } else {
                                        // Values can carry the text "null", which is shown as
                                        // blank. clarity_name and color_name must not be Java null
                                        // here.
                                        String clarityName = products.groupedMaterialList.get(ii).get(i).clarity_name;
                                        stoneColor = products.groupedMaterialList.get(ii).get(i).color_name;
                                        materials.exClarity_id = products.groupedMaterialList.get(ii).get(i).clarity_id;
                                        materials.exColor_id = products.groupedMaterialList.get(ii).get(i).color_id;
                                        stoneClarity = clarityName.equalsIgnoreCase("null") ? "" : clarityName;
                                        if (stoneColor.equalsIgnoreCase("null")) {
                                            stoneColor = "";
                                        }
                                    }
                                }
                            } else {
                                // Unlike multiDiamondArr above, multiDiamondColorArr is not
                                // null-checked, so it must exist when this branch runs. The same
                                // holds for multiDiamondClarityArr below.
                                if (products.multiDiamondColorArr.size() > 0 && hasDiamondColorSelection) {
                                    for (int gi = 0; gi < products.multiDiamondColorArr.size(); gi++) {
                                        if (products.groupedMaterialList.get(ii).get(i).selectedDiamondColor != null) {
                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondColor.equalsIgnoreCase(products.multiDiamondColorArr.get(gi).color_name)) {
                                                // All three branches take the same color and id, so
                                                // the result here does not depend on materialPos. A
                                                // non-empty materialPos must still parse as an
                                                // integer.
                                                if (materialPos.isEmpty()) {
                                                    stoneColor = products.multiDiamondColorArr.get(gi).color_name;
                                                    materials.exColor_id = products.multiDiamondColorArr.get(gi).color_id;
                                                } else if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos)) {
                                                    stoneColor = products.multiDiamondColorArr.get(gi).color_name;
                                                    materials.exColor_id = products.multiDiamondColorArr.get(gi).color_id;

                                                } else {
                                                    stoneColor = products.multiDiamondColorArr.get(gi).color_name;
                                                    materials.exColor_id = products.multiDiamondColorArr.get(gi).color_id;

                                                }
                                            }
                                        }
                                    }
                                } else {

                                    // For "no_selection", selectedDiamond is rebuilt as the color
                                    // plus a space, and the clarity fallback below appends the
                                    // clarity. This gives the same "color clarity" form the OK
                                    // button writes and multiDiamondRates names are matched
                                    // against. Plain assignment here keeps repeated rebuilds from
                                    // piling up text when both fallbacks run.
                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                        stoneColor = products.groupedMaterialList.get(ii).get(i).individual_selected_color;
                                        products.groupedMaterialList.get(ii).get(i).selectedDiamond = stoneColor + " ";
                                    }
                                    materials.exColor_id = products.groupedMaterialList.get(ii).get(i).color_id;

                                }

                                if (products.multiDiamondClarityArr.size() > 0 && hasDiamondClaritySelection) {
                                    for (int gi = 0; gi < products.multiDiamondClarityArr.size(); gi++) {
                                        if (products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity != null) {

                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity.equalsIgnoreCase(products.multiDiamondClarityArr.get(gi).clarity_name)) {
                                                if (materialPos.isEmpty()) {
                                                    stoneClarity = products.multiDiamondClarityArr.get(gi).clarity_name;
                                                    materials.exClarity_id = products.multiDiamondClarityArr.get(gi).clarity_id;

                                                } else if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos)) {
                                                    stoneClarity = products.multiDiamondClarityArr.get(gi).clarity_name;
                                                    materials.exClarity_id = products.multiDiamondClarityArr.get(gi).clarity_id;

                                                } else {
                                                    stoneClarity = products.multiDiamondClarityArr.get(gi).clarity_name;
                                                    materials.exClarity_id = products.multiDiamondClarityArr.get(gi).clarity_id;

                                                }
                                            }
                                        }
                                    }
                                } else {

                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                        stoneClarity = products.groupedMaterialList.get(ii).get(i).individual_selected_clarity;
                                        products.groupedMaterialList.get(ii).get(i).selectedDiamond += stoneClarity;
                                    }
                                    materials.exClarity_id = products.groupedMaterialList.get(ii).get(i).clarity_id;

                                }
                            }

                        }
                        // Copied before the column loop so changeMaterialList keeps the sieve size
                        // even when no sieve_size column exists. The text "null" is skipped, and
                        // the sieve_size column below may overwrite both fields.
                        materials.seive_size_name = products.groupedMaterialList.get(ii).get(i).seive_size_name;
                        if (products.groupedMaterialList.get(ii).get(i).seive_size != null && !products.groupedMaterialList.get(ii).get(i).seive_size.equals("null")) {
                            materials.seive_size = products.groupedMaterialList.get(ii).get(i).seive_size;
                        }

                        // -2 is the value of LayoutParams.WRAP_CONTENT. Only the "material" entry
                        // replaces it, so value cells get the measured height only when "material"
                        // comes before them in materialPositionArrayList. Cells built earlier in
                        // the same row keep wrap content.
                        int height = -2;
                        for (int j = 0; j < products.materialPositionArrayList.size(); j++) {

                            if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("material")) { // material Name Like Gold,Labour,-Diamond
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView material = new TextView(activity);
                                    material.setId(findId());  // material name
                                    materials.id = products.groupedMaterialList.get(ii).get(i).id;
                                    materials.material_master_id = products.groupedMaterialList.get(ii).get(i).material_master_id;

                                    if (products.groupedMaterialList.get(ii).get(i).mat_name != null && !products.groupedMaterialList.get(ii).get(i).mat_name.isEmpty()) {
                                        // The name always ends in a newline, also when the detail
                                        // lines are off.
                                        String materialName = products.groupedMaterialList.get(ii).get(i).mat_name + "\n";
                                        if (SingletonClass.getinstance().settings.get("show_full_diamond_details_vertically").equalsIgnoreCase("Yes")) {
                                            String shape = "";
                                            String color = "";
                                            String clarity = "";
                                            String cutName = "";
                                            String pcs = "";
                                            // Each detail line is added only when its field is
                                            // non-empty. Pieces comes last, with no trailing
                                            // newline.
                                            if (products.groupedMaterialList.get(ii).get(i).shape_name != null && !products.groupedMaterialList.get(ii).get(i).shape_name.isEmpty()) {
                                                shape = "Shape: " + products.groupedMaterialList.get(ii).get(i).shape_name + "\n";
                                            }

                                            isMultiDiamondProduct();
                                            // Color and clarity lines come from the user's picks,
                                            // selectedDiamondColor and selectedDiamondClarity, not
                                            // from color_name and clarity_name.
                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondColor != null && !products.groupedMaterialList.get(ii).get(i).selectedDiamondColor.isEmpty()) {
                                                color = "Color: " + products.groupedMaterialList.get(ii).get(i).selectedDiamondColor + "\n";
                                            }

                                            if (products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity != null && !products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity.isEmpty()) {
                                                clarity = "Clarity: " + products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity + "\n";
                                            }

                                            if (products.groupedMaterialList.get(ii).get(i).cut_name != null && !products.groupedMaterialList.get(ii).get(i).cut_name.isEmpty()) {
                                                cutName = "Cut: " + products.groupedMaterialList.get(ii).get(i).cut_name + "\n";
                                            }

                                            if (products.groupedMaterialList.get(ii).get(i).pieces != null && !products.groupedMaterialList.get(ii).get(i).pieces.isEmpty()) {
                                                pcs = "pcs: " + products.groupedMaterialList.get(ii).get(i).pieces;
                                            }
                                            // Stone rows list only pieces under the name; all
                                            // other types get shape, color, clarity, cut and
                                            // pieces.
                                            if (!products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("Stone")) {
                                                materialName = materialName + shape + color + clarity + cutName + pcs;

                                            } else {
                                                materialName = materialName + pcs;
                                            }
                                        }
                                        material.setText(materialName);
                                        materials.mat_name = products.groupedMaterialList.get(ii).get(i).mat_name;
                                    } else {
                                        material.setText("");
                                    }

                                    material.setGravity(Gravity.START);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        material.setPadding(15, 10, 15, 10);
                                    } else {
                                        material.setPadding(15, 15, 15, 15);
                                    }
                                    material.setTextColor(JfColors.get("fullscreen_value_color"));
                                    llH.addView(material);

                                    // value cells of this row take the height of the multi-line material text
                                    if (SingletonClass.getinstance().settings.get("show_full_diamond_details_vertically").equalsIgnoreCase("Yes")) {
                                        height = Common.init().getTextHeight(activity, material.getText().toString(), Common.init().getPixelsInDP(activity, 200));
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("shape")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView shape = new TextView(activity);
                                    shape.setId(findId());
                                    if (products.groupedMaterialList.get(ii).get(i).shape_name != null && !products.groupedMaterialList.get(ii).get(i).shape_name.isEmpty()) {
                                        // Each row shows and copies its own shape, with or without
                                        // a changed row (materialPos).
                                        if (materialPos.isEmpty()) {
                                            if (!products.groupedMaterialList.get(ii).get(i).shape_name.equalsIgnoreCase("null")) {
                                                shape.setText(products.groupedMaterialList.get(ii).get(i).shape_name);
                                                materials.shape_name = products.groupedMaterialList.get(ii).get(i).shape_name;
                                                materials.shape_id = products.groupedMaterialList.get(ii).get(i).shape_id;
                                            } else {
                                                shape.setText("");
                                                materials.shape_name = "";
                                                materials.shape_id = "";
                                            }
                                        } else {
                                            if (!products.groupedMaterialList.get(ii).get(i).shape_name.equals("null")) {
                                                shape.setText(products.groupedMaterialList.get(ii).get(i).shape_name);
                                                materials.shape_name = products.groupedMaterialList.get(ii).get(i).shape_name;
                                                materials.shape_id = products.groupedMaterialList.get(ii).get(i).shape_id;
                                            } else {
                                                shape.setText("");
                                            }
                                        }
                                    } else {
                                        shape.setText("");
                                        materials.shape_name = "";
                                        materials.shape_id = "";
                                    }
                                    shape.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        shape.setPadding(15, 10, 15, 10);
                                    } else {
                                        shape.setPadding(15, 15, 15, 15);
                                    }
                                    shape.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    shape.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(shape);
                                } else {
                                    // A hidden shape column still copies the row's shape into
                                    // changeMaterialList. Cut and sieve size do the same when
                                    // hidden.
                                    materials.shape_name = products.groupedMaterialList.get(ii).get(i).shape_name;
                                    materials.shape_id = products.groupedMaterialList.get(ii).get(i).shape_id;
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("color")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    if (products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                                        TextView color = new TextView(activity);
                                        color.setId(findId());
                                        if (stoneColor != null && !stoneColor.isEmpty()) {
                                            color.setText(stoneColor);
                                        } else {
                                            color.setText("");
                                        }
                                        color.setGravity(Gravity.CENTER);
                                        if (Common.init().isLandScapeMode(getActivity())) {
                                            color.setPadding(15, 10, 15, 10);
                                        } else {
                                            color.setPadding(15, 15, 15, 15);
                                        }
                                        color.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                        color.setTextColor(JfColors.get("fullscreen_value_color"));
                                        trr.addView(color);
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("clarity")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    if (products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                                        TextView clarity = new TextView(activity);
                                        clarity.setId(findId());
                                        if (stoneClarity != null && !stoneClarity.isEmpty()) {
                                            clarity.setText(stoneClarity);
                                        } else {
                                            clarity.setText("");
                                        }
                                        clarity.setGravity(Gravity.CENTER);
                                        if (Common.init().isLandScapeMode(getActivity())) {
                                            clarity.setPadding(15, 10, 15, 10);
                                        } else {
                                            clarity.setPadding(15, 15, 15, 15);
                                        }
                                        clarity.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                        clarity.setTextColor(JfColors.get("fullscreen_value_color"));
                                        trr.addView(clarity);
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("setting")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    if (products.groupedMaterialList.get(ii).get(0).type.equalsIgnoreCase("diamond")) {
                                        TextView setting = new TextView(activity);
                                        setting.setId(findId());
                                        // setting_name must be non-null; empty or "0" shows blank.
                                        if (products.groupedMaterialList.get(ii).get(i).setting_name.isEmpty() || products.groupedMaterialList.get(ii).get(i).setting_name.equalsIgnoreCase("0")) {
                                            setting.setText("");
                                        } else {
                                            setting.setText(products.groupedMaterialList.get(ii).get(i).setting_name);
                                        }
                                        setting.setGravity(Gravity.CENTER);
                                        if (Common.init().isLandScapeMode(getActivity())) {
                                            setting.setPadding(15, 10, 15, 10);
                                        } else {
                                            setting.setPadding(15, 15, 15, 15);
                                        }
                                        setting.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                        setting.setTextColor(JfColors.get("fullscreen_value_color"));
                                        trr.addView(setting);
                                    }
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("cut")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView cut = new TextView(activity);
                                    cut.setId(findId());
                                    if (products.groupedMaterialList.get(ii).get(i).cut_name != null && !products.groupedMaterialList.get(ii).get(i).cut_name.isEmpty()) {
                                        // Same rule as shape: each row shows its own cut.
                                        if (materialPos.isEmpty()) {
                                            if (!products.groupedMaterialList.get(ii).get(i).cut_name.equalsIgnoreCase("null")) {
                                                cut.setText(products.groupedMaterialList.get(ii).get(i).cut_name);
                                                materials.cut_name = products.groupedMaterialList.get(ii).get(i).cut_name;
                                                materials.cut_id = products.groupedMaterialList.get(ii).get(i).cut_id;
                                            } else {
                                                cut.setText("");
                                                materials.cut_name = "";
                                                materials.cut_id = "";
                                            }
                                        } else {
                                            if (!products.groupedMaterialList.get(ii).get(i).cut_name.equalsIgnoreCase("null")) {
                                                cut.setText(products.groupedMaterialList.get(ii).get(i).cut_name);
                                                materials.cut_name = products.groupedMaterialList.get(ii).get(i).cut_name;
                                                materials.cut_id = products.groupedMaterialList.get(ii).get(i).cut_id;
                                            } else {
                                                cut.setText("");
                                                materials.cut_name = "";
                                                materials.cut_id = "";
                                            }
                                        }
                                    } else {
                                        cut.setText("");
                                        materials.cut_name = "";
                                        materials.cut_id = "";
                                    }
                                    cut.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        cut.setPadding(15, 10, 15, 10);
                                    } else {
                                        cut.setPadding(15, 15, 15, 15);
                                    }
                                    cut.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cut.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cut);
                                } else {
                                    materials.cut_name = products.groupedMaterialList.get(ii).get(i).cut_name;
                                    materials.cut_id = products.groupedMaterialList.get(ii).get(i).cut_id;
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("sieve_size")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView sieveSize = new TextView(activity);
                                    sieveSize.setId(findId());
                                    // Visibility is decided by seive_size_name, but the cell shows
                                    // seive_size. If seive_size is the text "null", both fields
                                    // are cleared and the cell is blank. seive_size must be
                                    // non-null once seive_size_name passes.
                                    if (products.groupedMaterialList.get(ii) != null && products.groupedMaterialList.get(ii).get(i).seive_size_name != null && !products.groupedMaterialList.get(ii).get(i).seive_size_name.equalsIgnoreCase("null")) {
                                        sieveSize.setText(products.groupedMaterialList.get(ii).get(i).seive_size);
                                        materials.seive_size_name = products.groupedMaterialList.get(ii).get(i).seive_size_name;
                                        if (!products.groupedMaterialList.get(ii).get(i).seive_size.equals("null")) {
                                            materials.seive_size = products.groupedMaterialList.get(ii).get(i).seive_size;
                                        } else {
                                            materials.seive_size_name = "";
                                            materials.seive_size = "";
                                            sieveSize.setText("");
                                        }
                                    } else {
                                        materials.seive_size_name = "";
                                        materials.seive_size = "";
                                        sieveSize.setText("");
                                    }
                                    sieveSize.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        sieveSize.setPadding(15, 10, 15, 10);
                                    } else {
                                        sieveSize.setPadding(15, 15, 15, 15);
                                    }
                                    sieveSize.setLayoutParams(new TableRow.LayoutParams(width / 4, height));
                                    sieveSize.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(sieveSize);
                                } else {
                                    materials.seive_size_name = products.groupedMaterialList.get(ii).get(i).seive_size_name;
                                    materials.seive_size = products.groupedMaterialList.get(ii).get(i).seive_size;
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("cts")) {
                                // Per row, the Cts cell appears for Diamond rows, or for every row
                                // when show_cts_for_other_material is "yes".
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1") && (SingletonClass.getinstance().settings.get("show_cts_for_other_material").equalsIgnoreCase("yes") || products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("Diamond"))) {
                                    TextView cts = new TextView(activity);
                                    cts.setId(findId());
                                    // Carat values use diamond_cts_decimal_count, while weights
                                    // use material_decimal_count.
                                    cts.setText(NumberFormatter.decimalFormat(products.groupedMaterialList.get(ii).get(i).cts, SingletonClass.getinstance().settings.get("diamond_cts_decimal_count")));
                                    materials.cts = products.groupedMaterialList.get(ii).get(i).cts;
                                    cts.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        cts.setPadding(15, 10, 15, 10);
                                    } else {
                                        cts.setPadding(15, 15, 15, 15);
                                    }
                                    cts.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cts.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cts);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("weight")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView cts = new TextView(activity);
                                    cts.setId(findId());
                                    cts.setText(NumberFormatter.decimalFormat(products.groupedMaterialList.get(ii).get(i).weight, SingletonClass.getinstance().settings.get("material_decimal_count")));
                                    materials.weight = products.groupedMaterialList.get(ii).get(i).weight;
                                    materials.weight = products.groupedMaterialList.get(ii).get(i).weight;
                                    cts.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        cts.setPadding(15, 10, 15, 10);
                                    } else {
                                        cts.setPadding(15, 15, 15, 15);
                                    }
                                    cts.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cts.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cts);
                                }

                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("pieces")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView cts = new TextView(activity);
                                    cts.setId(findId());
                                    // "0" or empty pieces show blank, but the raw value is still
                                    // stored.
                                    if (products.groupedMaterialList.get(ii).get(i).pieces.isEmpty() || products.groupedMaterialList.get(ii).get(i).pieces.equalsIgnoreCase("0")) {
                                        cts.setText("");
                                    } else {
                                        cts.setText(products.groupedMaterialList.get(ii).get(i).pieces);
                                    }
                                    materials.pieces = products.groupedMaterialList.get(ii).get(i).pieces;
                                    cts.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        cts.setPadding(15, 10, 15, 10);
                                    } else {
                                        cts.setPadding(15, 15, 15, 15);
                                    }
                                    cts.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    cts.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(cts);
                                }

                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("rate")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView rate = new TextView(activity);
                                    rate.setId(findId());
                                    // Used when the caller passed diamond rates or a changed row.
                                    // For diamond rows the order is: the changed row shows
                                    // newRate; otherwise diamondRate.get(i), read by row index
                                    // inside the group; otherwise the multiDiamondRates entry
                                    // whose name matches the row's own selectedDiamond, or the
                                    // row's own rate. No match or an empty rate shows 0.
                                    if (diamondRate != null || !materialPos.isEmpty()) {
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                            if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos)) {
                                                // Amounts are rounded to whole units before
                                                // formatting: 1234.5 becomes 1235, and 1234.4
                                                // becomes 1234.
                                                rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(newRate)))));
                                            } else if (diamondRate != null && diamondRate.size() > 0) {
                                                rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(diamondRate.get(i))))));
                                            } else {
                                                String temprate = "";
                                                if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                    for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                        String selectedDiamondName = products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name;
                                                        if (selectedDiamondName.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).selectedDiamond)) {
                                                            temprate = products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate;
                                                        }
                                                    }
                                                } else {
                                                    temprate = products.groupedMaterialList.get(ii).get(i).rate;
                                                }
                                                String rateText = "0";
                                                if (!temprate.isEmpty()) {
                                                    rateText = temprate;
                                                }
                                                rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(rateText)))));
                                            }
                                        } else {
                                            rate.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate)))));
                                        }
                                    } else {
                                        // Plain display. In UpdateCart mode, a row with
                                        // multiDiamondRates shows the rate named by its own
                                        // selectedDiamond, or 0 when none matches; otherwise it
                                        // shows its own rate. Outside that mode, the row's rate
                                        // wins unless it is "0" or empty, and then the first
                                        // multiDiamondRates entry, if any, is used.
                                        double rateValue;
                                        if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                            double dRate;
                                            if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                dRate = 0;
                                                for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                    if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null && products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                        dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                    }
                                                }
                                            } else if (!products.groupedMaterialList.get(ii).get(i).rate.equalsIgnoreCase("0") && !products.groupedMaterialList.get(ii).get(i).rate.isEmpty()) {
                                                dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate));
                                            } else if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate));
                                            } else {
                                                dRate = 0;
                                            }
                                            rateValue = Math.round(dRate);
                                        } else if (!products.groupedMaterialList.get(ii).get(i).rate.equalsIgnoreCase("0") && !products.groupedMaterialList.get(ii).get(i).rate.isEmpty()) {
                                            rateValue = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate)));
                                        } else if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates == null || products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() <= 0) {
                                            rateValue = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).rate));
                                        } else {
                                            rateValue = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate)));
                                        }
                                        rate.setText(NumberFormatter.convertAndFormatMoney(rateValue));
                                    }
                                    rate.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        rate.setPadding(15, 10, 15, 10);
                                    } else {
                                        rate.setPadding(15, 15, 15, 15);
                                    }
                                    rate.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    rate.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(rate);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("subtotal")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView subtotal = new TextView(activity);
                                    subtotal.setId(findId()); //subtotal text
                                    // Same preference order as the rate cell. newTotal is used for
                                    // the changed row only when it is non-empty.
                                    if (diamondTotal != null || !materialPos.isEmpty()) {
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                            if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos) && !newTotal.isEmpty()) {
                                                subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(newTotal)))));
                                            } else if (diamondTotal != null && diamondTotal.size() > 0) {
                                                subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(diamondTotal.get(i))))));
                                            } else {
                                                subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal)))));
                                            }
                                        } else {
                                            subtotal.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal)))));
                                        }
                                    } else {
                                        long subtotalValue;
                                        // In UpdateCart mode, a row with multiDiamondRates shows
                                        // the matched rate times cts, e.g. 50000 × 0.25 = 12500.
                                        // With no match it shows 0. cts is parsed directly here,
                                        // so it must be plain numeric text.
                                        if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                            double subtotalAmount;
                                            if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                subtotalAmount = 0;
                                                for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                    if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null && products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                        subtotalAmount = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate)) * Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts);
                                                    }
                                                }
                                            } else {
                                                subtotalAmount = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal));
                                            }
                                            subtotalValue = Math.round(subtotalAmount);
                                        } else {
                                            subtotalValue = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).subtotal)));
                                        }
                                        subtotal.setText(NumberFormatter.convertAndFormatMoney(subtotalValue));
                                    }
                                    subtotal.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        subtotal.setPadding(15, 10, 15, 10);
                                    } else {
                                        subtotal.setPadding(15, 15, 15, 15);
                                    }
                                    subtotal.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    subtotal.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(subtotal);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("other_charges")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView otherCharges = new TextView(activity);
                                    otherCharges.setId(findId());
                                    otherCharges.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges)))));
                                    otherCharges.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        otherCharges.setPadding(15, 10, 15, 10);
                                    } else {
                                        otherCharges.setPadding(15, 15, 15, 15);
                                    }
                                    otherCharges.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    otherCharges.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(otherCharges);
                                }
                            } else if (products.materialPositionArrayList.get(j).short_code.equalsIgnoreCase("total")) {
                                if (products.materialPositionArrayList.get(j).visible.equalsIgnoreCase("1")) {
                                    TextView total = new TextView(activity);
                                    total.setId(findId());
                                    // Plain display only. Each total that gets a value is rounded
                                    // and appended to materialTotals.
                                    if (diamondTotal == null && materialPos.isEmpty()) {
                                        if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                            double total0;
                                            // Matched rate times cts plus other_charges: with cts
                                            // 0.5, rate 40000 and other_charges 300, the total is
                                            // 20300. No matching name gives 0.
                                            if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                double amount = 0;
                                                for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                    if (products.groupedMaterialList.get(ii).get(i).selectedDiamond != null) {
                                                        if (products.groupedMaterialList.get(ii).get(i).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                            double dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                            amount = Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts) * dRate + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges));
                                                        }
                                                    }

                                                }
                                                total0 = amount;
                                            } else if (products.groupedMaterialList.get(ii).get(i).total.equalsIgnoreCase("0")) {
                                                if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                    double dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate));
                                                    finalTotalCal = Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts) * dRate + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges));
                                                    total0 = finalTotalCal;
                                                } else {
                                                    total0 = 0;
                                                }
                                            } else {
                                                // In UpdateCart mode, only rows that carry a stored
                                                // non-zero total add to the running total.
                                                total0 = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).total));
                                                finalTotalCal = finalTotalCal + total0;
                                                finalTotalText = "" + finalTotalCal;
                                            }
                                            double total3 = Math.round(total0);
                                            total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                            materialTotals.add(total3);
                                        } else {
                                            // Outside UpdateCart, a diamond row with total "0" is
                                            // priced from its first multiDiamondRates entry (cts ×
                                            // rate + other_charges). Any other row shows its
                                            // stored amount. These totals do not feed the running
                                            // total text.
                                            if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                                if (products.groupedMaterialList.get(ii).get(i).total.equalsIgnoreCase("0")) {
                                                    if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null && products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size() > 0) {
                                                        double dRate = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(0).rate));
                                                        double total3 = Math.round(Double.parseDouble(products.groupedMaterialList.get(ii).get(i).cts) * dRate + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges)));
                                                        total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                        materialTotals.add(total3);
                                                    }
                                                } else {
                                                    double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)));
                                                    total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                    materialTotals.add(total3);
                                                }
                                            } else {
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                materialTotals.add(total3);
                                            }
                                        }

                                    } else {
                                        // With rates or a changed row supplied, only diamond rows
                                        // add to finalTotalCal and finalTotalText. Other rows show
                                        // and record their amount but leave the running text
                                        // unchanged.
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                            if (!materialPos.isEmpty() && i == Integer.parseInt(materialPos) && !newTotal.isEmpty()) {
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(newTotal)));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                finalTotalCal = finalTotalCal + total3;
                                                finalTotalText = "" + finalTotalCal;
                                                materialTotals.add(total3);
                                            } else if (diamondTotal != null && diamondRate.size() > 0) {
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(diamondTotal.get(i))));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                finalTotalCal = finalTotalCal + total3;
                                                finalTotalText = "" + finalTotalCal;
                                                materialTotals.add(total3);
                                            } else {
                                                // An empty amount counts as 0.
                                                String amountText = "0";
                                                if (!products.groupedMaterialList.get(ii).get(i).amount.isEmpty()) {
                                                    amountText = products.groupedMaterialList.get(ii).get(i).amount;
                                                }
                                                double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(amountText)));
                                                total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                                finalTotalCal = finalTotalCal + total3;
                                                finalTotalText = "" + finalTotalCal;
                                                materialTotals.add(total3);
                                            }
                                        } else {
                                            double total3 = Math.round(Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)));
                                            total.setText(NumberFormatter.convertAndFormatMoney(total3));
                                            materialTotals.add(total3);
                                        }
                                    }
                                    total.setGravity(Gravity.CENTER);
                                    if (Common.init().isLandScapeMode(getActivity())) {
                                        total.setPadding(15, 10, 15, 10);
                                    } else {
                                        total.setPadding(15, 15, 15, 15);
                                    }
                                    total.setLayoutParams(new TableRow.LayoutParams(width / 5, height));
                                    total.setTextColor(JfColors.get("fullscreen_value_color"));
                                    trr.addView(total);
                                }
                            }

                            // Makes sure cts reaches changeMaterialList even when no cts cell was
                            // drawn. Only the first pass through the column loop can change it,
                            // and it copies the same value the cts cell would.
                            if (materials.cts == null) {
                                materials.cts = products.groupedMaterialList.get(ii).get(i).cts;
                            }
                        }

                        // pieces is copied whatever the pieces column did.
                        if (products.groupedMaterialList.get(ii).get(i).pieces != null) {
                            materials.pieces = products.groupedMaterialList.get(ii).get(i).pieces;
                        }
                        products.changeMaterialList.add(materials);

                        // Called once per row with the running text so far, so the last call,
                        // after the last row, leaves the sum of every contributing row. Before any
                        // row contributes, the text is empty.
                        showMaterialTotal(products, finalTotalText);

                        // The tag holds "row group" separated by one space, e.g. "3 1" for row 3
                        // of group 1. The click handler splits it back apart, so both parts must
                        // stay plain integers in this order.
                        trr.setTag(i + " " + ii);

                        if (products.groupedMaterialList.get(ii) != null && products.groupedMaterialList.get(ii).size() >= 1) {
                            // Only diamond rows open the selection dialog.
                            if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {
                                // The listener runs later, outside the try block of this build, so
                                // exceptions thrown in it are not caught there.
                                trr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        isMultiDiamondProduct();

                                        // row and group position of the tapped row
                                        final int i = Integer.parseInt(view.getTag().toString().split(" ")[0]);
                                        final int ii = Integer.parseInt(view.getTag().toString().split(" ")[1]);
                                        if (products.groupedMaterialList.get(ii).get(i).type.equalsIgnoreCase("diamond")) {

                                            final ArrayList<String> diamond = products.multiDiamond;
                                            ArrayList<String> diamondColor = products.multiDiamondColor;
                                            ArrayList<String> diamondClarity = products.multiDiamondClarity;

                                            isMultiDiamondProduct();
                                            // The dialog opens only when at least one of the
                                            // group, color or clarity lists has entries.
                                            if ((diamond != null && diamond.size() > 0) || (diamondColor != null && diamondColor.size() > 0) || (diamondClarity != null && diamondClarity.size() > 0)) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                                View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.alert_select_diamond, null);

                                                builder.setView(dialogLayout);

                                                TextView title = dialogLayout.findViewById(R.id.textView2);
                                                title.setTextColor(JfColors.get("btn_primary_foreground_color"));
                                                title.setBackgroundColor(JfColors.get("btn_primary_color"));

                                                Button btnOkay = dialogLayout.findViewById(R.id.btnOkay);
                                                btnOkay.setBackgroundColor(JfColors.get("btn_primary_color"));
                                                btnOkay.setTextColor(JfColors.get("btn_primary_foreground_color"));

                                                LinearLayout llDiamond = dialogLayout.findViewById(R.id.llDiamond);
                                                LinearLayout llDiamondColor = dialogLayout.findViewById(R.id.llDiamondColor);
                                                LinearLayout llDiamondClarity = dialogLayout.findViewById(R.id.llDiamondClarity);

                                                final Spinner layDiamond = dialogLayout.findViewById(R.id.layDiamond);

                                                final Spinner layDiamondColor = dialogLayout.findViewById(R.id.layDiamondColor);

                                                final Spinner layDiamondClarity = dialogLayout.findViewById(R.id.layDiamondClarity);

                                                // "individual_color_clarity" and "no_selection" show
                                                // the color and clarity spinners; "diamond_group"
                                                // shows the single group spinner.
                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    llDiamond.setVisibility(View.GONE);
                                                    llDiamondColor.setVisibility(View.VISIBLE);
                                                    llDiamondClarity.setVisibility(View.VISIBLE);
                                                    ArrayAdapter<String> adapterColor = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, diamondColor);
                                                    adapterColor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    layDiamondColor.setAdapter(adapterColor);

                                                    // Reopens on this row's earlier picks, which are
                                                    // stored per row.
                                                    layDiamondColor.setSelection(products.groupedMaterialList.get(ii).get(i).selectedDiamondColorPosi);

                                                    ArrayAdapter<String> adapterClarity = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, diamondClarity);
                                                    adapterClarity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    layDiamondClarity.setAdapter(adapterClarity);

                                                    layDiamondClarity.setSelection(products.groupedMaterialList.get(ii).get(i).selectedDiamondClarityPosi);

                                                } else if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                                    llDiamond.setVisibility(View.VISIBLE);
                                                    llDiamondColor.setVisibility(View.GONE);
                                                    llDiamondClarity.setVisibility(View.GONE);
                                                    ArrayAdapter<String> adapterDiamond = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, diamond);
                                                    adapterDiamond.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    layDiamond.setAdapter(adapterDiamond);
                                                    // indexDiamondPosi is shared by the whole fragment,
                                                    // so the spinner opens on the last group picked in
                                                    // any row.
                                                    layDiamond.setSelection(indexDiamondPosi);
                                                }

                                                final AlertDialog dialog = builder.create();
                                                dialog.show();

                                                // The listener is attached after the dialog is
                                                // shown, but a Spinner normally reports its current
                                                // selection once it is laid out. So this handler
                                                // also runs when the dialog first appears, not only
                                                // when the user picks.
                                                layDiamond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> adapterView, View view, int posi, long l) {
                                                        indexDiamondPosi = posi;
                                                        // The pick is kept in the fragment and on the row;
                                                        // the rate cell later uses the row's name when it
                                                        // falls back to multiDiamondRates.
                                                        selectedDiamond = diamond.get(indexDiamondPosi);
                                                        products.groupedMaterialList.get(ii).get(i).selectedDiamond = selectedDiamond;
                                                        // Holds the row's cts, not its weight; the price is
                                                        // cts × rate.
                                                        double ctsValue = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).cts));
                                                        double val = 0;
                                                        double valueD = 0;
                                                        double changedTotal = 0;
                                                        String valStr = "";
                                                        if (products.groupedMaterialList.get(ii).get(i).multiDiamondRates != null) {
                                                            for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                                if (selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                                    valueD = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                                    val = ctsValue * valueD;
                                                                    // Example: cts 0.3 and rate 60000 give val 18000.
                                                                    // With amount 15000 and other_charges 500,
                                                                    // changedTotal is 18000 − 15000 + 500 = 3500, the
                                                                    // change against the stored amount plus other
                                                                    // charges.
                                                                    changedTotal = changedTotal - Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).amount)) + val + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).other_charges));

                                                                    valStr = NumberFormatter.decimalFormat(String.valueOf(val), SingletonClass.getinstance().settings.get("material_decimal_count"));
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(changedTotal);
                                                        double totalcal = 0;
                                                        for (int a = 0; a < materialTotals.size(); a++) {
                                                            totalcal = totalcal + materialTotals.get(a);
                                                        }
                                                        // The row now holds the picked rate, cts × rate as
                                                        // subtotal, and that product formatted as amount,
                                                        // without other_charges.
                                                        products.groupedMaterialList.get(ii).get(i).rate = "" + valueD;
                                                        products.groupedMaterialList.get(ii).get(i).subtotal = "" + val;
                                                        products.groupedMaterialList.get(ii).get(i).amount = "" + valStr;
                                                        showMaterialTotal(products, NumberFormatter.decimalFormat(String.valueOf(totalcal), SingletonClass.getinstance().settings.get("material_decimal_count")));
                                                        // Rebuilds the whole sheet with this row as
                                                        // materialPos, so it shows valueD as its rate and
                                                        // valStr as its subtotal and total, and shows the
                                                        // rebuilt sheet as the OK button does.
                                                        showMaterialBottomSheet(products, i + "", selectedDiamond, diamondRate, diamondTotal, valueD + "", valStr, newgrossWt, newNwt, karatRate, goldAmount, materialValue, size, labourChargesFinalTotal, karat);
                                                        if (materialBottomSheetHolder != null) {
                                                            materialBottomSheetHolder.dismissSheet();
                                                            materialBottomSheetHolder.showWithSheetView(bsMaterialInfo);
                                                        }
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                                    }
                                                });

                                                if (SingletonClass.getinstance().settings.get("pick_diamond_rate_from_db_in_online").equalsIgnoreCase("yes")) {
                                                    layDiamondColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                                        }
                                                    });
                                                }
                                                btnOkay.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // In diamond_group mode the group spinner has already
                                                        // priced the row; colour and clarity are read only
                                                        // when their spinners are shown.
                                                        if (llDiamondColor.getVisibility() == View.VISIBLE) {
                                                            // The spinners were filled from
                                                            // products.multiDiamondColor and
                                                            // products.multiDiamondClarity, but the picked
                                                            // positions index this row's selection lists and
                                                            // catalogues. Those must be in the same order and at
                                                            // least as long.
                                                            indexDiamondColorPosi = layDiamondColor.getSelectedItemPosition();
                                                            ArrayList<String> selection_diamond_color_list = products.groupedMaterialList.get(ii).get(i).selection_diamond_color_list;
                                                            selectedDiamondColor = selection_diamond_color_list.get(indexDiamondColorPosi);

                                                            indexDiamondClarityPosi = layDiamondClarity.getSelectedItemPosition();
                                                            ArrayList<String> selection_diamond_clarity_list = products.groupedMaterialList.get(ii).get(i).selection_diamond_clarity_list;
                                                            selectedDiamondClarity = selection_diamond_clarity_list.get(indexDiamondClarityPosi);

                                                            // "color clarity" with one space is the form
                                                            // multiDiamondRates names are matched against.
                                                            selectedDiamond = selectedDiamondColor + " " + selectedDiamondClarity;
                                                            products.groupedMaterialList.get(ii).get(i).selectedDiamond = selectedDiamond;
                                                            products.groupedMaterialList.get(ii).get(i).selectedDiamondColor = selectedDiamondColor;
                                                            products.groupedMaterialList.get(ii).get(i).selectedDiamondColorPosi = indexDiamondColorPosi;

                                                            products.groupedMaterialList.get(ii).get(i).color_id = products.groupedMaterialList.get(ii).get(i).selection_diamond_color_catalogue.get(indexDiamondColorPosi).color_id;
                                                            products.groupedMaterialList.get(ii).get(i).color_name = selectedDiamondColor;

                                                            products.groupedMaterialList.get(ii).get(i).selectedDiamondClarity = selectedDiamondClarity;
                                                            products.groupedMaterialList.get(ii).get(i).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                            products.groupedMaterialList.get(ii).get(i).clarity_id = products.groupedMaterialList.get(ii).get(i).selection_diamond_clarity_catalogue.get(indexDiamondClarityPosi).clarity_id;
                                                            products.groupedMaterialList.get(ii).get(i).clarity_name = selectedDiamondClarity;
                                                        }

                                                        double ctsValue = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).cts));
                                                        ArrayList<Products.Material.DiamondRates> multiDiamondRates = products.groupedMaterialList.get(ii).get(i).multiDiamondRates;
                                                        double val = 0;
                                                        double valueD = 0;
                                                        double changedTotal = 0;
                                                        String valStr = "";
                                                        if (multiDiamondRates != null) {
                                                            for (int gi = 0; gi < products.groupedMaterialList.get(ii).get(i).multiDiamondRates.size(); gi++) {
                                                                if (selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).name)) {
                                                                    valueD = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(ii).get(i).multiDiamondRates.get(gi).rate));
                                                                    val = ctsValue * valueD;

                                                                    // An empty amount or other_charges counts as 0 here.
                                                                    String amountText = products.groupedMaterialList.get(ii).get(i).amount.isEmpty() ? "0" : products.groupedMaterialList.get(ii).get(i).amount;
                                                                    changedTotal = changedTotal - Double.parseDouble(Common.init().getNumericString(amountText)) + val;
                                                                    String otherChargesText = products.groupedMaterialList.get(ii).get(i).other_charges.isEmpty() ? "0" : products.groupedMaterialList.get(ii).get(i).other_charges;
                                                                    changedTotal = changedTotal + Double.parseDouble(Common.init().getNumericString(otherChargesText));
                                                                    valStr = NumberFormatter.decimalFormat(String.valueOf(val), SingletonClass.getinstance().settings.get("material_decimal_count"));
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(changedTotal);
                                                        double totalcal = 0;
                                                        for (int a = 0; a < materialTotals.size(); a++) {
                                                            totalcal = totalcal + materialTotals.get(a);
                                                        }
                                                        products.groupedMaterialList.get(ii).get(i).rate = "" + valueD;
                                                        products.groupedMaterialList.get(ii).get(i).subtotal = "" + val;
                                                        products.groupedMaterialList.get(ii).get(i).amount = "" + valStr;

                                                        Products.Material materials = products.groupedMaterialList.get(ii).get(i);

                                                        // The total text is cleared first; the rebuild then
                                                        // sets it again row by row.
                                                        showMaterialTotal(products, "");
                                                        showMaterialBottomSheet(products, i + "", selectedDiamond, diamondRate, diamondTotal, materials.rate, valStr, newgrossWt, newNwt, karatRate, goldAmount, materialValue, size, labourChargesFinalTotal, karat);
                                                        // Runs after the rebuild, so changeMaterialList has
                                                        // already been regenerated and the row fields
                                                        // updated.
                                                        finalTotalCalculations(products, newgrossWt, newNwt, karatRate, goldAmount, materialValue, size, labourChargesFinalTotal, karat, changedDiamond, diamondRate, diamondTotal);

                                                        dialog.dismiss();
                                                        // The rebuild inflated a new bsMaterialInfo. The
                                                        // sheet is dismissed and shown again with it;
                                                        // otherwise the holder keeps displaying the old
                                                        // view.
                                                        if (materialBottomSheetHolder != null) {
                                                            materialBottomSheetHolder.dismissSheet();
                                                            materialBottomSheetHolder.showWithSheetView(bsMaterialInfo);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        tl.addView(trr);
                    }
                }

                // Only the value table scrolls sideways; the name column in llH stays outside it.
                HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
                scrollView.addView(tl);
                llTable.addView(scrollView);

                llV.addView(llH);
                llV.addView(llTable);

                llMaterialBottomSheet.addView(llV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one label/value row per product value into productDetails. Total cost goes to the
     * separate total views, and gross/net weights are passed to the parent's listener. It also
     * sets calculatedGrossWt, calculatedNetWt, changedAmount and the selected* fields as side
     * effects. The weight, total and size arguments take precedence over the product's own values
     * only when all four of grossWt, netWt, goldCharges and totalCost are non-empty.
     */
    private void setupLabelValuesData(final Products products, String grossWt, String netWt, String karatRate, String goldCharges, String totalCost, String size, String labourCharges, String karat, String diamondId, ArrayList<String> materialRates, ArrayList<String> materialAmounts, String certificationCharge, String hallmarkCharge) {
        try {
            Log.d("RELOAD","reload setupLabelValuesData");
            // Clearing first lets a reload rebuild the rows without duplicating them.
            productDetails.removeAllViews();
            try {
                // Labels and values are read by the same index, so labels must hold at least as
                // many entries as values.
                for (int i = 0; i < products.values.size(); i++) {
                    // Each row is a horizontal pair whose label and value each take half the width
                    // (weight 0.5 of a weight sum of 1).
                    LinearLayout linearSub = new LinearLayout(getActivity());
                    linearSub.setId(findId());
                    linearSub.setOrientation(LinearLayout.HORIZONTAL);
                    linearSub.setWeightSum(1);
                    if(Common.init().isLandScapeMode(getActivity())){
                        linearSub.setPadding(5,10,5,10);
                    }
                    else {
                        linearSub.setPadding(15, 15, 15, 15);
                    }
                    //TextView label
                    TextView tv = new TextView(getActivity());
                    tv.setId(findId());
                    TableRow.LayoutParams trTvLabel= new TableRow.LayoutParams(0,  TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
                    tv.setLayoutParams(trTvLabel); //setting the TableRow's LayoutParams to my TextView
                    tv.setPadding(5,5,5,5);
                    tv.setGravity(Gravity.START);
                    tv.setTextAppearance(getActivity(), R.style.bold_label);
                    tv.setTextColor(JfColors.get("fullscreen_label_color"));
                    tv.setTag("label"+products.designMasterId);

                    // A label cell is added only when indexTotalCost is not null. The total cost
                    // row's label goes to tvTotalAmount instead of its own row.
                    if (products.indexTotalCost != null) {
                        // The index fields are numeric strings. A non-numeric one throws
                        // NumberFormatException, which ends the layout at the catch below.
                        if (!products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {
                            tvTotalAmount.setVisibility(View.VISIBLE);
                            totalAmount.setVisibility(View.VISIBLE);
                            line_grand_total.setVisibility(View.VISIBLE);
                            tvTotalAmount.setText(products.labels.get(i));
                        }
                        else {
                            tv.setText(products.labels.get(i));
                            linearSub.addView(tv);
                        }
                    }

                    //TextView value
                    TextView etValue = new TextView(getActivity());
                    TableRow.LayoutParams tr= new TableRow.LayoutParams(0,  TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
                    etValue.setLayoutParams(tr); //setting the TableRow's LayoutParams to my TextView
                    etValue.setPadding(5,5,5,5);
                    etValue.setGravity(Gravity.END);
                    etValue.setId(findId());
                    etValue.setTextColor(JfColors.get("fullscreen_value_color"));
                    etValue.setTag("value"+products.designMasterId);

                    // An empty value still yields a row, with a blank value cell beside the label.
                    if (products.values.get(i).equals(null) || products.values.get(i).equals("") || products.values.get(i).isEmpty()) {
                        etValue.setText("");
                        linearSub.addView(etValue);
                    }else {

                        // calcTotalOnApp is true when the setting is "No". True means the total is
                        // shown exactly as sent in products.values, with no recalculation.
                        boolean calcTotalOnApp = false;
                        if(SingletonClass.getinstance().settings.get("calc_total_cost_on_app").equalsIgnoreCase("No"))
                            calcTotalOnApp = true;
                        else
                            calcTotalOnApp = false;

                        // All four passed-in strings must be non-empty to use them. Otherwise
                        // every row falls back to the product's own values. A null among them
                        // throws and ends the row layout.
                        if (grossWt.length() > 0 && netWt.length() > 0 && goldCharges.length() > 0 && totalCost.length() > 0) {

                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {

                                if (grossWt.isEmpty()) {
                                    etValue.setText("");

                                }
                                else {
                                    etValue. setText(calculatedGrossWt = NumberFormatter.decimalFormat(grossWt, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                                }

                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", etValue.getText().toString());
                                // Both fields point to the same gross weight view. The qty-based
                                // weight update below rewrites it through tvgrosswt_oro.
                                tvgrosswt_arihanth = etValue;
                                tvgrosswt_oro = etValue;

                                linearSub.addView(etValue);

                            }
                            else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                if (netWt.isEmpty()) {
                                    etValue.setText("");

                                }
                                else {
                                    etValue.setText(calculatedNetWt = NumberFormatter.decimalFormat(netWt, SingletonClass.getinstance().settings.get("nwt_decimal_count")));
                                }

                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("net", etValue.getText().toString());

                                // Kept so the qty-based update below can rewrite the net weight.
                                tv_netwt_oro = etValue;
                                linearSub.addView(etValue);
                            }

                            else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {

                                if (karatRate.isEmpty()) {
                                    etValue.setText("");

                                }
                                else {
                                    etValue.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(karatRate)))));
                                }

                                linearSub.addView(etValue);
                            }

                            else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {

                                if (karat.isEmpty()) {
                                    etValue.setText("");

                                }
                                else {
                                    if(SingletonClass.getinstance().settings.get("append_kt_to_karat_in_app").equalsIgnoreCase("Yes"))
                                        karat = karat + "KT";

                                    etValue.setText("" + karat);
                                }

                                linearSub.addView(etValue);
                            }
                            else if (!products.indexMaterialPercent.isEmpty() && i == Integer.parseInt(products.indexMaterialPercent)) {

                                // Material percent is (gross − net) / gross × 100, rounded up.
                                // Gross 10 and net 9.23 give 7.7, which becomes 8 and is then
                                // formatted to 2 decimals.
                                if (!grossWt.isEmpty() && !netWt.isEmpty()) {

                                    double grossWtTemp = Double.parseDouble(Common.init().getNumericString(grossWt));
                                    etValue.setText(NumberFormatter.decimalFormat(Math.ceil((grossWtTemp - Double.parseDouble(Common.init().getNumericString(netWt)))/grossWtTemp * 100), "2"));
                                }
                                else {
                                    etValue.setText("");
                                }

                                linearSub.addView(etValue);
                            }
                            else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                // A size passed in overrides the product's value. Either way, the
                                // shown size is recorded in selectedSize.
                                if (size.isEmpty()) {
                                    ((TextView)etValue).setText("" + products.values.get(i));
                                    selectedSize = products.values.get(i);
                                }
                                else {
                                    selectedSize = size;
                                    ((TextView)etValue).setText("" + size);
                                }

                                linearSub.addView(etValue);
                            }
                            else if (!products.indexWeightVariant.isEmpty() && i == Integer.parseInt(products.indexWeightVariant)) {

                               ((TextView)etValue).setText(selectedWeightVariant = NumberFormatter.decimalFormat(grossWt, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                               linearSub.addView(etValue);
                           }
                            else if (!products.indexLength.isEmpty() && i == Integer.parseInt(products.indexLength) )
                            {
                                // The first custom catalogue entry with this short code supplies
                                // the value. With no match, the cell stays empty but is still
                                // added.
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_(inches)")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLengthPreference.isEmpty() && i == Integer.parseInt(products.indexLengthPreference)){
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_preference")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }

                            else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {

                                // This cell is blank whenever karat is empty, whatever
                                // labourCharges holds.
                                if (karat.isEmpty()) {
                                    etValue.setText("");

                                }
                                else {
                                    ((TextView)etValue).setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(labourCharges)))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {

                                // Like labour, gold charges are blanked on an empty karat, not on
                                // empty goldCharges.
                                if (karat.isEmpty()) {
                                    etValue.setText("");

                                }
                                else {
                                    etValue.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(goldCharges)))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // Returning from inside this try still runs the finally block
                                // below, so the weight and quantity listeners are still set up. It
                                // skips the MRP block after the loop and the default net weight
                                // fallback at the end of the method.
                                if(calcTotalOnApp) {

                                    totalAmount.setText(NumberFormatter.convertAndFormatMoney(String.valueOf(Common.init().getNumericString(products.values.get(i)))));

                                    changedAmount = String.valueOf(Common.init().getNumericString(products.values.get(i)));

                                    // total taken as sent; the remaining rows are not laid out
                                    return;
                                }
                                else {
                                    // Rounding happens before the discount. A total of 12345.6
                                    // becomes 12346.0, and changedAmount holds its numeric string.
                                    double totalCostTempcalc = Math.round(Double.parseDouble(Common.init().getNumericString(totalCost)));
                                    changedAmount = Common.init().getNumericString("" +totalCostTempcalc);
                                    if(products.productMRPDiscount != null) {
                                        if (products.productMRPDiscount.isEmpty() || products.productMRPDiscount.size() == 0) {

                                            totalAmount.setText(NumberFormatter.convertAndFormatMoney(totalCostTempcalc));

                                        } else {
                                            // The discount is computed in float. Whole numbers
                                            // above 16,777,216 cannot all be held exactly in a
                                            // float, so very large totals can shift by whole
                                            // units.
                                            float DiscountTotalCost = calculateMRPDiscountTotal(products,(float)totalCostTempcalc);
                                            changedAmount = String.valueOf(DiscountTotalCost);
                                            totalAmount.setText(NumberFormatter.convertAndFormatMoney(DiscountTotalCost));

                                        }
                                    }
                                    else {

                                        totalAmount.setText(NumberFormatter.convertAndFormatMoney(totalCostTempcalc));
                                    }

                                    if (changedAmount.isEmpty()) {
                                          llTotal.setVisibility(View.GONE);
                                        }
                                    else{
                                         llTotal.setVisibility(View.VISIBLE);}
                                }

                            }
                           else{
                                products.labels.get(i).equalsIgnoreCase("Weight Variant");
                                if (!products.values.get(i).isEmpty()) {

                                    // The Pieces row shows the current piece selection rather than
                                    // the product value. Its view is kept so the quantity listener
                                    // can update it.
                                    if (products.labels.get(i).equalsIgnoreCase("Pieces")) {
                                        tv_piece = etValue;
                                        ((TextView)etValue).setText(selectedPiece);
                                    }
                                    else if (products.labels.get(i).toLowerCase().equals("metal color") || products.labels.get(i).toLowerCase().equals("tone") || products.labels.get(i).toLowerCase().equals("tone color"))
                                    {
                                        ((TextView)etValue).setText(selectedTone);
                                    }
                                    else {
                                        ((TextView)etValue).setText(products.values.get(i));
                                    }
                                    linearSub.addView(etValue);
                                }
                                else {
                                    ((TextView)etValue).setText("");
                                    linearSub.addView(etValue);
                                }
                           }
                        }

                        else {
                            // weights not passed in: show the product's own values
                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {
                                tvgrosswt_arihanth = etValue;
                                tvgrosswt_oro = etValue;
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    etValue.setText("");
                                }
                                else {
                                    double grossWtTemp = Double.parseDouble(Common.init().getNumericString(products.values.get(i)));
                                    etValue.setText(NumberFormatter.decimalFormat(products.values.get(i), SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                                    // Net weight is seeded with the gross value unless a net
                                    // weight row came before and already set it.
                                    if (products.indexNetWt.isEmpty() || Integer.parseInt(products.indexNetWt) > i)
                                        calculatedNetWt = String.valueOf(grossWtTemp);
                                    calculatedGrossWt = String.valueOf(grossWtTemp);
                                }
                                linearSub.addView(etValue);
                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", etValue.getText().toString());
                            }
                            else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                tv_netwt_oro = etValue;
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    etValue.setText("");
                                }
                                else {
                                    etValue.setText(calculatedNetWt = NumberFormatter.decimalFormat(products.values.get(i), SingletonClass.getinstance().settings.get("nwt_decimal_count")));
                                }
                                linearSub.addView(etValue);
                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("net", etValue.getText().toString());
                            }
                            else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    etValue.setText("");
                                }
                                else {
                                    etValue.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.values.get(i))))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    etValue.setText("");
                                }
                                else {
                                    String karatValue = products.values.get(i);
                                    if(SingletonClass.getinstance().settings.get("append_kt_to_karat_in_app").equalsIgnoreCase("Yes"))
                                        karatValue = products.values.get(i) + "KT";
                                    etValue.setText(karatValue);
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    etValue.setText("");
                                }
                                else {
                                    etValue.setText(products.values.get(i));
                                    selectedSize = products.values.get(i);
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLength.isEmpty() && i == Integer.parseInt(products.indexLength)) {
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_(inches)")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLengthPreference.isEmpty() && i == Integer.parseInt(products.indexLengthPreference)) {
                                for (int k=0;k <customCatalogueList.size();k++ ){
                                    if (customCatalogueList.get(k).shortCode.equalsIgnoreCase("length_preference")) {
                                        ((TextView)etValue).setText(customCatalogueList.get(k).selectedCustomCatalgueValue);
                                        break;
                                    }
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    etValue.setText("");
                                }
                                else {
                                    etValue.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.values.get(i))))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    etValue.setText("");
                                }
                                else {
                                    etValue.setText(NumberFormatter.convertAndFormatMoney(Math.round(Double.parseDouble(Common.init().getNumericString(products.values.get(i))))));
                                }
                                linearSub.addView(etValue);
                            }
                            else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // Same early exit as the passed-in weights branch. The finally
                                // block still runs, but the MRP block and the closing net weight
                                // fallback do not.
                                if(calcTotalOnApp) {
                                    totalAmount.setText(NumberFormatter.convertAndFormatMoney(String.valueOf(Common.init().getNumericString(products.values.get(i)))));
                                    changedAmount = String.valueOf(Common.init().getNumericString(products.values.get(i)));
                                    // total taken as sent; the remaining rows are not laid out
                                    return;
                                }
                                else {
                                   // The total is built in a fixed order: materials, labour, gold
                                   // charges, certification, hallmarking, then taxes on the sum,
                                   // then rounding, then the MRP discount. Moving the taxes
                                   // earlier changes what they are charged on.
                                   double totalCostTemp = 0.0;
                                   double labourCalculatedAmount = 0.0;

                                   if (products.groupedMaterialList != null) {
                                       for(int k =0;k<products.groupedMaterialList.size();k++)
                                           for (int l=0;l< products.groupedMaterialList.get(k).size();l++) {
                                               // A diamond with amount "0" is priced here from its
                                               // first multi-diamond rate times cts, plus
                                               // other_charges. For example, 0.5 cts at 40000 plus
                                               // 500 gives 20500. With no rates it adds nothing.
                                               // Every other material adds its amount as sent.
                                               if (products.groupedMaterialList.get(k).get(l).type.equalsIgnoreCase("Diamond") && products.groupedMaterialList.get(k).get(l).amount.equalsIgnoreCase("0")) {
                                                   if (products.groupedMaterialList.get(k).get(l).multiDiamondRates.size() > 0) {
                                                       double diarateTemp = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).multiDiamondRates.get(0).rate));
                                                       double diaBaseAmount = Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).cts)) * diarateTemp;
                                                       totalCostTemp = totalCostTemp + (diaBaseAmount + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).other_charges)));
                                                   }
                                               } else {
                                                   totalCostTemp = totalCostTemp + Double.parseDouble(Common.init().getNumericString(products.groupedMaterialList.get(k).get(l).amount));
                                               }
                                           }
                                   }

                                   // Each labour entry adds its own amount. The rate is always
                                   // divided by 100. Type "1" multiplies by weight and
                                   // karat_type_rate, type "2" by weight alone, and any other type
                                   // is the bare rate/100. Weight is gross when
                                   // calc_labour_per_gram_amt_on is "1", otherwise net. Example
                                   // for type "2": rate 50000 on net 4.2 gives 500 × 4.2 = 2100.
                                   for(int i1 =0; i1< products.multiLabour.size(); i1++) {

                                       // With no gross weight passed in, the entry's stored amount
                                       // is used as sent, whatever its type.
                                       if(grossWt == null || grossWt.isEmpty()) {
                                           labourCalculatedAmount = Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).amount));
                                       }
                                       else if (products.multiLabour.get(i1).type.equalsIgnoreCase("1"))
                                           labourCalculatedAmount = (Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).rate)) / 100) * (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1") ? Double.parseDouble(Common.init().getNumericString(grossWt)) : Double.parseDouble(Common.init().getNumericString(netWt))) * Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).karat_type_rate));
                                       else labourCalculatedAmount = products.multiLabour.get(i1).type.equalsIgnoreCase("2") ? ((Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).rate)))/100) * Double.parseDouble(SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1") ? Common.init().getNumericString(grossWt) : Common.init().getNumericString(netWt)) : Double.parseDouble(Common.init().getNumericString(products.multiLabour.get(i1).rate)) / 100;
                                       totalCostTemp = totalCostTemp + labourCalculatedAmount;
                                   }

                                   if(!products.indexGoldCharges.isEmpty()) {
                                       // Gold charges come from this product's own value row; an
                                       // empty value counts as 0.
                                       totalCostTemp = totalCostTemp + Double.parseDouble(Common.init().getNumericString(!products.values.get(Integer.parseInt(products.indexGoldCharges)).isEmpty() ? products.values.get(Integer.parseInt(products.indexGoldCharges)) : "0"));
                                   }

                                   // With a user choice, the entry named selectedCertification is
                                   // priced. Otherwise the product default is priced and copied
                                   // into selectedCertification. Calc type "1" is rate × cts; any
                                   // other type is the flat rate.
                                   if(hasCertificationSelection) {
                                       if(products.multiCertificationRates != null && !products.multiCertificationRates.isEmpty()) {
                                           for (int j = 0; j < products.multiCertificationRates.size(); j++) {

                                               if (selectedCertification.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {

                                                   String rate = products.multiCertificationRates.get(j).rate;
                                                   double certificationRateTemp = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ? (Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.multiCertificationRates.get(j).cts))) : Double.parseDouble(Common.init().getNumericString(rate));

                                                   totalCostTemp = totalCostTemp + certificationRateTemp;
                                               }
                                           }
                                       }
                                   }
                                   else {
                                       for (int j = 0; j < products.multiCertificationRates.size(); j++) {
                                           if(products.default_certi_id.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {
                                               String rate = products.multiCertificationRates.get(j).rate;
                                               double certificationRateTemp = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ? (Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.multiCertificationRates.get(j).cts))) : Double.parseDouble(Common.init().getNumericString(rate));

                                               selectedCertification = products.default_certi_id;
                                               totalCostTemp = totalCostTemp + certificationRateTemp;
                                           }
                                       }
                                   }

                                   // The hallmark rate is multiplied by default_piece_id, or by 0
                                   // when that is empty. A rate of 45 with default_piece_id "2"
                                   // adds 90. Every entry whose name matches adds again.
                                   if(hasHallmarkingSelection) {

                                       if(products.multiHallmarkingRates != null && !products.multiHallmarkingRates.isEmpty()) {
                                            for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                                if(!selectedHallmark.isEmpty()) {
                                                    if (selectedHallmark.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                                        String rate = products.multiHallmarkingRates.get(j).rate;
                                                        double hallmarkingRateTemp = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id));
                                                        totalCostTemp = totalCostTemp + hallmarkingRateTemp;
                                                    }
                                                }
                                            }
                                       }
                                   }
                                   else {
                                       // Without a user choice, the product's default hallmark is
                                       // priced and also written back into selectedHallmark.
                                       for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                           if(products.default_hallmark_id.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                               String rate = products.multiHallmarkingRates.get(j).rate;
                                               double hallmarkingRateTemp = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id));
                                               selectedHallmark = products.default_hallmark_id;
                                               totalCostTemp = totalCostTemp + hallmarkingRateTemp;
                                           }
                                       }
                                   }

                                    // Taxes compound: each percentage is applied to the running
                                    // total, which already includes the earlier taxes. For 1000
                                    // with taxes of 3 and 2, the total becomes 1030 and then
                                    // 1050.6, not 1050.
                                    if(products.multiTaxes != null && !products.multiTaxes.isEmpty()) {

                                        for(int m = 0; m < products.multiTaxes.size(); m++ ) {
                                            totalCostTemp = totalCostTemp + ((Double.parseDouble(Common.init().getNumericString(products.multiTaxes.get(m).tax_percentage))*totalCostTemp)/100);
                                        }
                                    }

                                   // Rounded after taxes and before the discount, so the discount
                                   // works on a whole amount.
                                   totalCostTemp = Math.round(totalCostTemp);

                                   changedAmount = Common.init().getNumericString("" + totalCostTemp);

                                   if(products.productMRPDiscount != null) {

                                       if (products.productMRPDiscount.isEmpty() || products.productMRPDiscount.size() == 0) {

                                           totalAmount. setText(NumberFormatter.convertAndFormatMoney(totalCostTemp));

                                       } else {
                                           // Float conversion as in the passed-in weights branch;
                                           // changedAmount then holds the discounted float as
                                           // text.
                                           float DiscountTotalCost = calculateMRPDiscountTotal(products,(float) totalCostTemp);
                                           changedAmount = String.valueOf(DiscountTotalCost);
                                           totalAmount. setText(NumberFormatter.convertAndFormatMoney(DiscountTotalCost));
                                       }
                                   }
                                   else {
                                       totalAmount. setText(NumberFormatter.convertAndFormatMoney(totalCostTemp));
                                   }

                                   if (changedAmount.isEmpty()) {
                                       llTotal.setVisibility(View.GONE);
                                   } else {
                                       llTotal.setVisibility(View.VISIBLE);
                                   }

                                }
                            }
                            else {
                                products.labels.get(i).equalsIgnoreCase("Weight Variant");
                                etValue.setText(products.values.get(i));
                                // Any label containing "pieces" counts here, which is wider than
                                // the exact match used in the other branch.
                                if (products.labels.get(i).toLowerCase().equals("pieces") || products.labels.get(i).toLowerCase().contains("pieces".toLowerCase())) {
                                    etValue.setText(selectedPiece);
                                    tv_piece = etValue;
                                }
                                linearSub.addView(etValue);
                            }
                        }

                        // without a net weight column, fall back to the default net weight
                        if ((products.indexNetWt != null || !products.indexNetWt.equals("")) && products.indexNetWt.isEmpty()) {
                            // A non-zero defaultNetWt is used as it stands, without decimal
                            // formatting. Zero means unset, so the product default is formatted
                            // instead.
                            if (defaultNetWt != 0.0) {
                                calculatedNetWt = String.valueOf(defaultNetWt);
                            }
                            else {
                                calculatedNetWt = NumberFormatter.decimalFormat(products.default_net_wt, SingletonClass.getinstance().settings.get("nwt_decimal_count"));
                            }
                        }
                    }

                    // Rows are added only when they are not the total cost row, since the total
                    // goes to totalAmount. A divider follows every row except the one at the last
                    // index.
                    if (products.indexTotalCost == null || products.indexTotalCost.isEmpty() || i != Integer.parseInt(products.indexTotalCost)) {
                        View view = new View(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        view.setId(findId());
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundColor(JfColors.get("fsv_hairline_color"));

                        productDetails.addView(linearSub);
                        if (products.values.size() - 1 > i) {
                            productDetails.addView(view);
                        }
                    }
                }

                // This runs after the loop, so the MRP value replaces whatever total the loop
                // wrote into totalAmount. changedAmount keeps the computed or discounted figure,
                // so the shown total and changedAmount can differ.
                if (products.productMRPDiscount != null && !products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() >0) {

                    if(products.productMRPDiscount.get(0).mrp != null) {
                        setProductMRPDiscount("Mrp",products.productMRPDiscount.get(0).mrp);
                        totalAmount.setText(NumberFormatter.convertAndFormatMoney(products.productMRPDiscount.get(0).mrp));
                    }

                    if(products.productMRPDiscount.get(0).discount != null) {
                        setProductMRPDiscount("Discount(%) ",products.productMRPDiscount.get(0).discount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The big total weight is quantity × calculated gross weight. Quantity 3 with
                // gross 2.456 shows 7.368, formatted to gwt_decimal_count.
                if (SingletonClass.getinstance().settings.get("show_big_total_wt_in_fsv").equalsIgnoreCase("Yes")) {
                    llTotal_weight.setVisibility(View.VISIBLE);
                    line_total_weight.setVisibility(View.VISIBLE);

                    String local_newgrosswt = calculatedGrossWt;
                    if (mode !=null && mode.equals("UpdateCart")) {
                        if (local_newgrosswt.isEmpty()) {
                            totalWeight.setText("");
                        }
                        else {
                            String local_newgrosswt_qupdate = NumberFormatter.decimalFormat(String.valueOf(fullScreenFragment.current_qty * Double.parseDouble(Common.init().getNumericString(local_newgrosswt))), SingletonClass.getinstance().settings.get("gwt_decimal_count"));
                            totalWeight.setText(local_newgrosswt_qupdate);
                        }
                    }
                    else if (local_newgrosswt.isEmpty()) {
                        totalWeight.setText("");
                    }
                    else {
                        String local_newgrosswt_q = NumberFormatter.decimalFormat(String.valueOf(fullScreenFragment.current_qty * Double.parseDouble(Common.init().getNumericString(local_newgrosswt))), SingletonClass.getinstance().settings.get("gwt_decimal_count"));
                        totalWeight.setText(local_newgrosswt_q);
                    }
                    // The listener captures the gross weight as it was at this call. Later
                    // quantity changes reuse that value until the method runs again, and each run
                    // replaces the previous listener.
                    fullScreenFragment.onQuantityChangeListerer = new OnQuantityChangeListerer() {
                        @Override
                        public void OnQuantityChange(int current_qty) {
                            if (local_newgrosswt.isEmpty()) {
                                totalWeight.setText("");

                            }
                            else {
                                String local_newgrosswt_an = NumberFormatter.decimalFormat(String.valueOf(current_qty * Double.parseDouble(Common.init().getNumericString(local_newgrosswt))), SingletonClass.getinstance().settings.get("gwt_decimal_count"));
                                totalWeight.setText(local_newgrosswt_an);
                            }
                        }
                    };
                }

                // Weight per piece is scaled by quantity: gross / no_pcs × qty, formatted to 3
                // decimals. Gross 12.6 with no_pcs 3 and qty 2 gives 8.400. Net weight is scaled
                // the same way.
                if (SingletonClass.getinstance().settings.get("change_wt_based_on_qty").equalsIgnoreCase("Yes")) {

                    final String oro_newgrosswt = calculatedGrossWt;
                    final String oro_newNetwt = calculatedNetWt;
                    String no_pcs = products.no_pcs;
                    // A missing piece count is treated as one piece.
                    if (no_pcs == null)
                    {
                        no_pcs = "1";
                    }
                    // The weight views exist only if their rows were laid out.
                    if (oro_newgrosswt.isEmpty()) {
                        if (tvgrosswt_oro != null)
                            tvgrosswt_oro.setText("");
                        if (tv_netwt_oro != null)
                            tv_netwt_oro.setText("");

                    }
                    else {
                        try {

                            int cur_qty_oro = fullScreenFragment.current_qty;
                            // When the quantity box is inside this fragment, its text is used
                            // instead of the parent's current_qty. Non-numeric text is caught
                            // below and leaves the weights as laid out.
                            if(SingletonClass.getinstance().settings.get("qty_remarks_position_in_fsv").equalsIgnoreCase("inside_subproduct")){
                                cur_qty_oro = Integer.parseInt(subProduct_etQuantity.getText().toString());
                            }
                            // The quantity doubles as the piece selection shown in the Pieces row.
                            selectedPiece = "" + cur_qty_oro;

                            String tempOroWt = NumberFormatter.decimalFormat(String.valueOf(Double.parseDouble(Common.init().getNumericString(oro_newgrosswt)) / Integer.parseInt(no_pcs) * cur_qty_oro), "3");
                            tvgrosswt_oro.setText(tempOroWt);

                            if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", tempOroWt);

                            // The net weight view exists only if a net weight row was laid out.
                            if (tv_netwt_oro != null) {
                                String tempOroNetWt = NumberFormatter.decimalFormat(String.valueOf(cur_qty_oro * (Double.parseDouble(Common.init().getNumericString(oro_newNetwt)) / Integer.parseInt(no_pcs))), "3");
                                tv_netwt_oro.setText(tempOroNetWt);
                                if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                    fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("net", tempOroNetWt);
                            }

                        }

                        catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    final String finalPcs_no = no_pcs;
                    // Replaces any listener set by an earlier run. It uses the gross, net and
                    // piece count captured here.
                    fullScreenFragment.onQuantityChangeListerer_oro = new OnQuantityChangeListerer() {
                        @Override
                        public void OnQuantityChange(int cur_qty_oro) {
                            selectedPiece = "" + cur_qty_oro;

                            if (oro_newgrosswt.isEmpty()) {
                                if (tvgrosswt_oro != null)
                                    tvgrosswt_oro.setText("");
                                if (tv_netwt_oro != null)
                                    tv_netwt_oro.setText("");

                            } else {
                                try {
                                    String tempOroWt = NumberFormatter.decimalFormat(String.valueOf(Double.parseDouble(Common.init().getNumericString(oro_newgrosswt)) / Integer.parseInt(finalPcs_no) * cur_qty_oro), "3");
                                    tvgrosswt_oro.setText(tempOroWt);

                                    if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                        fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("gross", tempOroWt);

                                    if (tv_netwt_oro != null) {
                                        String tempOroNetWt = NumberFormatter.decimalFormat(String.valueOf(cur_qty_oro * (Double.parseDouble(Common.init().getNumericString(oro_newNetwt)) / Integer.parseInt(finalPcs_no))), "3");
                                        tv_netwt_oro.setText(tempOroNetWt);
                                        if (fullScreenFragment.onProductGrossNetWtChangeListener != null)
                                            fullScreenFragment.onProductGrossNetWtChangeListener.onProductGrossNetWtChangeL("net", tempOroNetWt);
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                            // tv_piece is set only when a Pieces row was laid out.
                            if (tv_piece != null) {
                                if(selectedPiece.isEmpty()){
                                    tv_piece.setText("");}
                                else {
                                    tv_piece.setText(selectedPiece);
                                }
                            }
                        }

                    };
                }
            }

            // Falls back to the product's default net weight when nothing set one. This is skipped
            // when the method returns early at the total row.
            if (calculatedNetWt == null || calculatedNetWt.equalsIgnoreCase("")) {
                calculatedNetWt = NumberFormatter.decimalFormat(products.default_net_wt, SingletonClass.getinstance().settings.get("nwt_decimal_count"));
            }

        } catch (Throwable t) {
            throw t;
        }

    }

    /**
     * Appends a row to productDetails with the label and value each taking half the width,
     * followed by a 2 px hairline. TableRow.LayoutParams extends LinearLayout.LayoutParams, so the
     * 0.5 weights apply inside this LinearLayout.
     */
    private void setProductMRPDiscount(String label, String value) {
        Log.d("RELOAD", "reload setProductMRPDiscount");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setId(findId());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setWeightSum(1.0f);
        // The "Mrp" row has no top padding, and only its value is formatted as money. Other labels
        // show the value as given.
        if (label.equals("Mrp")) {
            layout.setPadding(15, 0, 15, 15);
        } else {
            layout.setPadding(15, 15, 15, 15);
        }

        TextView tv_label = new TextView(getActivity());
        tv_label.setId(findId());
        tv_label.setLayoutParams(new TableRow.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
        tv_label.setPadding(5, 5, 5, 5);
        tv_label.setGravity(Gravity.START);
        tv_label.setTextAppearance(getActivity(), R.style.bold_label);
        tv_label.setId(findId());
        tv_label.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        // Both text views are tagged with the designMasterId so they can be found by tag later.
        tv_label.setTag("label" + product.designMasterId);
        tv_label.setText(label);
        layout.addView(tv_label);

        TextView tv_value = new TextView(getActivity());
        TableRow.LayoutParams param = new TableRow.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        tv_value.setLayoutParams(param);
        tv_value.setPadding(5, 5, 5, 5);
        tv_value.setGravity(Gravity.END);
        tv_value.setId(findId());
        tv_value.setTextColor(JfColors.get("fullscreen_value_color"));
        tv_value.setTag("value" + product.designMasterId);
        if (label.equals("Mrp")) {
            tv_value.setText(NumberFormatter.convertAndFormatMoney(value));
        } else {
            tv_value.setText(value);
        }
        layout.addView(tv_value);

        View view = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        view.setId(findId());
        view.setLayoutParams(params);
        view.setBackgroundColor(JfColors.get("fsv_hairline_color"));
        productDetails.addView(layout);
        productDetails.addView(view);
    }

    /**
     * Returns price plus MRP less the discount percent, e.g. MRP 1000 with 10 percent gives 900 +
     * price. Only the first entry is read, so an empty list throws.
     */
    private Float calculateMRPDiscountTotal(Products product, Float price) {
        float mrp = Float.parseFloat(product.productMRPDiscount.get(0).mrp);
        float discount = Float.parseFloat(product.productMRPDiscount.get(0).discount) * mrp / 100;
        price = mrp - discount + price;
        return price;
    }

    /**
     * Recomputes net from the product defaults, applying the karat change and then the size
     * change. It then passes the result along changeGrossWt, changeLabourRate, changeGoldRate,
     * changeTotalAmount and changesOnDiamond.
     */
    public void Onchange_product_detail(Products product, String changedGrossWt, String changedSizeId, String changedKaratId, String defaultKaratId, String changedDiamondId, String changedCertification, String selectedHallMarkId) {

        // The previous values are reloaded from the product defaults on every call. Comparisons
        // and adjustments are therefore made against the defaults, not against the last selection.
        previousGross = product.default_gross_wt;
        previousNet = product.default_net_wt;
        previousKarat = product.default_karat_id;
        previousSize = product.default_size_id;
        previousDiamond = product.default_diamond_id;
        changeNet = changedKaratId;
        changeKarat = changedKaratId;
        changesize = changedSizeId;

        // Sums the material weights. A null totalList counts as 0.
        double old_totalMaterialWt = 0.0;
        if (product.totalList != null) {
            for (int m = 0; m < product.totalList.size(); m++) {
                old_totalMaterialWt = old_totalMaterialWt + Double.parseDouble(Common.init().getNumericString(product.totalList.get(m).weight));
            }
        }

        // An empty default size becomes "0" so it can be parsed and compared below.
        if (previousSize.isEmpty()) {
            previousSize = "0";
        }

        changedGrossWts = changedGrossWt;
        double kar;
        // Empty ids and weights are treated as 0 throughout.
        if (!changedKaratId.isEmpty())
            kar = Double.parseDouble(Common.init().getNumericString(changedKaratId));
        else
            kar = 0;

        double prevKar;
        if (!previousKarat.isEmpty())
            prevKar = Double.parseDouble(Common.init().getNumericString(previousKarat));
        else
            prevKar = 0;

        double defaultKarat;
        if (!defaultKaratId.isEmpty())
            defaultKarat = Double.parseDouble(Common.init().getNumericString(defaultKaratId));
        else
            defaultKarat = 0;

        double changedGrossWt1;
        if (!changedGrossWt.isEmpty())
            changedGrossWt1 = Double.parseDouble(Common.init().getNumericString(changedGrossWt));
        else
            changedGrossWt1 = 0;

        double si;
        if (!changedSizeId.isEmpty())
            si = Double.parseDouble(Common.init().getNumericString(changedSizeId));
        else
            si = 0;

        double netBegin;
        // A positive selected gross starts net at that gross minus the material weights, e.g. 12.5
        // - 1.5 = 11. Otherwise net starts at the product's default net.
        if (Double.parseDouble(Common.init().getNumericString(selectedGross)) > 0) {
            netBegin = (Double.parseDouble(Common.init().getNumericString(selectedGross)) - old_totalMaterialWt);
        } else {
            netBegin = (Double.parseDouble(Common.init().getNumericString(previousNet)));
        }

        // When all six selections equal the product defaults, the labels are reset with empty
        // values. Unless opened from the cart, gross is then rebuilt from the starting net with no
        // adjustment.
        if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changedKaratId) && previousSize.equalsIgnoreCase(changedSizeId)
                && previousDiamond.equalsIgnoreCase(changedDiamondId) && product.default_certi_id.equalsIgnoreCase(changedCertification) && product.default_hallmark_id.equalsIgnoreCase(selectedHallMarkId)) {
            setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
            if (!isfromcart) {
                selectedKarat = changedKaratId;
                changeGrossWt(product, netBegin, changedSizeId, changedKaratId, changedDiamondId, changedGrossWt);
            }
        } else {
            if (!changedKaratId.isEmpty()) {
                //Karat change condition work
                if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changedKaratId) && changedSizeId.isEmpty() && changedDiamondId.isEmpty()
                        && product.default_certi_id.equalsIgnoreCase(changedCertification) && product.default_hallmark_id.equalsIgnoreCase(selectedHallMarkId)) {
                    setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");

                } else {

                    if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changedKaratId) && !changedDiamondId.isEmpty()) {
                        // Rewriting the gross from its parsed value turns an empty string into
                        // "0.0" before it reaches changeGrossWt.
                        changedGrossWt = "" + changedGrossWt1;
                    } else {

                        // A karat increase raises net by the percent in the multiKaratChangesRates
                        // row that goes from the default karat to the new one. For example, 10 g
                        // at rate 5 gives 10.5. The karat step runs before the size step, so size
                        // percents apply to the karat-adjusted net.
                        if (prevKar < kar && kar != defaultKarat) {
                            for (int m = 0; product.multiKaratChangesRates != null && m < product.multiKaratChangesRates.size(); m++) {
                                if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(m).karat_from_name.equalsIgnoreCase(previousKarat)
                                        && product.multiKaratChangesRates.get(m).karat_name.equalsIgnoreCase(changedKaratId)) {

                                    netBegin = netBegin + Double.parseDouble(Common.init().getNumericString(product.multiKaratChangesRates.get(m).rate)) / 100 * netBegin;

                                }
                            }
                        } else if (previousGross.equalsIgnoreCase(changedGrossWt) && kar == defaultKarat) {
                            netBegin = new BigDecimal(netBegin).doubleValue();
                        } else {
                            // The other karat changes lower net by the matching percent.
                            // UpdateCart mode always applies this; other modes apply it only while
                            // iskaratchange is set.
                            if (mode.equals("UpdateCart")) {
                                for (int m = 0; product.multiKaratChangesRates != null && m < product.multiKaratChangesRates.size(); m++) {
                                    if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(m).karat_from_name.equalsIgnoreCase(previousKarat)
                                            && product.multiKaratChangesRates.get(m).karat_name.equalsIgnoreCase(changedKaratId)) {

                                        netBegin = netBegin - Double.parseDouble(Common.init().getNumericString(product.multiKaratChangesRates.get(m).rate)) / 100 * netBegin;
                                    }
                                }
                            } else {
                                if (iskaratchange) {
                                    for (int m = 0; product.multiKaratChangesRates != null && m < product.multiKaratChangesRates.size(); m++) {
                                        if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(m).karat_from_name.equalsIgnoreCase(previousKarat)
                                                && product.multiKaratChangesRates.get(m).karat_name.equalsIgnoreCase(changedKaratId)) {

                                            netBegin = netBegin - Double.parseDouble(Common.init().getNumericString(product.multiKaratChangesRates.get(m).rate)) / 100 * netBegin;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Recorded after the adjustments so that the call at the end passes the new karat.
                selectedKarat = changedKaratId;

            }

            if (product.sizeCalculationType != null && product.sizeCalculationType.equalsIgnoreCase("proportionate")) {
                if (!previousSize.isEmpty() && Double.parseDouble(Common.init().getNumericString(previousSize)) != 0) {
                    // Proportionate sizing scales net by the ratio of new size to default size.
                    // For example, net 8 from size 10 to size 12 gives 9.6. It is skipped when the
                    // default size is 0, so there is no division by zero.
                    netBegin = si * netBegin / Double.parseDouble(Common.init().getNumericString(previousSize));
                }
            } else {
                if (!changedSizeId.isEmpty()) {
                    double si1 = Double.parseDouble(Common.init().getNumericString(changedSizeId));
                    double si2 = Double.parseDouble(Common.init().getNumericString(previousSize));

                    if (previousGross.equalsIgnoreCase(changedGrossWt) && previousSize.equalsIgnoreCase(changedSizeId) && changedKaratId.isEmpty() && changedDiamondId.isEmpty()) {
                        setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    } else if (previousGross.equalsIgnoreCase(changedGrossWt) && previousSize.equalsIgnoreCase(changedSizeId) && !changedDiamondId.isEmpty()) {
                        changedGrossWt = "" + changedGrossWt1;
                        netBegin = new BigDecimal(netBegin).doubleValue();
                    } else if (si2 < si1) {
                        double sizeDiff = si1 - si2;
                        // Size steps are counted in tenths and then collapsed to whole sizes when
                        // the tenths end in zero. For example, 12 to 14 gives 20, then 2 steps,
                        // while 12 to 12.5 gives 5 steps.
                        int sizeDiff1 = (int) Math.round(sizeDiff * 10);
                        Object numStr1 = sizeDiff1;
                        // a whole-size step (trailing zero in tenths) counts as whole sizes
                        if (numStr1 != null && numStr1.toString().charAt(numStr1.toString().length() - 1) == '0')
                            sizeDiff1 = Integer.parseInt(Integer.toString(sizeDiff1/10));
                        if (product.multiSizeRates.get(1) != null && !product.multiSizeRates.get(1).isEmpty()) {
                            incrDescValue = Double.parseDouble(Common.init().getNumericString(product.multiSizeRates.get(1))) ;
                            // A larger size adds incrDescValue percent of the net for each step,
                            // using multiSizeRates index 1. For example, net 10 with rate 2 over 2
                            // steps gives 10.4. The list needs at least two entries here.
                            netBegin = netBegin + (netBegin * incrDescValue / 100) * sizeDiff1;
                        }
                        selectedSize = changedSizeId;
                    } else {
                        double sizeDiff = si2 - si1;
                        int sizeDiff1 = (int) Math.round(sizeDiff * 10);
                        Object numStr1 = sizeDiff1;
                        if (numStr1 != null && numStr1.toString().charAt(numStr1.toString().length() - 1) == '0')
                            sizeDiff1 = Integer.parseInt(Integer.toString(sizeDiff1/10));
                        if (product.multiSizeRates.get(0) != null && !product.multiSizeRates.get(0).isEmpty()) {
                            incrDescValue = Double.parseDouble(Common.init().getNumericString(product.multiSizeRates.get(0))) ;
                            // A smaller size subtracts the percent from multiSizeRates index 0 for
                            // each step. For example, net 10 with rate 2 over 1 step gives 9.8.
                            netBegin = netBegin - (netBegin * incrDescValue / 100) * sizeDiff1;
                        }
                        selectedSize = changedSizeId;
                    }
                }
            }

            changeGrossWt(product, netBegin, changedSizeId, selectedKarat, changedDiamondId, changedGrossWt);
        }

    }

    /**
     * Builds gross from net and the material weights, optionally replacing both with
     * karat-specific weights, then passes them to the labour step.
     */
    public void changeGrossWt(Products product, double net, String changedDesignMasterSizeId, String changedKaratId, String changedDiamondId, String changedGrossWeight) {
        double gwtWeightValue = Double.parseDouble(Common.init().getNumericString(changedGrossWeight));
        double totalMaterialWeight = 0;
        if (product.totalList != null) {
            for (int m = 0; m < product.totalList.size(); m++) {
                totalMaterialWeight = totalMaterialWeight + Double.parseDouble(Common.init().getNumericString(product.totalList.get(m).weight));
            }
        }

        // Every branch yields net formatted to gwt_decimal_count places plus the material weight.
        // For example, 9.87 + 1.5 gives 11.37. isGrossChange and isSizechange are one-shot flags,
        // cleared here once used.
        double gwt;
        if (isGrossChange) {
            gwt = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeight)).doubleValue();
            isGrossChange = false;
        } else {
            if (isSizechange) {
                isSizechange = false;
                gwt = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeight)).doubleValue();
            } else if (gwtWeightValue > 0) {
                gwt = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeight)).doubleValue();
            } else {
                gwt = new BigDecimal(NumberFormatter.decimalFormat(String.valueOf(net), SingletonClass.getinstance().settings.get("gwt_decimal_count"))).add(new BigDecimal(totalMaterialWeight)).doubleValue();
            }
        }
        // With karat_change_wt_on set to "value", the weight comes from the karatWeightList row of
        // the new karat. Gross becomes that weight and net becomes that weight minus the
        // materials. A null list sets both to 0. If no row matches, the values computed above are
        // kept.
        if (SingletonClass.getinstance().settings.get("karat_change_wt_on").equalsIgnoreCase("value")) {
            if (product.karatWeightList != null) {
                for (Products.WeightKaratVise wkw : product.karatWeightList) {

                    if (wkw.name.equalsIgnoreCase(changedKaratId)) {
                        double karatWt = Double.parseDouble(Common.init().getNumericString(wkw.weight));

                        // Diameter-based sizing rescales the weight from the default divider to
                        // the diameter of the chosen size. For example, weight 10, divider 50 and
                        // diameter 55 give 11. If no diameter matches, the weight is unchanged.
                        if (SingletonClass.getinstance().settings.get("size_diameter_based_wt_change").equalsIgnoreCase("Yes")) {
                            double selSize = karatWt / Double.parseDouble(Common.init().getNumericString(product.default_size_divider));
                            double size = Double.parseDouble(Common.init().getNumericString(product.default_size_divider));

                            for (Products.DiameterForSize ds : product.diameterForSizesList) {
                                if (ds.size.equalsIgnoreCase(changedDesignMasterSizeId)) {
                                    size = Double.parseDouble(Common.init().getNumericString(ds.diameter));
                                }
                            }

                            karatWt = selSize * size;
                        }

                        net = Double.parseDouble(NumberFormatter.decimalFormat(karatWt - totalMaterialWeight, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                        gwt = Double.parseDouble(NumberFormatter.decimalFormat(karatWt, SingletonClass.getinstance().settings.get("gwt_decimal_count")));
                        break;
                    }
                }
            } else {
                net = 0;
                gwt = 0;
            }
        }

        // Kept in fields so other code can read the last computed weights.
        changedNetWt = net;
        changedGrossWt = gwt;

        changeLabourRate(product, net, gwt, changedDesignMasterSizeId, changedKaratId, changedDiamondId);
    }

    public void changeLabourRate(Products product, double net, double gwt, String changedDesignMasterSizeId, String changedKaratId, String changedDiamondId) {
        // The labour total is rounded to a whole number before it is passed on.
        double labourTotal = showLabourTotal(product, "" + gwt, "" + net);
        changeGoldRate(product, net, gwt, changedDesignMasterSizeId, Math.round(labourTotal), changedKaratId, changedDiamondId);
    }

    public void changeGoldRate(Products product, double net, double gwt, String changedDesignMasterSizeId, double labourAmount, String changedKaratId, String changedDiamondId) {
        boolean isKaratPresent = false;
        if (product.multiKaratRates != null && product.multiKaratRates.size() > 0) {
            for (int i = 0; i < product.multiKaratRates.size(); i++) {
                if (changedKaratId.equalsIgnoreCase(product.multiKaratRates.get(i).karat_value)) {
                    isKaratPresent = true;
                    double karatRate = Double.parseDouble(Common.init().getNumericString(product.multiKaratRates.get(i).rate));
                    Log.wtf("!!!SELECTEDKARAT", "" + selectedKarat);
                    Log.wtf("!!!KARAT", "" + karatRate);
                    double metalWt;
                    // A calc_karat_amt_on value of "1" prices metal on gross weight; any other
                    // value prices it on net. For example, 10 g at rate 5000 gives 50000. Only the
                    // first matching karat is used.
                    metalWt = SingletonClass.getinstance().settings.get("calc_karat_amt_on").equalsIgnoreCase("1") ? gwt : net;
                    double goldAmount = metalWt * karatRate;
                    changeTotalAmount(product, goldAmount, karatRate, net, gwt, changedDesignMasterSizeId, labourAmount, changedKaratId, changedDiamondId);
                    break;
                }
            }
        }
        // An unknown karat passes a zero metal amount and a zero rate.
        if (!isKaratPresent) {
            changeTotalAmount(product, 0, 0.0, net, gwt, changedDesignMasterSizeId, labourAmount, changedKaratId, changedDiamondId);
        }
    }

    public void changeTotalAmount(Products product, double goldAmount, double karatRate, double net, double gwt, String changedDesignMasterSizeId, double labourAmount, String changedKaratId, String changedDiamondId) {
        // The hologram rate always starts at 0.0 here.
        changesOnDiamond(product, gwt, net, karatRate, goldAmount, changedDesignMasterSizeId, labourAmount, changedKaratId, 0.0, changedDiamondId);
    }

    public void changesOnDiamond(Products product, double gwt, double net,
                                 double karatRate, double goldAmount, String changedDesignMasterSizeId, double labourAmount, String changedKaratId,
                                 double hologramRate, String changedDiamondId) {
        // The lists stay null when the product has no multiDiamond or no grouped materials, and
        // both calls below then receive null.
        ArrayList<String> materialRateList = null;
        ArrayList<String> materialAmountList = null;

        if (product.multiDiamond != null && product.multiDiamond.size() > 0) {

            if (product.groupedMaterialList != null && product.groupedMaterialList
                    .size() > 0) {

                materialRateList = new ArrayList<>();
                materialAmountList = new ArrayList<>();

                for (int i = 0; i < product.groupedMaterialList
                        .size(); i++) {

                    if (product.groupedMaterialList.get(i) != null) {
                        for (int j = 0; j < product.groupedMaterialList
                                .get(i).size(); j++) {
                            // For each diamond material, one rate and amount pair is added per
                            // rate named like changedDiamondId. A material with no rates adds
                            // "0.0". The two lists grow together, so index i of one matches index
                            // i of the other.
                            if (product.groupedMaterialList.get(i)
                                    .get(j).type.equalsIgnoreCase("diamond")) {
                                double cwt = Double
                                        .parseDouble(Common.init().getNumericString(product.groupedMaterialList.get(i)
                                                .get(j).cts));

                                if (product.groupedMaterialList.get(i)
                                        .get(j).multiDiamondRates != null && product.groupedMaterialList.get(i)
                                        .get(j).multiDiamondRates.size() > 0) {

                                    for (int k = 0; k < product.groupedMaterialList.get(i)
                                            .get(j).multiDiamondRates.size(); k++) {
                                        Log.wtf("!!!changedDiamond","changedDiamond= "+changedDiamondId);
                                        // A null diamond id adds nothing for materials that have
                                        // rates.
                                        if (changedDiamondId != null) {
                                            if (changedDiamondId.equalsIgnoreCase(product.groupedMaterialList
                                                    .get(i).get(j).multiDiamondRates.get(k).name)) {

                                                double diamondRate = Double
                                                        .parseDouble(Common.init().getNumericString(product.groupedMaterialList.get(i)
                                                                .get(j).multiDiamondRates.get(k).rate));

                                                String rate = NumberFormatter.decimalFormat(String.valueOf(diamondRate), "2");
                                                // Amount is rate times carats. For example, 30000 ×
                                                // 0.25 gives 7500. The amount is left unformatted,
                                                // while the rate is formatted to 2 places.
                                                double diamondAmount = diamondRate * cwt;
                                                materialRateList.add("" + rate);
                                                materialAmountList.add("" + diamondAmount);
                                            }
                                        }
                                    }
                                } else {
                                    materialRateList.add("0.0");
                                    materialAmountList.add("0.0");
                                }
                            }
                        }
                    }
                }
            }
        }

        showMaterialBottomSheet(product, "", changedDiamondId, materialRateList, materialAmountList, "", "",
                gwt, net, "" + karatRate, goldAmount, hologramRate, changedDesignMasterSizeId, labourAmount, changedKaratId);
        finalTotalCalculations(product, gwt, net, "" + karatRate, goldAmount, hologramRate, changedDesignMasterSizeId,
                labourAmount, changedKaratId, changedDiamondId, materialRateList, materialAmountList);
    }

    /**
     * Builds the final price in a fixed order: metal, stone and labour, then certification, then
     * hallmark, then taxes on the accumulated sum. Reordering changes the tax base. materialTotals
     * must be set before this runs.
     */
    public void finalTotalCalculations(Products products, double grossWeight, double netWeight, String karatRate, double goldAmount, double materialValue, String size, double labourValue, String karat, String diamondId, ArrayList<String> materialRates, ArrayList<String> materialAmounts) {

        // The passed materialValue is a starting amount; every entry of materialTotals is added on
        // top.
        for (int j = 0; j < materialTotals.size(); j++) {
            materialValue = materialValue + materialTotals.get(j);
        }

        // A labour value of exactly 0 is treated as not supplied and replaced by the
        // showLabourTotal result.
        if (labourValue == 0)
            labourValue = showLabourTotal(products, "", "");

        double totalAmount = materialValue + goldAmount + labourValue;
        //Add Certification
        double certiAmount = 0;
        String certiWtPurityPrice = "";
        String hallmarkAmount = "";
        if (hasCertificationSelection) {
            if (products.multiCertificationRates != null && !products.multiCertificationRates.isEmpty())
                for (int i = 0; i < products.multiCertificationRates.size(); i++) {
                    if (selectedCertification.equalsIgnoreCase(products.multiCertificationRates.get(i).name)) {
                        String rate = products.multiCertificationRates.get(i).rate;
                        // Calc type "1" charges per carat: rate 500 with cts 0.4 gives 200. Any
                        // other type charges the rate as a flat amount. If several entries match,
                        // each one adds to the total, but certiWtPurityPrice keeps only the last.
                        if (products.multiCertificationRates.get(i).certification_calc_type.equalsIgnoreCase("1")) {
                            certiAmount = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.multiCertificationRates.get(i).cts));
                        } else {
                            certiAmount = Double.parseDouble(Common.init().getNumericString(rate));
                        }
                        certiWtPurityPrice = "" + certiAmount;
                        totalAmount = totalAmount + certiAmount;
                    }
                }
        } else {
            // Without a user choice, the product default certification is priced. It is also
            // written back to selectedCertification so the cart payload names what was charged.
            for (int i = 0; i < products.multiCertificationRates.size(); i++) {
                if (products.default_certi_id.equalsIgnoreCase(products.multiCertificationRates.get(i).name)) {
                    String rate = products.multiCertificationRates.get(i).rate;
                    if (products.multiCertificationRates.get(i).certification_calc_type.equalsIgnoreCase("1")) {
                        certiAmount = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.multiCertificationRates.get(i).cts));
                    } else {
                        certiAmount = Double.parseDouble(Common.init().getNumericString(rate));
                    }
                    selectedCertification=products.default_certi_id;
                    certiWtPurityPrice = "" + certiAmount;
                    totalAmount = totalAmount + certiAmount;
                }
            }
        }
        if (hasHallmarkingSelection) {
            if (products.multiHallmarkingRates != null && !products.multiHallmarkingRates.isEmpty())
                for (int i = 0; i < products.multiHallmarkingRates.size(); i++) {
                    if (selectedHallmark.equalsIgnoreCase(products.multiHallmarkingRates.get(i).name)) {
                        String rate = products.multiHallmarkingRates.get(i).rate;
                        // Hallmark cost is rate times products.default_piece_id, not the selected
                        // piece. An empty id counts as 0, so the charge becomes 0. Example: rate
                        // 45 and piece id "2" give 90.
                        double hallmark_amt = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id));
                        totalAmount = totalAmount + hallmark_amt;
                        hallmarkAmount = "" + hallmark_amt;
                    }
                }
        } else {
            for (int i = 0; i < products.multiHallmarkingRates.size(); i++) {
                if (products.default_hallmark_id.equalsIgnoreCase(products.multiHallmarkingRates.get(i).name)) {
                    String rate = products.multiHallmarkingRates.get(i).rate;
                    double hallmark_amt = Double.parseDouble(Common.init().getNumericString(rate)) * Double.parseDouble(Common.init().getNumericString(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id));
                    totalAmount = totalAmount + hallmark_amt;
                    hallmarkAmount = "" + hallmark_amt;
                    // Written back so the payload sends the default hallmark that was charged.
                    selectedHallmark = products.default_hallmark_id;
                }
            }
        }
        //setup tax -------------------------------------------------------------------------------
        ArrayList<String> multiTaxPriceList = new ArrayList<>();
        // Taxes compound: each percentage applies to the running total, including certification,
        // hallmark and earlier taxes. Example: total 1000 with taxes of 3 and 2 gives 30, then
        // 20.6 on 1030, ending at 1050.6.
        if (products.multiTaxes != null && !products.multiTaxes.isEmpty())
            for (int i = 0; i < products.multiTaxes.size(); i++) {
                double tmpTaxes = Double.parseDouble(Common.init().getNumericString(products.multiTaxes.get(i).tax_percentage)) * totalAmount / 100;
                multiTaxPriceList.add("" + tmpTaxes);
                totalAmount = totalAmount + tmpTaxes;
            }

        // Other charges get the separate component strings, and the label data gets the post-tax
        // total. Both are empty strings when no certification or hallmark matched.
        showOtherChargesTotal(products, certiWtPurityPrice, hallmarkAmount, multiTaxPriceList);
        setupLabelValuesData(products, "" + grossWeight, "" + netWeight, "" + karatRate, "" + goldAmount, "" + totalAmount, size, "" + labourValue, karat, diamondId, materialRates, materialAmounts, certiWtPurityPrice, hallmarkAmount);
    }

    //add to cart method

    public void subProduct_addToCart() {
        // A login flag of "0" opens the login screen and builds no payload.
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            JSONArray jsonArray = new JSONArray();
            // The parent id is always taken from the first sub-product fragment in the full-screen
            // list.
            JSONObject jsonObject = subProduct_generateJSONString(subProduct_etQuantity.getText().toString(),
                    subProduct_etremark.getText().toString(),
                    this,
                    SingletonClass.getinstance().userId,
                    "temp_cart",
                    productId,
                    fullScreenFragment.subProductFragmentList.get(0).productId,
                    selectedGross,
                    calculatedNetWt,
                    calculatedGrossWt,
                    selectedSize,
                    selectedPiece,
                    selectedKarat,
                    selectedTone,
                    selectedDiamond,
                    selectedDiamondClarity,
                    selectedDiamondColor,
                    selectedCertification,
                    selectedHallmark,
                    random,
                    changedAmount,
                    customCatalogueList);
            jsonArray.put(jsonObject);

            ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
            connectionDetector.isConnectingToInternet();
            // The confirmation appears only when the product is already in the cart and the
            // alert_duplicate_entry_cart setting is "yes". Otherwise the payload is sent at once.
            if (product.inCart.equalsIgnoreCase("1") && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertDialogView = inflater.inflate(R.layout.alert_duplicate_entry, null);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setView(alertDialogView);
                final android.app.AlertDialog alertDialog = builder.create();
                // The dialog cannot be dismissed by back or outside touch, so the user must pick
                // Continue or Cancel. Cancel sends nothing.
                alertDialog.setCancelable(false);
                alertDialog.show();
                TextView alertTitle = alertDialogView.findViewById(R.id.alertTitle);
                alertTitle.setText("Alert");
                alertTitle.setBackgroundColor(JfColors.get("nav_bar_bg_color"));
                alertTitle.setTextColor(JfColors.get("nav_bar_foreground_color"));
                TextView alertMsg = alertDialogView.findViewById(R.id.alertMsg);
                alertMsg.setText(getProductName() + " Product already added in Cart. Are you sure you want to add this product again ?");
                final Button btnContinue = alertDialogView.findViewById(R.id.btnDialogContinue);
                final Button btnCancel = alertDialogView.findViewById(R.id.btnDialogCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                btnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The payload was built before the dialog opened, so Continue sends the
                        // selections as they were at the first tap.
                        addToCart(jsonArray.toString(), "temp_cart");
                        alertDialog.dismiss();
                    }
                });
            } else {
                addToCart(jsonArray.toString(), "temp_cart");
            }
        }
    }

    //subproduct add to wishlist

    public void subProduct_addToWishlist() {
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = subProduct_generateJSONString(
                    subProduct_etQuantity.getText().toString(),
                    subProduct_etremark.getText().toString(),
                    this,
                    SingletonClass.getinstance().userId,
                    "temp_wishlist",
                    productId,
                    fullScreenFragment.subProductFragmentList.get(0).productId,
                    selectedGross,
                    calculatedNetWt,
                    calculatedGrossWt,
                    selectedSize,
                    selectedPiece,
                    selectedKarat,
                    selectedTone,
                    selectedDiamond,
                    selectedDiamondClarity,
                    selectedDiamondColor,
                    selectedCertification,
                    selectedHallmark,
                    random,
                    changedAmount,
                    customCatalogueList);
            jsonArray.put(jsonObject);
            ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
            connectionDetector.isConnectingToInternet();
            // The wishlist duplicate check reads the same alert_duplicate_entry_cart setting as
            // the cart.
            if (product.inWishList.equalsIgnoreCase("1") && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertDialogView = inflater.inflate(R.layout.alert_duplicate_entry, null);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setView(alertDialogView);
                final android.app.AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                TextView alertTitle = alertDialogView.findViewById(R.id.alertTitle);
                alertTitle.setText("Alert");
                alertTitle.setBackgroundColor(JfColors.get("nav_bar_bg_color"));
                alertTitle.setTextColor(JfColors.get("nav_bar_foreground_color"));
                TextView alertMsg = alertDialogView.findViewById(R.id.alertMsg);
                alertMsg.setText(getProductName() + " Product already added in Wishlist. Are you sure you want to add this product again ?");
                final Button btnContinue = alertDialogView.findViewById(R.id.btnDialogContinue);
                final Button btnCancel = alertDialogView.findViewById(R.id.btnDialogCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                btnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The table name "temp_wishlist" routes this through addToCart to the
                        // wishlist.
                        addToCart(jsonArray.toString(), "temp_wishlist");
                        alertDialog.dismiss();
                    }
                });
            } else {
                addToCart(jsonArray.toString(), "temp_wishlist");
            }
        }

    }

    /* to update cart */
    public void subProduct_updateCart() {
        String key;
        // Only these two from_where values, compared case-insensitively, update the wishlist. Any
        // other value updates the cart. No login check or duplicate prompt is made on update.
        if (from_where.equalsIgnoreCase("UPDATE SHORTLIST") || from_where.equalsIgnoreCase("UPDATE FAVOURITE")) {
            key = "temp_wishlist";
        } else {
            key = "temp_cart";
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = subProduct_generateJSONString(subProduct_etQuantity.getText().toString(), subProduct_etremark.getText().toString(),
                this,
                SingletonClass.getinstance().userId,
                key,
                productId,
                fullScreenFragment.subProductFragmentList.get(0).productId,
                selectedGross,
                calculatedNetWt,
                calculatedGrossWt,
                selectedSize,
                selectedPiece,
                selectedKarat,
                selectedTone,
                selectedDiamond,
                selectedDiamondClarity,
                selectedDiamondColor,
                selectedCertification,
                selectedHallmark,
                random,
                changedAmount,
                customCatalogueList);
        jsonArray.put(jsonObject);
        updateCart(jsonArray.toString());
    }

    /**
     * The name in the duplicate prompt depends on sub_product_naming_format. The manufacturing
     * code is appended only when present, as in "Ring (R12)". Any other format yields "This",
     * giving "This Product already added…".
     */
    private String getProductName() {
        if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code"))
            return product.search_item_code;
        else if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("productname_mfg_code")) {
            String productName = product.Product_name;
            if (!product.mfg_code.isEmpty()) {
                productName += " (" + product.mfg_code + ")";
            }
            return productName;
        } else
            return "This";
    }

    /*
     * Generate JSONSTRING to add data in cart and wishlist
     * param =
     * quantity : quantity of the product
     * remarks : remark which customer can add by SubProductsFragment
     * current fragment object of subproductfragment
     * userId
     * table : current table which is "temp_cart" or "temp_wishlist"
     * productId : current product id
     * parentid : parent product id
     * selectedGross : weight selected by user
     * calculatedNetWt : calculated net weight
     * calculatedGrossWt : calculated gross weight
     *
     * */
    private JSONObject subProduct_generateJSONString(String quantity,
                                                     String remarks,
                                                     SubProductFragment currentFragmentObject,
                                                     String userId,
                                                     String table,
                                                     String productId,
                                                     String parentId,
                                                     String selectedGross,
                                                     String calculatedNetWt,
                                                     String calculatedGrossWt,
                                                     String selectedSize,
                                                     String selectedPiece,
                                                     String selectedKarat,
                                                     String selectedTone,
                                                     String selectedDiamond,
                                                     String selectedDiamondClarity,
                                                     String selectedDiamondColor,
                                                     String selectedCertification,
                                                     String selectedHallmark,
                                                     String random,
                                                     String changedAmount,
                                                     ArrayList<Products.CustomCatalogue> customCatalogues
    ) {

        // A JSONException is only logged, so the caller may receive a partly filled object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("type_of_user", "normal_user");
            // A session id is sent only for salesperson users, matched case-insensitively. All
            // others send an empty string.
            if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson"))
                jsonObject.put("session_id", SingletonClass.getinstance().session_id);
            else
                jsonObject.put("session_id", "");
            jsonObject.put("table", table);
            jsonObject.put("product_id", productId);
            jsonObject.put("parent_id", parentId);
            // Every mode maps design_master to design_master and anything else to
            // inventory_master. The only exception is the order and past-order modes, which always
            // send design_master. mode must be non-null by this point.
            if (mode.equals("filter")) {
                if (whichMaster.equalsIgnoreCase("design_master"))
                    jsonObject.put("design_inventory", "design_master");
                else jsonObject.put("design_inventory", "inventory_master");
            } else if (mode.equals("my_catalogue") || mode.equals("catalogue_filter")) {
                if (whichMaster.equalsIgnoreCase("design_master"))
                    jsonObject.put("design_inventory", "design_master");
                else jsonObject.put("design_inventory", "inventory_master");
            } else if (mode.equals("UpdateCart")) {
                if (whichMaster.equalsIgnoreCase("design_master"))
                    jsonObject.put("design_inventory", "design_master");
                else jsonObject.put("design_inventory", "inventory_master");
            } else if (mode.equals("all") || mode.equals("all_filter")) {
                if (whichMaster.equalsIgnoreCase("design_master"))
                    jsonObject.put("design_inventory", "design_master");
                else jsonObject.put("design_inventory", "inventory_master");
            } else if (mode.equals("order") || mode.equals("order_filter") || mode.equals("all_past_orders") || mode.equals("past_orders") || mode.equals("all_past_orders_filter")) {
                jsonObject.put("design_inventory", "design_master");
            } else if (mode.equalsIgnoreCase("featuredBased") || mode.equalsIgnoreCase("featuredBased_filter")) {
                if (whichMaster.equalsIgnoreCase("design_master"))
                    jsonObject.put("design_inventory", "design_master");
                else jsonObject.put("design_inventory", "inventory_master");
            } else {
                if (whichMaster.equalsIgnoreCase("design_master"))
                    jsonObject.put("design_inventory", "design_master");
                else jsonObject.put("design_inventory", "inventory_master");
            }
            // gross_wt prefers the calculated weight when one exists, while selected_gross_wt
            // always carries the user's raw selection.
            if (calculatedGrossWt.isEmpty()) {
                jsonObject.put("gross_wt", selectedGross);
            } else {
                jsonObject.put("gross_wt", calculatedGrossWt);
            }
            jsonObject.put("net_wt", calculatedNetWt);
            jsonObject.put("selected_gross_wt", selectedGross);
            jsonObject.put("size", selectedSize);
            jsonObject.put("piece", selectedPiece);
            jsonObject.put("karat", selectedKarat);
            jsonObject.put("tone", selectedTone);
            jsonObject.put("certification", selectedCertification);
            jsonObject.put("hallmarking", selectedHallmark);

            //To attach catalogue array
            if (customCatalogues != null)
                for (int i = 0; i < customCatalogues.size(); i++) {
                    // Each custom catalogue's shortCode becomes its own top-level key. A shortCode
                    // equal to an existing key such as "size" replaces that value, and with
                    // repeated shortCodes the later one wins.
                    jsonObject.put(customCatalogues.get(i).shortCode, customCatalogues.get(i).selectedCustomCatalgueValue);
                }

            // Only the individual setting sends clarity and color, and only the group setting
            // sends the catalogue id. Any other value sends all three empty.
            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                jsonObject.put("diamond_catalogue_id", "");
                jsonObject.put("diamond_clarity_id", selectedDiamondClarity);
                jsonObject.put("diamond_color_id", selectedDiamondColor);
            } else if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                jsonObject.put("diamond_catalogue_id", selectedDiamond);
                jsonObject.put("diamond_clarity_id", "");
                jsonObject.put("diamond_color_id", "");
            } else {
                jsonObject.put("diamond_catalogue_id", "");
                jsonObject.put("diamond_clarity_id", "");
                jsonObject.put("diamond_color_id", "");
            }

            jsonObject.put("price", changedAmount);
            // The quantity key is left out entirely when the field is empty.
            if (!quantity.isEmpty()) {
                jsonObject.put("quantity", quantity);
            }
            jsonObject.put("remarks", remarks);
            // In UpdateCart mode the existing random value is kept so the stored row is addressed
            // again. A past-order edit and every add get a fresh timestamp instead. The pattern
            // has one-second resolution, so two adds within the same second carry the same value.
            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                jsonObject.put("random", random);
                // from_where must be non-null whenever mode is UpdateCart.
                if (from_where.equalsIgnoreCase("PAST_ORDER")) {
                    jsonObject.put("random", Common.init().getFormattedDate("dd-MM-yyyy HH:mm:ss", Calendar.getInstance()));
                }
            } else {
                jsonObject.put("random", Common.init().getFormattedDate("dd-MM-yyyy HH:mm:ss", Calendar.getInstance()));
            }
            jsonObject.put("device", "android-mobile");

            JSONArray jsonArray = new JSONArray();
            if (currentFragmentObject.product.changeMaterialList != null) {
                for (int i = 0; i < currentFragmentObject.product.changeMaterialList.size(); i++) {

                    // A material with no weight takes the weight at the same index in the first
                    // group of groupedMaterialList. This happens only when the number of groups is
                    // at least the number of changed materials and that first group has an entry
                    // at i. It writes into the product's own list, so the filled weight stays for
                    // later calls.
                    if (currentFragmentObject.product.changeMaterialList.get(i).weight == null) {
                        if (product.groupedMaterialList.size() >= currentFragmentObject.product.changeMaterialList.size()) {
                            if (product.groupedMaterialList.get(0).size() >= (i + 1))
                                currentFragmentObject.product.changeMaterialList.get(i).weight = product.groupedMaterialList.get(0).get(i).weight;
                        }
                    }

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("material_table_id", "" + currentFragmentObject.product.changeMaterialList.get(i).id);
                    jsonObject1.put("material_id", "" + currentFragmentObject.product.changeMaterialList.get(i).material_master_id);
                    // A weight still null after the backfill is sent as the text "null" by the
                    // string concatenation, and the same holds for cts and pieces. The id fields
                    // below send an empty string for null instead.
                    jsonObject1.put("weight", "" + currentFragmentObject.product.changeMaterialList.get(i).weight);
                    jsonObject1.put("cts", "" + currentFragmentObject.product.changeMaterialList.get(i).cts);
                    jsonObject1.put("pieces", "" + currentFragmentObject.product.changeMaterialList.get(i).pieces);
                    jsonObject1.put("shape_id", currentFragmentObject.product.changeMaterialList.get(i).shape_id == null ? "" : currentFragmentObject.product.changeMaterialList.get(i).shape_id);
                    jsonObject1.put("cut_id", currentFragmentObject.product.changeMaterialList.get(i).cut_id == null ? "" : currentFragmentObject.product.changeMaterialList.get(i).cut_id);
                    jsonObject1.put("color_id", currentFragmentObject.product.changeMaterialList.get(i).exColor_id == null ? "" : currentFragmentObject.product.changeMaterialList.get(i).exColor_id);
                    jsonObject1.put("clarity_id", currentFragmentObject.product.changeMaterialList.get(i).exClarity_id == null ? "" : currentFragmentObject.product.changeMaterialList.get(i).exClarity_id);
                    jsonObject1.put("sieve_size_id", currentFragmentObject.product.changeMaterialList.get(i).seive_size_name == null ? "" : currentFragmentObject.product.changeMaterialList.get(i).seive_size_name);
                    jsonArray.put(jsonObject1);
                }
            }
            jsonObject.put("materials", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Adds the current product to the cart when table is "temp_cart", otherwise to the wishlist,
     * and updates local flags, id lists and badges when the server acknowledges it.
     */
    public void addToCart(final String value, final String table) {
        NetworkCommunication communication = new NetworkCommunication(getActivity());
        String reqUrl = communication.Server + communication.Folder + "Cart/AddtoCart";
        HashMap<String, String> params = new HashMap<>();
        params.put("Add_Cart", value);
        params.put("company_code", Constants.getCompanyCode());
        JfServer.request(getActivity(), reqUrl, params, "SubProductFragment", "AddtoCart", new JfServer.onJfSResponse() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("msg")) {
                        String _ack = jsonObject.getString("ack");
                        String _msg = jsonObject.getString("msg");
                        // The server message is shown whether or not the request succeeded.
                        JfToast.makeText(getActivity(), _msg, Toast.LENGTH_LONG);
                        // Only an ack of "1" changes local state.
                        if (_ack.equalsIgnoreCase("1")) {
                            if (table.equalsIgnoreCase("temp_cart")) {
                                product.inCart = "1";
                                // The id list is chosen by the master type in the shared
                                // singleton, not by this fragment's whichMaster field.
                                if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master")) {
                                    Common.init().addItemInCartWishList(SingletonClass.getinstance().in_cart_id_list_design, product.designMasterId);
                                } else {
                                    Common.init().addItemInCartWishList(SingletonClass.getinstance().in_cart_id_list_inventory, product.designMasterId);
                                }
                                if (ProductViewActivity.onProductAddToCartFromFullScreenListener != null) ProductViewActivity.onProductAddToCartFromFullScreenListener.onProductAddRemove("cart", 1, matrix_position, subProduct_etremark.getText().toString());
                            } else {
                                product.inWishList = "1";
                                if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master")) {
                                    Common.init().addItemInCartWishList(SingletonClass.getinstance().in_wishList_id_list_design, product.designMasterId);
                                } else {
                                    Common.init().addItemInCartWishList(SingletonClass.getinstance().in_wishList_id_list_inventory, product.designMasterId);
                                }
                                if (ProductViewActivity.onProductAddToCartFromFullScreenListener != null) ProductViewActivity.onProductAddToCartFromFullScreenListener.onProductAddRemove("wishlist", 1, matrix_position, "1");
                            }

                            fullScreenFragment.onAddToCartAndWishList.onAddToCartAndWishList(product);
                            // Badges use the totals in the response when present; otherwise a
                            // separate count request refreshes them.
                            if (jsonObject.has("cart_total")) {
                                JSONObject cartTotal = jsonObject.getJSONObject("cart_total");
                                Common.init().setCarData(cartTotal);
                                Common.init().setFsvCartBadgeCount(getActivity(), FullScreenActivity.cartIcon, (SingletonClass.getinstance().cartCount) + "", "fullScreen");
                                Common.init().setFsvCartBadgeCount(getActivity(), FullScreenActivity.shortListIcon, (SingletonClass.getinstance().shortlistCount) + "", "fullScreen");
                            } else {
                                fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, FullScreenActivity.cartIcon);
                            }
                        }
                    } else if (jsonObject.has("error")) {
                        String _error = jsonObject.getString("error");
                        JfToast.makeText(getActivity(), _error, Toast.LENGTH_LONG);
                    } else {
                        JfToast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG);
                    }
                    // Checked after every branch, including errors, so an expired account is
                    // handled even when the add fails.
                    if (jsonObject.has("user_expired")) {
                        String has_expired = jsonObject.getString("user_expired");
                        Common.init().isUserNotExpiredWithAction(getActivity(), "main", has_expired, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });

    }

    /**
     * Any response carrying "msg" is treated as done and refreshes the badges; there is no ack
     * check here.
     */
    public void updateCart(String value) {

        NetworkCommunication communication = new NetworkCommunication(getActivity());
        String reqUrl = communication.Server + communication.Folder + "Cart/UpdateCart";
        HashMap<String, String> params = new HashMap<>();
        params.put("Update_Cart", value);
        params.put("company_code", Constants.getCompanyCode());
        JfServer.request(getActivity(), reqUrl, params, "Style1CartShortListFragment", "UpdateCart", new JfServer.onJfSResponse() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("msg")) {

                        String _msg = jsonObject.getString("msg");
                        JfToast.makeText(getActivity(), _msg, Toast.LENGTH_LONG);

                        if (jsonObject.has("cart_total")) {
                            JSONObject cartTotal = jsonObject.getJSONObject("cart_total");
                            Common.init().setCarData(cartTotal);

                            Common.init().setFsvCartBadgeCount(getActivity(), FullScreenActivity.cartIcon, (SingletonClass.getinstance().cartCount) + "", "fullScreen");
                            Common.init().setFsvCartBadgeCount(activity, FullScreenActivity.shortListIcon, (SingletonClass.getinstance().shortlistCount) + "", "fullScreen");
                        } else {
                            fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, FullScreenActivity.cartIcon);
                        }
                    } else if (jsonObject.has("error")) {

                        String _error = jsonObject.getString("error");
                        JfToast.makeText(getActivity(), _error, Toast.LENGTH_LONG);
                    } else {
                        JfToast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });

    }

    /**
     * Fetches cart and shortlist counts and updates both badges; the cart badge uses the icon
     * passed in.
     */
    public void fetchCartProductsCount(String table, String userId, final LayerDrawable cartIcon) {

        NetworkCommunication communication = new NetworkCommunication(getActivity());
        String reqUrl = communication.Server + communication.Folder + "Cart/CartCount";
        HashMap<String, String> params = new HashMap<>();
        params.put("table", table);
        params.put("company_code", Constants.getCompanyCode());
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            params.put("user_id", userId);
        } else {
            params.put("user_id", userId);
        }
        // Only a salesperson sends a session id; the match ignores case and everyone else sends an
        // empty value.
        if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
            params.put("session_id", SingletonClass.getinstance().session_id);
        } else {
            params.put("session_id", "");
        }

        JfServer.request(getActivity(), reqUrl, params, "SubProductFragment", "CartCount", new JfServer.onJfSResponse() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // "count" must be present and parse as an int; the shortlist count defaults to
                    // 0 and the total weight to "0.00".
                    SingletonClass.getinstance().cartCount = Integer.parseInt(jsonObject.getString("count"));
                    SingletonClass.getinstance().shortlistCount = Integer.parseInt(jsonObject.has("shortlist_count") ? jsonObject.getString("shortlist_count") : "0");
                    SingletonClass.getinstance().totalWt = jsonObject.has("total_weight") ? jsonObject.getString("total_weight") : "0.00";

                    Common.init().setFsvCartBadgeCount(getActivity(), cartIcon, (SingletonClass.getinstance().cartCount) + "", "fullScreen");
                    Common.init().setFsvCartBadgeCount(getActivity(), FullScreenActivity.shortListIcon, (SingletonClass.getinstance().shortlistCount) + "", "fullScreen");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // After a failed request the stored counts drop to 0, but the badges are not
                // redrawn here.
                SingletonClass.getinstance().cartCount = 0;
                SingletonClass.getinstance().shortlistCount = 0;
            }
        });

    }

    // Generates Ids using a unique incremental approach.
    private int findId() {
        // Scans upward from the last id until no view in the activity uses it, then returns that
        // id and moves the counter past it. Example: ids is 1 and views 2 and 3 exist, so 2, 3 and
        // 4 are tried, 4 is returned and ids becomes 5.
        View v;
        do {
            v = getActivity().findViewById(++ids);
        } while (v != null);

        return ids++;
    }

    /**
     * Selects the given tone, or the first tone when it is not in the product's list; does nothing
     * without a product or tones.
     */
    public void updateToneSelection(String selectedTone) {
        int selectedTonePosi = 0;
        if (product != null) {
            if (product.multiTone != null && product.multiTone.size() > 0) {
                if (product.multiTone.contains(selectedTone)) {
                    selectedTonePosi = product.multiTone.indexOf(selectedTone);
                }

                if (toneTbg != null) {
                    toneTbg.updateSelectedIndex(selectedTonePosi);
                }
                OnCatalogueValueChange("tone", selectedTonePosi, 0, product.multiTone, null);
            }
        }

    }

    /**
     * True when two or more materials have type "Diamond", ignoring case; needs product and its
     * materialList to be non-null.
     */
    public boolean isMultiDiamondProduct() {
        boolean flag = false;
        int diamond_count = 0;
        for (Products.Material material : product.materialList) {
            if (material.type.equalsIgnoreCase("Diamond")) {
                diamond_count++;
            }
        }
        if (diamond_count >= 2) {
            flag = true;
        }
        return flag;
    }

    /**
     * Recomputes diamond prices for one product group from the local diamond database, using the
     * selected color and the clarity shown on screen. With "color" the clarity choices are first
     * reloaded for that color.
     */
    private void getClarityBasedOnColor(String whichMethod, int groupNum, String selectedDiamondColor) {

        DiamondDataBaseHelper mydbHelper = new DiamondDataBaseHelper(activity);
        try {
            mydbHelper.createDataBase();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        Products products = null;
        // Group 0 is the main product; group n is subProductList.get(n - 1), so group 2 reads the
        // second sub-product.
        if (groupNum == 0) {
            products = product;
        } else {
            products = product.subProductList.get(groupNum - 1);
        }

        ArrayList<ArrayList<Products.Material>> groupedMaterialList = products.groupedMaterialList;

        ArrayList<String> material_name_List = products.Material_name_List;
        Products.Material diamondMaterial = null;
        findDiamond:
        for (int c = 0; c < material_name_List.size(); c++) {
            ArrayList<Products.Material> tempMaterial_List = groupedMaterialList.get(c);
            for (int a = 0; a < tempMaterial_List.size(); a++) {

                diamondMaterial = tempMaterial_List.get(a);

                if (diamondMaterial.type.equalsIgnoreCase("Diamond")) {
                    break findDiamond;

                }
            }
        }
        String shape_id = diamondMaterial.shape_id;
        String cut_id = diamondMaterial.cut_id;

        String diamondColorId = "";
        for (Products.Diamond diamond : products.multiDiamondColorArr) {
            if (diamond.color_name.equalsIgnoreCase(selectedDiamondColor)) {
                diamondColorId = diamond.color_id;
                break;
            }
        }
        // The average stone weight is used as both ends of the carat range for the lookup.
        // Example: cts 0.50 over 10 pieces gives 0.05.
        double avgCarat = pd(diamondMaterial.cts) / pd(diamondMaterial.pieces);

        if (whichMethod.equalsIgnoreCase("color")) {

            ArrayList<Products.Diamond> color_clarity_list = mydbHelper.getClarity(diamondColorId, "" + avgCarat, "" + avgCarat);
            if (color_clarity_list.size() > 0) {
                boolean flag = false;
                for (Products.Diamond diamond : color_clarity_list) {

                    if (diamond.clarity_name.equalsIgnoreCase(products.default_diamond_clarity)) {
                        flag = true;
                        break;
                    }
                }
                // If the current default clarity is not offered for the new color, the first
                // clarity returned becomes the default.
                if (!flag) {
                    products.default_diamond_clarity = color_clarity_list.get(0).clarity_name;
                }
                // The lists are cleared and refilled in place, so the same list objects stay
                // referenced by the product.
                products.multiDiamondClarityArr.clear();
                products.multiDiamondClarityArr.addAll(color_clarity_list);
                products.multiDiamondClarity.clear();

                for (Products.Diamond diamond : color_clarity_list) {
                    products.multiDiamondClarity.add(diamond.clarity_name);
                }

                if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("dropdown")) {
                    tvDiamondClarityLabel.setText(products.default_diamond_clarity);
                } else {
                    if (clarityTbg != null) {
                        clarityTbg.updateItemList(products.multiDiamondClarity);
                        clarityTbg.updateSelectedItemWithINFSupport(products.default_diamond_clarity);
                    }
                }

            }

        }

        // The clarity is read back from the widget that was just updated, so the dropdown label or
        // toggle group must be set before this point.
        String selectedDiamondClarity = products.default_diamond_clarity;

        if (SingletonClass.getinstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("dropdown")) {
            selectedDiamondClarity = tvDiamondClarityLabel.getText().toString();
        } else {
            if (clarityTbg != null) {
                selectedDiamondClarity = clarityTbg.getSelectedItem();
            }
        }

        String diamondClarityId = "";
        for (Products.Diamond diamond : products.multiDiamondClarityArr) {
            if (diamond.clarity_name.equalsIgnoreCase(selectedDiamondClarity)) {
                diamondClarityId = diamond.clarity_id;
                break;
            }
        }

        double rate = mydbHelper.getRate(diamondColorId, diamondClarityId, shape_id, cut_id, SingletonClass.getinstance().user_slab_id, "" + avgCarat, "" + avgCarat);

        // A rate of zero or less leaves every material and total unchanged.
        if (rate > 0 && products.materialList.size() > 0) {
            ArrayList<Products.Total> total_metal_material_wise = products.totalList;
            // Totals are reset first because the loop below adds every material, not only
            // diamonds, into the total for its material type.
            for (Products.Total total : total_metal_material_wise) {
                total.total = "0.0";
            }
            for (int c = 0; c < material_name_List.size(); c++) {
                for (int a = 0; a < groupedMaterialList.get(c).size(); a++) {

                    Products.Material material = groupedMaterialList.get(c).get(a);
                    if (material.type.equalsIgnoreCase("Diamond")) {

                        // Example: 0.50 cts at a rate of 40000 with 200 other charges gives a
                        // subtotal of 20000.00 and a total of 20200.00.
                        double subtotal = pd(material.cts) * rate;
                        double total = subtotal + pd(material.other_charges);

                        material.clarity_id = diamondClarityId;
                        material.clarity_name = selectedDiamondClarity;
                        material.rate = NumberFormatter.decimalFormat(rate, "2");
                        material.subtotal = NumberFormatter.decimalFormat(subtotal, "2");
                        material.total = NumberFormatter.decimalFormat(total, "2");
                        material.amount = NumberFormatter.decimalFormat(total, "2");
                    }
                    for (Products.Total total : total_metal_material_wise) {
                        if (material.mat_type_id.equalsIgnoreCase(total.material_type_id)) {
                            // Example: two materials of one type with totals 100.00 and 50.00 give
                            // "150.0".
                            total.total = "" + (pd(total.total) + pd(material.total));
                        }
                    }

                }
            }
        }
        // indexOf gives -1 when the name is not in the list.
        int color_pos = products.multiDiamondColor.indexOf(selectedDiamondColor);
        int clarity_pos = products.multiDiamondClarity.indexOf(selectedDiamondClarity);

        OnCatalogueValueChange("diamond_color", color_pos, 0, product.multiDiamondClarity, null);
        OnCatalogueValueChange("diamond_clarity", clarity_pos, 0, product.multiDiamondClarity, null);
    }

    /**
     * Reloads the clarity choices for one material after its diamond color changes, keeping
     * tempText as the selection when the new list still has it.
     */
    private void replaceClarity(Spinner selectionSp, int groupNum, int tempPosition, int prodPos, String selectedDiamondColor, String tempText) {
        DiamondDataBaseHelper mydbHelper = new DiamondDataBaseHelper(activity);
        try {
            mydbHelper.createDataBase();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        Products products = null;
        // Position 0 is the main product; any other position n is subProductList.get(n - 1).
        if (prodPos == 0) {
            products = product;
        } else {
            products = product.subProductList.get(prodPos - 1);
        }
        Products.Material material = products.groupedMaterialList.get(groupNum).get(tempPosition);

        String diamondColorId = "";
        for (Products.Diamond diamond : material.selection_diamond_color_catalogue) {
            if (diamond.color_name.equalsIgnoreCase(selectedDiamondColor)) {
                diamondColorId = diamond.color_id;
                break;
            }
        }
        double avgCarat = pd(material.cts) / pd(material.pieces);
        ArrayList<Products.Diamond> color_clarity_list = mydbHelper.getClarity(diamondColorId, "" + avgCarat, "" + avgCarat);
        if (color_clarity_list.size() > 0) {
            // Stays at 0 when the previous clarity is not available for the new color, so the
            // first clarity is then selected.
            int clarity_pos = 0;
            for (int i = 0; i < color_clarity_list.size(); i++) {

                if (color_clarity_list.get(i).clarity_name.equalsIgnoreCase(tempText)) {
                    clarity_pos = i;
                    break;
                }
            }
            // Setting Up Diamond clarity

            material.selection_diamond_clarity_catalogue.clear();
            material.selection_diamond_clarity_catalogue.addAll(color_clarity_list);
            material.selection_diamond_clarity_list.clear();

            for (Products.Diamond diamond : color_clarity_list)

                material.selection_diamond_clarity_list.add(diamond.clarity_name);
            material.selectedDiamondClarityPosi = clarity_pos;
            material.selectedDiamondClarity = material.selection_diamond_clarity_list.get(clarity_pos);

            // The spinner gets a fresh adapter over the material's rebuilt clarity list, and its
            // selection matches selectedDiamondClarityPosi.
            ArrayAdapter<String> materialDiamondClarityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, material.selection_diamond_clarity_list);
            materialDiamondClarityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            selectionSp.setAdapter(materialDiamondClarityAdapter);
            selectionSp.setSelection(clarity_pos);
        }
    }

    /**
     * Throws NumberFormatException for text that is not a number and NullPointerException for
     * null.
     */
    private double pd(String value) {
        return Double.parseDouble(value);
    }
}
