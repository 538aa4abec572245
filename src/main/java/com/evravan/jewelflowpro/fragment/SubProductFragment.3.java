package com.evravan.jewelflowpro.fragment;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.ItemOptionsAdapter;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.ProductQtyInputFilter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;
import com.evravan.jewelflowpro.widget.customView.ToggleButtonGroup2;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public class SubProductFragment extends Fragment  {
    /**
     * "0" marks an option as not yet chosen, and later steps test for it before substituting
     * defaults.
     */
    public String selectedGross = "0", selectedSize = "0", selectedPiece = "0", selectedKarat = "0"
            , selectedDiamond = "0", selectedDiamondColor = "0", selectedDiamondClarity = "0", selectedTone = "0"
            , selectedCertification = "0", selectedHallmark = "0";
    /**
     * These hold the position last picked in each option list, kept alongside the chosen text.
     */
    public int  indexGrossPosi, indexPiecePosi, indexSizePosi, indexKaratPosi, indexDiamondPosi, indexDiamondColorPosi
            ,indexDiamondClarityPosi, indexTonePosi, indexCertificationPosi, indexHallmarkPosi;
    public BottomSheetDialog mBottomSheetDialog;
    public BottomSheetBehavior<View> mDialogBehavior;
    public ImageView iv_gross ,iv_piece, iv_size, iv_karat, iv_diamond, iv_dcolor, iv_clarity, iv_tone, iv_certification;
    public TextView subProduct_etQuantity;
    public boolean isfromcart = false;
    public String whichMaster;
    public Products product;
    public ArrayList<Products.CustomCatalogue> customCatalogueList;
    public ToggleButtonGroup2 tbgGrossWt, tbgKarat, tbgSize;
    public TextView tvSelectedCerti, tvSelectedDiamond, tvSelectedDiamondClarity, tvSelectedDiamondColor, tvSelectedGrossWt
            , tvSelectedHallmark, tvSelectedKarat, tvSelectedPiece, tvSelectedSize, tvSelectedTone, tv_avl_qty;
    /**
     * These are set once the user changes gross, size or karat, and nothing here resets them.
     */
    public boolean isGrossChange = false, isSizechange = false, iskaratchange = false;
    public int subProduct_quantity = 1;
    /**
     * These hold the gross, labour and net figures captured just before a karat change.
     */
    public double changedGrossWt, changedLabourCharges, changedNetWt = 0.0;

    /**
     * Shows a single-choice list as a bottom sheet. Tags not listed below are shown as the title
     * unchanged, as custom catalogue names are.
     */
    private void showBottomSheetDialog(String tag, final ArrayList<String> list, int selectedIndex, final TextView textView, final int index_map) {
        View view = getLifecycleActivity().getLayoutInflater().inflate(R.layout.selection_bottomsheet, null);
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
        LinearLayoutManager llm = new LinearLayoutManager(getLifecycleActivity());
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

        mBottomSheetDialog = new BottomSheetDialog(getLifecycleActivity());
        mBottomSheetDialog.setContentView(view);
        // The sheet's parent container exists only after setContentView, and the behaviour is
        // taken from that container.
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // With hiding disabled, the sheet cannot be dragged away. It closes through a pick, the
        // close icon or the dialog's own dismissal.
        mDialogBehavior.setHideable(false);
        if (Common.init().isLandScapeMode(getLifecycleActivity())) {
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

}
