package com.evravan.jewelflowpro.fragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfColors;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sub-product page: holds the user's selections, prices them, and sends them as cart or
 * wishlist entries.
 */
public class SubProductFragment extends Fragment {

    public Products product;
    public String productId = "";

    public String from_where;
    public boolean hasHallmarkingSelection;
    public boolean hasCertificationSelection;
    /**
     * Selections default to "0". Certification and hallmark are overwritten with the product
     * defaults when the user cannot choose them.
     */
    public String selectedGross = "0";
    public String selectedSize = "0";
    public String selectedPiece = "0";
    public String selectedKarat = "0";
    public String selectedDiamond = "0";
    public String selectedDiamondColor = "0";
    public String selectedDiamondClarity = "0";
    public String selectedTone = "0";
    public String selectedCertification = "0";
    public String selectedHallmark = "0";
    public TextView subProduct_etQuantity;
    public EditText subProduct_etremark;
    private FullScreenFragment fullScreenFragment;
    public String mode;
    public String whichMaster;
    public String size = "";
    public String calculatedGrossWt = "";
    public String calculatedNetWt = "";
    public ArrayList<Double> materialTotals;
    /**
     * Row identifier echoed back when updating an existing cart or wishlist entry.
     */
    public String random = "";
    public String changedAmount = "";
    public ArrayList<Products.CustomCatalogue> customCatalogueList;

    /**
     * Builds the final price in a fixed order: metal, stone and labour, then certification, then
     * hallmark, then taxes on the accumulated sum. Reordering changes the tax base. materialTotals
     * must be set before this runs.
     */
    public void finalTotalCalulations(Products products, double grossWeight, double netWeight, String karat, double stoneValue, double materialValue, String size, double labourValue, String tone, String piece, ArrayList<String> metallicLabels, ArrayList<String> metallicValues) {

        // The passed materialValue is a starting amount; every entry of materialTotals is added on
        // top.
        for (int j = 0; j < materialTotals.size(); j++) {
            materialValue = materialValue + materialTotals.get(j);
        }

        // A labour value of exactly 0 is treated as not supplied and replaced by the
        // showLabourTotal result.
        if (labourValue == 0)
            labourValue = showLabourTotal(products, "", "");

        double totalAmount = materialValue + stoneValue + labourValue;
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
        setupLabelValuesData(products, "" + grossWeight, "" + netWeight, "" + karat, "" + stoneValue, "" + totalAmount, size, "" + labourValue, tone, piece, metallicLabels, metallicValues, certiWtPurityPrice, hallmarkAmount);
    }

    //add to cart method

    public void subProduct_addToCart() {
        // A login flag of "0" opens the login screen and builds no payload.
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            startActivity(new Intent(getLifecycleActivity(), LoginActivity.class));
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

            ConnectionDetector connectionDetector = new ConnectionDetector(getLifecycleActivity());
            connectionDetector.isConnectingToInternet();
            // The confirmation appears only when the product is already in the cart and the
            // alert_duplicate_entry_cart setting is "yes". Otherwise the payload is sent at once.
            if (product.inCart.equalsIgnoreCase("1") && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                LayoutInflater inflater = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertDialogView = inflater.inflate(R.layout.alert_duplicate_entry, null);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getLifecycleActivity());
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
                TextView alertMsg = (TextView) alertDialogView.findViewById(R.id.alertMsg);
                alertMsg.setText(getProductName() + " Product already added in Cart. Are you sure you want to add this product again ?");
                final Button btnContinue = (Button) alertDialogView.findViewById(R.id.btnDialogContinue);
                final Button btnCancel = (Button) alertDialogView.findViewById(R.id.btnDialogCancel);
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
            startActivity(new Intent(getLifecycleActivity(), LoginActivity.class));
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
            ConnectionDetector connectionDetector = new ConnectionDetector(getLifecycleActivity());
            connectionDetector.isConnectingToInternet();
            // The wishlist duplicate check reads the same alert_duplicate_entry_cart setting as
            // the cart.
            if (product.inWishList.equalsIgnoreCase("1") && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                LayoutInflater inflater = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertDialogView = inflater.inflate(R.layout.alert_duplicate_entry, null);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getLifecycleActivity());
                builder.setView(alertDialogView);
                final android.app.AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                TextView alertTitle = alertDialogView.findViewById(R.id.alertTitle);
                alertTitle.setText("Alert");
                alertTitle.setBackgroundColor(JfColors.get("nav_bar_bg_color"));
                alertTitle.setTextColor(JfColors.get("nav_bar_foreground_color"));
                TextView alertMsg = (TextView) alertDialogView.findViewById(R.id.alertMsg);
                alertMsg.setText(getProductName() + " Product already added in Wishlist. Are you sure you want to add this product again ?");
                final Button btnContinue = (Button) alertDialogView.findViewById(R.id.btnDialogContinue);
                final Button btnCancel = (Button) alertDialogView.findViewById(R.id.btnDialogCancel);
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

}
