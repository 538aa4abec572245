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

/**
 * Shows one sub-product page. Instances must come from newInstance, because onCreate reads every
 * value from the arguments bundle and assumes it is there.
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

    public RelativeLayout rlGrossWtDropdown, rlDiamondDropDown, rvDiamondClarityDropDown, rlDiamondColorDropDown, rlSizeDropDown, rlPieceDropDown, rlKaratDropDown, rlToneDropDown, rlCertiDropDown, rlHallmarkDropDown;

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
                                                 ArrayList<Boolean> ProductCheckedList, ArrayList<Cart.Product> cartProductList, ArrayList<String> catalogue_keys) {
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
            args.putSerializable("productcheckedlist", ProductCheckedList);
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
        Common.init().adjustFontScale(getLifecycleActivity(), getResources().getConfiguration());
        activity = getLifecycleActivity();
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
            certifiaction = getArguments().getString("certi");
            hallmark = getArguments().getString("hallmark");
            quantityy = getArguments().getString("quantityy");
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
        super.onActivityCreated(savedInstanceState);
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
            tvHallmarkLabel, tvCretiLabel, tvSelectedGrossWt, tvSelectedSize,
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
    public String quantityy = "";
    public String remarks = "";
    public String tone = "";
    public String certifiaction = "";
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
}
