package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.JfInputBottomSheet;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Cart;
import com.evravan.jewelflowpro.models.Products;
import java.util.ArrayList;

/**
 * Detail panel inside FullScreenFragment showing product attributes, notes, the material sheet
 * and, in the inside_subproduct layout, per-sub-product checkboxes with quantity, remark and cart
 * actions.
 */
public class SubProductFragment extends Fragment {
    private FullScreenFragment fullScreenFragment;



    public LinearLayout layout_main;
    public TextView header_productdetails, header_labourdetails, header_materialdetails, header_taxdetails;
    public LinearLayout productDetails, labourDetails, matDetails, taxDetails;

    public RelativeLayout rlGrossWtDropdown, rlPieceDropDown, rlKaratDropDown, rlDiamondDropDown, rlDiamondColorDropDown, rlSizeDropDown, rlToneDropDown, rlCertiDropDown, rlHallmarkDropDown, rvDiamondClarityDropDown;
    public LinearLayout llGrossWtButtons, llPieceButtons, llKaratButtons, llDiamondButtons, llDiamondColorButtons, llSizeButton, llToneButton, llCertiButton, llHallmarkButton, llDiamondClarityButton;

    public ImageView iv_gross, iv_piece, iv_karat, iv_diamond, iv_dcolor, iv_clarity, iv_size, iv_tone, iv_certification, iv_hallmark;
    public TextView tvSelectedGrossWt, tvSelectedPiece, tvSelectedKarat, tvSelectedDiamond, tvSelectedDiamondColor, tvSelectedDiamondClarity, tvSelectedSize, tvSelectedTone, tvSelectedCerti, tvSelectedHallmark;
    public EditText etSelectedGrossWt;
    public TextView tvGrossLabel, tvPieceLabel, tvKaratLabel, tvDiamondLabel, tvDiamondColorLabel, tvDiamondClarityLabel, tvSizeLabel, tvToneLabel, tvCretiLabel, tvHallmarkLabel;
    /**
     * Selections start as "0" until chosen. Gross, karat and size are passed to getAvlCount when
     * the quantity is increased.
     */
    public String selectedGross = "0";
    public String selectedSize = "0";
    public String selectedPiece = "0";
    public String selectedKarat = "0";
    public String selectedDiamond = "0";
    public String selectedDiamondColor = "0";
    public TextView tvTotalAmount;
    public TextView totalAmount;
    public TextView tvNotes;
    public TextView tvNotesDesc;
    public TextView totalWeight;
    public LinearLayout llGrossWt, llKarat, llDiamond, llDiamondColor, llDiamondClarity, llSize, llPiece, llTone, llTotal, llCerti, llHallmark;
    public LinearLayout llTotal_weight, line_grand_total, line_total_weight;
    public String size = "";

    // Binds the views, applies the theme colors and sets up the sub-product checkboxes, quantity, remark and cart controls.
    private void initialize(View rootview) {


        // This fragment has to be a child of FullScreenFragment. The cast here and the main_holder
        // read further down depend on it.
        fullScreenFragment = (FullScreenFragment) getParentFragment();
        header_productdetails = (TextView) rootview.findViewById(R.id.header_productdetails);
        LinearLayout ll_product_details_shadow = (LinearLayout) rootview.findViewById(R.id.ll_product_details_shadow);
        // These settings values are read without a null check, so each key used with
        // equalsIgnoreCase must be present. Only product_note is checked for null.
        if (SingletonClass.getinstance().settings.get("show_productdetails_bar_fsv").equalsIgnoreCase("No")) {
            header_productdetails.setVisibility(View.GONE);
            ll_product_details_shadow.setVisibility(View.GONE);
        }
        CoordinatorLayout cl_sub_product = (CoordinatorLayout) rootview.findViewById(R.id.cl_sub_product);
        cl_sub_product.setBackgroundColor(JfColors.get("fullscreen_bg_color"));
        layout_main = (LinearLayout) rootview.findViewById(R.id.layout_main);
        productDetails = (LinearLayout) rootview.findViewById(R.id.prodetails);
        header_labourdetails = (TextView) rootview.findViewById(R.id.header_labourdetails);

        header_materialdetails = (TextView) rootview.findViewById(R.id.header_materialdetails);
        header_taxdetails = (TextView) rootview.findViewById(R.id.header_taxdetails);
        labourDetails = (LinearLayout) rootview.findViewById(R.id.labourdetails);
        matDetails = (LinearLayout) rootview.findViewById(R.id.matdetails);
        taxDetails = (LinearLayout) rootview.findViewById(R.id.taxdetails);
        llShowVideo = (LinearLayout) rootview.findViewById(R.id.llShowVideo);
        llSelectionCatalogues = (LinearLayout) rootview.findViewById(R.id.llSelectionCatalogues);
        ll_fullSelection = (LinearLayout) rootview.findViewById(R.id.ll_fullSelection);
        llGrossWt = (LinearLayout) rootview.findViewById(R.id.llGrossWt);
        llKarat = (LinearLayout) rootview.findViewById(R.id.llKarat);
        llDiamond = (LinearLayout) rootview.findViewById(R.id.llDiamond);
        llDiamondColor = (LinearLayout) rootview.findViewById(R.id.llDiamondColor);
        llDiamondClarity = (LinearLayout) rootview.findViewById(R.id.llDiamondClarity);
        llSize = (LinearLayout) rootview.findViewById(R.id.llSize);
        llPiece = (LinearLayout) rootview.findViewById(R.id.llPiece);
        llTone = (LinearLayout) rootview.findViewById(R.id.llTone);
        llCerti = (LinearLayout) rootview.findViewById(R.id.llCerti);
        llHallmark = (LinearLayout) rootview.findViewById(R.id.llHallmark);
        llLabour = (LinearLayout) rootview.findViewById(R.id.llLabour);
        llMaterial = (LinearLayout) rootview.findViewById(R.id.llMaterial);
        llTax = (LinearLayout) rootview.findViewById(R.id.llTax);
        llTotal_weight = (LinearLayout) rootview.findViewById(R.id.llTotal_weight);
        line_grand_total = (LinearLayout) rootview.findViewById(R.id.line_grand_total);
        line_total_weight = (LinearLayout) rootview.findViewById(R.id.line_total_weight);
        totalWeight = (TextView) rootview.findViewById(R.id.totalWeight);
        tvNotes = (TextView) rootview.findViewById(R.id.tvNotesLabel);
        tvNotesDesc = (TextView) rootview.findViewById(R.id.tvNotesDecs);
        LinearLayout ll_material_detail_header = (LinearLayout) rootview.findViewById(R.id.ll_material_detail_header);
        tv_avl_qty = (TextView) rootview.findViewById(R.id.tv_avl_qty);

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
        quantity_rmk_view = (LinearLayout) rootview.findViewById(R.id.quantity_rmk_view);
        subProduct_btnWishList = (LinearLayout) rootview.findViewById(R.id.subProduct_btnWishList);
        subProduct_btns = (LinearLayout) rootview.findViewById(R.id.subProduct_btns);
        subProduct_btnCart = (LinearLayout) rootview.findViewById(R.id.subProduct_btnCart);
        subProduct_btnUpdate = (LinearLayout) rootview.findViewById(R.id.subProduct_btnUpdate);
        subProduct_tvBtnUpdate = (TextView) rootview.findViewById(R.id.subProduct_tvBtnUpdate);
        subProduct_img_dec = (ImageView) rootview.findViewById(R.id.subProduct_img_dec);
        subProduct_img_inc = (ImageView) rootview.findViewById(R.id.subProduct_img_inc);
        subProduct_etQuantity = (TextView) rootview.findViewById(R.id.subProduct_etQuantity);
        subProduct_etremark = (EditText) rootview.findViewById(R.id.subProduct_etremark);
        subproduct_Checkbox = (LinearLayout) rootview.findViewById(R.id.subproduct_Checkbox);
        llSubProductCheckBox = (LinearLayout) rootview.findViewById(R.id.llSubProductCheckBox);
        ll_subProduct_quantity = (LinearLayout) rootview.findViewById(R.id.subProduct_quantity);
        ll_subProduct_remark = (LinearLayout) rootview.findViewById(R.id.subProduct_remark);
        tvquantity_name = (TextView) rootview.findViewById(R.id.tvquantity_name);


        tvGrossLabel = (TextView) rootview.findViewById(R.id.tvGrossLabel);
        tvPieceLabel = (TextView) rootview.findViewById(R.id.tvPieceLabel);
        tvKaratLabel = (TextView) rootview.findViewById(R.id.tvKaratLabel);
        tvDiamondLabel = (TextView) rootview.findViewById(R.id.tvDiamondLabel);
        tvDiamondColorLabel = (TextView) rootview.findViewById(R.id.tvDiamondColorLabel);
        tvDiamondClarityLabel = (TextView) rootview.findViewById(R.id.tvDiamondClarityLabel);
        tvSizeLabel = (TextView) rootview.findViewById(R.id.tvSizeLabel);
        tvToneLabel = (TextView) rootview.findViewById(R.id.tvToneLabel);
        tvCretiLabel = (TextView) rootview.findViewById(R.id.tvCretiLabel);
        tvHallmarkLabel = (TextView) rootview.findViewById(R.id.tvHallmarkLabel);


        tvGrossLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvPieceLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvKaratLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvDiamondLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvDiamondColorLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvDiamondClarityLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvSizeLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvToneLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvCretiLabel.setTextColor(JfColors.get("fullscreen_label_color"));
        tvHallmarkLabel.setTextColor(JfColors.get("fullscreen_label_color"));


        rlGrossWtDropdown = (RelativeLayout) rootview.findViewById(R.id.rlGrossWtDropdown);
        rlPieceDropDown = (RelativeLayout) rootview.findViewById(R.id.rlPieceDropDown);
        rlKaratDropDown = (RelativeLayout) rootview.findViewById(R.id.rlKaratDropDown);
        rlDiamondDropDown = (RelativeLayout) rootview.findViewById(R.id.rlDiamondDropDown);
        rlDiamondColorDropDown = (RelativeLayout) rootview.findViewById(R.id.rlDiamondColorDropDown);
        rvDiamondClarityDropDown = (RelativeLayout) rootview.findViewById(R.id.rvDiamondClarityDropDown);
        rlSizeDropDown = (RelativeLayout) rootview.findViewById(R.id.rlSizeDropDown);
        rlToneDropDown = (RelativeLayout) rootview.findViewById(R.id.rlToneDropDown);
        rlCertiDropDown = (RelativeLayout) rootview.findViewById(R.id.rlCertiDropDown);
        rlHallmarkDropDown = (RelativeLayout) rootview.findViewById(R.id.rlHallmarkDropDown);


        grossWtInfo = (ImageButton) rootview.findViewById(R.id.grossWtInfo);
        llGrossWtButtons = (LinearLayout) rootview.findViewById(R.id.llGrossWtButtons);
        llPieceButtons = (LinearLayout) rootview.findViewById(R.id.llPieceButtons);
        llKaratButtons = (LinearLayout) rootview.findViewById(R.id.llKaratButton);
        llDiamondButtons = (LinearLayout) rootview.findViewById(R.id.llDiamondButtons);
        llDiamondColorButtons = (LinearLayout) rootview.findViewById(R.id.llDiamondColorButtons);
        llDiamondClarityButton = (LinearLayout) rootview.findViewById(R.id.llDiamondClarityButton);
        llSizeButton = (LinearLayout) rootview.findViewById(R.id.llSizeButton);
        llToneButton = (LinearLayout) rootview.findViewById(R.id.llToneButton);
        llCertiButton = (LinearLayout) rootview.findViewById(R.id.llCertiButton);
        llHallmarkButton = (LinearLayout) rootview.findViewById(R.id.llHallmarkButton);

        llTotal = (LinearLayout) rootview.findViewById(R.id.llTotal);
        tvTotalAmount = (TextView) rootview.findViewById(R.id.tvTotalAmount);
        totalAmount = (TextView) rootview.findViewById(R.id.totalAmount);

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
        tvSelectedGrossWt = (TextView) rootview.findViewById(R.id.selectedGrossWt);
        etSelectedGrossWt = (EditText) rootview.findViewById(R.id.selectedgrosswtedit);
        tvSelectedPiece = (TextView) rootview.findViewById(R.id.selectedPiece);
        tvSelectedKarat = (TextView) rootview.findViewById(R.id.selectedKarat);
        tvSelectedDiamond = (TextView) rootview.findViewById(R.id.selectedDiamond);
        tvSelectedDiamondColor = (TextView) rootview.findViewById(R.id.selectedDiamondColor);
        tvSelectedDiamondClarity = (TextView) rootview.findViewById(R.id.selectedDiamondClarity);
        tvSelectedSize = (TextView) rootview.findViewById(R.id.selectedSize);
        tvSelectedTone = (TextView) rootview.findViewById(R.id.selectedTone);
        tvSelectedCerti = (TextView) rootview.findViewById(R.id.selectedCerti);
        tvSelectedHallmark = (TextView) rootview.findViewById(R.id.selectedHallmark);

        iv_gross = (ImageView) rootview.findViewById(R.id.iv_gross);
        iv_piece = (ImageView) rootview.findViewById(R.id.iv_piece);
        iv_karat = (ImageView) rootview.findViewById(R.id.iv_karat);
        iv_diamond = (ImageView) rootview.findViewById(R.id.iv_diamond);
        iv_dcolor = (ImageView) rootview.findViewById(R.id.iv_dcolor);
        iv_clarity = (ImageView) rootview.findViewById(R.id.iv_clarity);
        iv_size = (ImageView) rootview.findViewById(R.id.iv_size);
        iv_tone = (ImageView) rootview.findViewById(R.id.iv_tone);
        iv_certification = (ImageView) rootview.findViewById(R.id.iv_certification);
        iv_hallmark = (ImageView) rootview.findViewById(R.id.iv_hallmark);
        iv_material_info = (ImageView) rootview.findViewById(R.id.iv_material_info);

        view_details_btn = (Button) rootview.findViewById(R.id.view_details_btn);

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
                            if (!product.mfg_code.isEmpty())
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
                                int id = Integer.parseInt(buttonView.getTag().toString());
                                subProductCheckedList.set(id, isChecked);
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
                    int rateQty;
                    // An empty field is treated as the minimum quantity before the decrement is
                    // applied.
                    if (!subProduct_etQuantity.getText().toString().isEmpty()) {
                        rateQty = Integer.parseInt(subProduct_etQuantity.getText().toString());
                    } else {
                        rateQty = subProduct_default_min_quantity;
                    }
                    // The decrement never goes below the minimum. With a minimum of 2, "3" becomes
                    // 2 and "2" stays 2. With a minimum of 0 the count can reach 0.
                    if (rateQty >= subProduct_default_min_quantity + 1) {
                        --rateQty;
                    }

                    // The stored quantity is kept in step with the displayed text.
                    subProduct_quantity = rateQty;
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
                    // is written as-is, so the minimum and the available cap apply only to the +/-
                    // buttons.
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

    public ImageView iv_material_info;
    public ImageButton grossWtInfo;
    public Button view_details_btn;
    public View mBottomSheet;
    public LinearLayout llShowVideo, llSelectionCatalogues;
    public LinearLayout llMaterial;
    public LinearLayout llLabour;
    public LinearLayout llTax;
    public LinearLayout subproduct_Checkbox;
    public BottomSheetBehavior<View> mBehavior;

    public int current_qty;
    public LinearLayout ll_fullSelection, llSubProductCheckBox, quantity_rmk_view;
    public LinearLayout ll_subProduct_quantity, ll_subProduct_remark;
    public int subProduct_default_min_quantity;
    public EditText subProduct_etremark;
    public TextView subProduct_etQuantity;
    public LinearLayout subProduct_btns;
    public LinearLayout subProduct_btnCart;
    private Activity activity;
    public LinearLayout subProduct_btnWishList;
    public TextView subProduct_tvBtnUpdate;
    public ImageView subProduct_img_dec;
    public ImageView subProduct_img_inc;
    public LinearLayout subProduct_btnUpdate;
    public ArrayList<Cart.Product> cartProductList;
    public String mode;
    public TextView tvquantity_name;
    public ArrayList<Boolean> subProductCheckedList;
    public String from_where;
    public View bsMaterialInfo;
    public Products product;
    public BottomSheetLayout materialBottomSheetHolder;
    public TextView tv_avl_qty;
}
