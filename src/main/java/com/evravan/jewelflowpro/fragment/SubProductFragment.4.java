package com.evravan.jewelflowpro.fragment;

import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.Logger;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.ProductQtyInputFilter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Cart;
import com.evravan.jewelflowpro.models.Products;
import com.evravan.jewelflowpro.widget.customView.ToggleButtonGroup2;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the option selectors (gross weight, karat, size, diamond, color, clarity,
 * piece, tone, certification, hallmark and custom catalogues) for one product. Its state lives in
 * public fields that setData fills in.
 */
public class SubProductFragment extends Fragment {

    public String productId = "";
    public boolean hasGrossWtSelection, hasKaratSelection, hasPiecesSelection, hasSizeSelection, hasDiamondSelection,
            hasToneSelection, hasCertificationSelection, hasHallmarkingSelection, hasDiamondColorSelection, hasDiamondClaritySelection;

    public LinearLayout quantity_rmk_view,llSelectionCatalogues,llGrossWt,llKarat,llPiece,llSize,llDiamond,llTone,llCerti,llHallmark,llDiamondColor,llDiamondClarity;
    public LinearLayout ll_subProduct_quantity,ll_subProduct_remark;

    public LinearLayout llGrossWtButtons,llKaratButtons,llPieceButtons,llSizeButton,llDiamondButtons,llToneButton,llCertiButton,llHallmarkButton,llDiamondColorButtons,llDiamondClarityButton;


    public RelativeLayout rlGrossWtDropdown,rlToneDropDown,rlKaratDropDown,rlPieceDropDown,rlSizeDropDown,rlDiamondDropDown,rlCertiDropDown,
            rlHallmarkDropDown,rlDiamondColorDropDown,rvDiamondClarityDropDown;
    public TextView tvGrossLabel,tvSelectedGrossWt,tvKaratLabel,tvSelectedKarat,tvPieceLabel,tvSelectedPiece,tvSizeLabel,tvSelectedSize,tvSelectedDiamond,
            tvToneLabel,tvSelectedTone,tvCretiLabel,tvSelectedCerti,tvHallmarkLabel,tvSelectedHallmark,tvDiamondLabel,tvDiamondColorLabel
            ,tvSelectedDiamondColor,tvDiamondClarityLabel,tvSelectedDiamondClarity,
            subProduct_etQuantity,tv_avl_qty;
    /**
     * Positions of the current choice in each option list. They are passed to the bottom sheets as
     * the preselected entry.
     */
    public int indexDiamondPosi,indexDiamondColorPosi,indexDiamondClarityPosi,indexGrossPosi,indexKaratPosi,indexPiecePosi,indexSizePosi,indexTonePosi,indexCertificationPosi,indexHallmarkPosi;

    /**
     * Current selections. setData first overwrites them with product defaults and then, in
     * UpdateCart mode, with cart values.
     */
    public String selectedGross = "0", selectedNetWt = "", selectedSize = "0", selectedPiece = "0", selectedKarat = "0", selectedDiamond = "0",selectedDiamondColor = "0",selectedDiamondClarity = "0",
            selectedTone = "0", selectedCertification = "0", selectedHallmark = "0";
    /**
     * Values read from the matching cart line in UpdateCart mode, used as match targets when
     * restoring selections.
     */
    public String product_id = "", gross_wt = "", net_wt = "", karat = "",diamond="",size="",piece="",tone="",certifiaction="",
            hallmark="",changedGross = "";

    public String mode;

    public String whichMaster;
    public ImageView iv_gross,iv_size,iv_diamond,iv_karat,iv_piece,iv_tone,iv_certification,iv_hallmark;
    /**
     * Cart lines indexed by page, read only in UpdateCart mode.
     */
    public ArrayList<Cart.Product> cartProductList;
    public String random = "";
    public LinearLayout llShowVideo;


    public boolean isfromcart = false;
    public EditText etSelectedGrossWt;
    /**
     * Starts at 1 and is lowered to the available count when unique inventory limits the quantity.
     */
    public int subProduct_quantity = 1;



    public ArrayList<Products.CustomCatalogue> customCatalogueList;
    public ToggleButtonGroup2 colorTbg,clarityTbg,toneTbg;


    /**
     * One entry per cart page. true makes UpdateCart restore that cart line's values, and false
     * makes it use the product defaults.
     */
    public ArrayList<Boolean> ProductCheckedList = null;
    public ToggleButtonGroup2 tbgGrossWt, tbgKarat, tbgSize;
    /**
     * JSON keys tried against a cart line's JSON when restoring custom catalogue values, unless
     * cart_style is "1".
     */
    public ArrayList<String> catalogue_keys;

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
                    certifiaction = cartProductList.get(i).certi;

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
                        tvCretiLabel.setText(product.selectionPosiLabelList.get(j));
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
                                String defaultValue = containsKey ? product.JSONData.getJSONObject("defaults").getString(customCatalogue.shortCode) : "";
                                customCatalogue.defaultValue = defaultValue;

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
                                        TextView extra_lable = view.findViewById(R.id.extra_lable);
                                        extra_lable.setText(customCatalogueList.get(l).name);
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
                                                int ListIndex = l;
                                                boolean showCustomInputCompulsory = false;
                                                // The custom text input is offered only when
                                                // show_custom_input_for_<shortCode> is exactly "1"
                                                // (case ignored). In that case
                                                // custom_input_placeholder_for_<shortCode> is read
                                                // with getString. If that key is absent, the
                                                // exception goes to the outer catch, and no row is
                                                // attached for this catalogue.
                                                if (product.JSONData.has("show_custom_input_for_" + customCatalogueList.get(l).shortCode) && product.JSONData.getString("show_custom_input_for_" + customCatalogueList.get(l).shortCode).equalsIgnoreCase("1")) {
                                                    showCustomInputCompulsory = true;
                                                }

                                                ToggleButtonGroup2 tbg = null;
                                                if (showCustomInputCompulsory) {
                                                    // Both variants start with index 0 selected. The
                                                    // real selection is applied after the view is
                                                    // created, from the cart or the default.
                                                    tbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                                                                        customCatalogueList.get(ListIndex).selectedCustomCatalgueValue = value;
                                                                    }
                                                                    OnCatalogueValueChange("cc", index, ListIndex, customCatalogueList.get(ListIndex).catalgueList, null);
                                                                }
                                                            });

                                                } else {
                                                    tbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                                                                    OnCatalogueValueChange(customCatalogueList.get(ListIndex).name, index, ListIndex, customCatalogueList.get(ListIndex).catalgueList, null);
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

                tbgGrossWt = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                tbgKarat = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                tbgSize = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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

                            ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
            // "Diamond" material. This path needs multiDiamond to be non-null.
            for (int i = 0; i < product.multiDiamond.size(); i++) {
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
                            colorTbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                                        // No cart material matched this color entry, so button
                                        // index 0 is shown and the first material entry gets the
                                        // combined text. A later entry that does match overwrites
                                        // these values, because the loop over k keeps going.
                                        if (!found) {
                                            indexDiamondColorPosi = 0;
                                            selectedDiamondColor = product.multiDiamondColor.get(k);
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
                                        // space has no part 1, so split(" ")[1] throws
                                        // ArrayIndexOutOfBoundsException. A color or clarity name
                                        // that itself contains a space shifts the parts.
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
                                        // happened yet. If nothing ever matches, the values from
                                        // the last entry remain.
                                        indexDiamondColorPosi = 0;
                                        selectedDiamondColor = product.multiDiamondColor.get(k);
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
                            rvDiamondClarityDropDown.setVisibility(View.GONE);
                            llDiamondClarityButton.setVisibility(View.VISIBLE);
                            // Like colorTbg, clarityTbg keeps only the group from the last
                            // material pass.
                            clarityTbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                                        if (!cartProductList.get(page).diamond.isEmpty()) {
                                            Logger.d("UPDATE", "Diamond = " + cartProductList.get(page).diamond.split(" ")[1]);
                                            Logger.d("UPDATE", "Diamond = " + cartProductList.get(page).diamond.split(" ")[0]);
                                            // The second space-separated part of the cart diamond
                                            // text is the clarity name. A single-word text throws
                                            // here, and the two Logger lines above read the same
                                            // part first.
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
                                    } else if (cartProductList.get(page).diamond != null && !cartProductList.get(page).diamond.isEmpty()) {
                                        // Without cart material rows, the second word of the cart
                                        // diamond text picks the clarity. That text needs at least
                                        // two space-separated parts.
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


                ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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

                toneTbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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

                ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                            if (product.multiCertifications.get(i).equals(certifiaction)) {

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
                            if (product.multiCertifications.get(i).equals(certifiaction)) {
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

                ToggleButtonGroup2 tbg = ToggleButtonGroup2.with(getLifecycleActivity()).setRecyclerViewHeight(48)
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
                ProductQtyInputFilter inputFilter2 = new ProductQtyInputFilter(Integer.parseInt(product.min_order_quantity),availableCount,true);
                subProduct_etQuantity.setFilters(new InputFilter[]{inputFilter2});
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
}
