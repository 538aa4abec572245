package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.Constants;
import com.evravan.jewelflowpro.FullScreenActivity;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.DiamondDataBaseHelper;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.NumberFormatter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.widget.customView.ToggleButtonGroup2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class SubProductFragment extends Fragment {
    public int ids = 1;

    public Products product;
    private FullScreenFragment fullScreenFragment;
    public String whichMaster;
    public TextView tvDiamondClarityLabel;
    public String diamond = "";
    public ToggleButtonGroup2 toneTbg;
    public ToggleButtonGroup2 clarityTbg;
    private Activity activity;
    public EditText subProduct_etremark;

    /**
     * Passed to the add-to-cart listener so it can find this item.
     */
    public int matrix_position = 0;


    /**
     * Adds the current product to the cart when table is "temp_cart", otherwise to the wishlist,
     * and updates local flags, id lists and badges when the server acknowledges it.
     */
    public void addToCart(final String value, final String table) {
        NetworkCommunication communication = new NetworkCommunication(getLifecycleActivity());
        String reqUrl = communication.Server + communication.Folder + "Cart/AddtoCart";
        HashMap<String, String> params = new HashMap<>();
        params.put("Add_Cart", value);
        params.put("company_code", Constants.getCompanyCode());
        JfServer.request(getLifecycleActivity(), reqUrl, params, "SubProductFragment", "AddtoCart", new JfServer.onJfSResponse() {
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
                        JfToast.makeText(getLifecycleActivity(), _msg, Toast.LENGTH_LONG);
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
                                Common.init().setFsvCartBadgeCount(getLifecycleActivity(), FullScreenActivity.cartIcon, (SingletonClass.getinstance().cartCount) + "", "fullScreen");
                                Common.init().setFsvCartBadgeCount(getLifecycleActivity(), FullScreenActivity.shortListIcon, (SingletonClass.getinstance().shortlistCount) + "", "fullScreen");
                            } else {
                                fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, FullScreenActivity.cartIcon);
                            }
                        }
                    } else if (jsonObject.has("error")) {
                        String _error = jsonObject.getString("error");
                        JfToast.makeText(getLifecycleActivity(), _error, Toast.LENGTH_LONG);
                    } else {
                        JfToast.makeText(getLifecycleActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG);
                    }
                    // Checked after every branch, including errors, so an expired account is
                    // handled even when the add fails.
                    if (jsonObject.has("user_expired")) {
                        String has_expired = jsonObject.getString("user_expired");
                        Common.init().isUserNotExpiredWithAction(getLifecycleActivity(), "main", has_expired, "");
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

        NetworkCommunication communication = new NetworkCommunication(getLifecycleActivity());
        String reqUrl = communication.Server + communication.Folder + "Cart/UpdateCart";
        HashMap<String, String> params = new HashMap<>();
        params.put("Update_Cart", value);
        params.put("company_code", Constants.getCompanyCode());
        JfServer.request(getLifecycleActivity(), reqUrl, params, "Style1CartShortListFragment", "UpdateCart", new JfServer.onJfSResponse() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("msg")) {

                        String _msg = jsonObject.getString("msg");
                        JfToast.makeText(getLifecycleActivity(), _msg, Toast.LENGTH_LONG);

                        if (jsonObject.has("cart_total")) {
                            JSONObject cartTotal = jsonObject.getJSONObject("cart_total");
                            Common.init().setCarData(cartTotal);

                            Common.init().setFsvCartBadgeCount(getLifecycleActivity(), FullScreenActivity.cartIcon, (SingletonClass.getinstance().cartCount) + "", "fullScreen");
                            Common.init().setFsvCartBadgeCount(activity, FullScreenActivity.shortListIcon, (SingletonClass.getinstance().shortlistCount) + "", "fullScreen");
                        } else {
                            fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, FullScreenActivity.cartIcon);
                        }
                    } else if (jsonObject.has("error")) {

                        String _error = jsonObject.getString("error");
                        JfToast.makeText(getLifecycleActivity(), _error, Toast.LENGTH_LONG);
                    } else {
                        JfToast.makeText(getLifecycleActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG);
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

        NetworkCommunication communication = new NetworkCommunication(getLifecycleActivity());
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

        JfServer.request(getLifecycleActivity(), reqUrl, params, "SubProductFragment", "CartCount", new JfServer.onJfSResponse() {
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

                    Common.init().setFsvCartBadgeCount(getLifecycleActivity(), cartIcon, (SingletonClass.getinstance().cartCount) + "", "fullScreen");
                    Common.init().setFsvCartBadgeCount(getLifecycleActivity(), FullScreenActivity.shortListIcon, (SingletonClass.getinstance().shortlistCount) + "", "fullScreen");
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
            v = getLifecycleActivity().findViewById(++ids);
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
        for (int c = 0; c < material_name_List.size(); c++) {
            ArrayList<Products.Material> tempMaterial_List = groupedMaterialList.get(c);
            for (int a = 0; a < tempMaterial_List.size(); a++) {

                diamondMaterial = tempMaterial_List.get(a);

                if (diamondMaterial.type.equalsIgnoreCase("Diamond")) {
                    break;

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
        int tone_pos = products.multiDiamondColor.indexOf(selectedDiamondColor);
        int clarity_pos = products.multiDiamondClarity.indexOf(selectedDiamondClarity);

        OnCatalogueValueChange("diamond_color", tone_pos, 0, product.multiDiamondClarity, null);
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
            ArrayAdapter<String> materialDiamondClarityAdapter = new ArrayAdapter<>(getLifecycleActivity(), android.R.layout.simple_spinner_item, material.selection_diamond_clarity_list);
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
