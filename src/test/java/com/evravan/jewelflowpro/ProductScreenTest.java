/*
 * Robolectric tests that drive the product screen of FullScreenActivity through its
 * SubProductFragment pages: opening with a price breakdown, karat, size and gross-weight choices,
 * the quantity stepper and input sheet, sub-product ticks, cart and wishlist buttons, update-cart
 * mode, the video link, recreation and a signed-out account. Each test opens the activity, takes a
 * page, acts on its views, calls idle so queued work runs, then checks shown text joined with " |
 * " or the lines the test server holds per table and user. Sign-in state and settings live in
 * SingletonClass and are set before open, so the next screen reads them.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evravan.jewelflowpro.fragment.SubProductFragment;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Cart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Prices follow the breakdown shown on the page: karat weight times karat rate, labour per gram
 * plus polish, hallmark, then 3 % GST on the sum, with the total rounded to whole rupees.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductScreenTest extends ScreenTestBase {

    /**
     * Joins the detail rows and the total so one contains check can span both, as the check on
     * Labour Charges followed by Total Cost does.
     */
    private static String shownPrice(SubProductFragment page) {
        return texts(page.productDetails) + texts(page.llTotal);
    }

    /**
     * Cart and wishlist actions read these two singleton fields; with loginFlag unset a tap opens
     * LoginActivity instead of sending.
     */
    private static void signIn(String userId) {
        SingletonClass.getinstance().loginFlag = "1";
        SingletonClass.getinstance().userId = userId;
    }

    @Test
    public void opensOnFirstProductWithItsPrice() throws Exception {
        // An intent with no extras lands on the first product, the Classic Gold Band.
        FullScreenActivity activity = open(new Intent());
        SubProductFragment page = page(activity, 0);
        String shown = texts(page.getView());
        // 5.200 g of 22KT at 6000/g = 31,200; labour 450/g x 5.2 + 200 polish = 2,540; hallmark 45;
        // GST 3% of 33,785 = 1,014; total 34,799.
        assertTrue(shown, shown.contains("Gross Wt | 5.200 | Net Wt | 5.200 | Karat | 22KT | Karat Rate | 6,000 | Size | 12"));
        assertTrue(shown, shown.contains("Gold Charges | 31,200 | Labour Charges | 2,540"));
        assertTrue(shown, shown.contains("Making Charges | 450 | ₹ 2,340.00 | Polish | 200 | ₹ 200.00"));
        assertTrue(shown, shown.contains("Hallmarking Charges | 45 | GST 3% | 1,014"));
        assertTrue(shown, shown.contains("Total Cost | 34,799"));
        // The name sits on the outer screen fragment, not on the page.
        assertEquals("Classic Gold Band", screen(activity).getView().<android.widget.TextView>findViewById(R.id.tv_product_name).getText().toString());
    }

    @Test
    public void grossKaratAndSizeChoicesReprice() throws Exception {
        SubProductFragment page = page(open(0), 0);
        // 18KT: net 5.2 less 10% = 4.680 g at 4900/g = 22,932; labour 450 x 4.68 + 200 = 2,306;
        // (22,932 + 2,306 + 45) x 1.03 = 26,041.
        find(page.llKaratButtons, "18").performClick();
        idle();
        assertTrue(shownPrice(page), shownPrice(page).contains("Net Wt | 4.680 | Karat | 18KT | Karat Rate | 4,900"));
        assertTrue(shownPrice(page), shownPrice(page).contains("Gold Charges | 22,932 | Labour Charges | 2,306 | Total Cost | 26,041"));
        // The screen's total net weight follows the page; its text is label and value, so field 1
        // is the value.
        assertEquals("4.680", texts(screen((FullScreenActivity) page.getActivity()).getView().findViewById(R.id.fslv_total_net_wt)).split(" \\| ")[1]);
        // Size 14 is two steps of 2% up: 4.680 x 1.04 = 4.867 g.
        find(page.llSizeButton, "14").performClick();
        idle();
        // The price uses the unrounded 4.8672 g: 23,849.28 gold + 2,390.24 labour + 45 = 26,284.52
        // x 1.03 = 27,073.
        assertTrue(shownPrice(page), shownPrice(page).contains("Net Wt | 4.867") && shownPrice(page).contains("Total Cost | 27,073"));
        // Gross 6.100 at 18KT and size 14: 6.1 x 0.9 x 1.04 = 5.710 g.
        find(page.llGrossWtButtons, "6.100").performClick();
        idle();
        // Again unrounded, 5.7096 g: 27,977.04 + 2,769.32 + 45 = 30,791.36 x 1.03 = 31,715.
        assertTrue(shownPrice(page), shownPrice(page).contains("Gross Wt | 5.710") && shownPrice(page).contains("Total Cost | 31,715"));

        // As a list in a bottom sheet when the setting asks for lists.
        SingletonClass.getinstance().settings.put("catalogue_selection_based_on", "dropdown");
        // The page is reopened because the list mode is read when the screen opens; tapping the
        // selected karat then shows the sheet.
        page = page(open(0), 0);
        page.tvSelectedKarat.performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "18").performClick();
        idle();
        assertTrue(shownPrice(page), shownPrice(page).contains("Karat | 18KT") && shownPrice(page).contains("Total Cost | 26,041"));
    }

    @Test
    public void quantityStepperSheetInventoryCapAndWeights() throws Exception {
        SubProductFragment page = page(open(0), 0);
        // The quantity starts at the minimum order quantity, 2, and the minus button cannot go
        // below it.
        assertEquals("2", page.subProduct_etQuantity.getText().toString());
        page.subProduct_img_dec.performClick();
        assertEquals("2", page.subProduct_etQuantity.getText().toString());
        page.subProduct_img_inc.performClick();
        // Each plus tap adds one: 2 becomes 3.
        assertEquals("3", page.subProduct_etQuantity.getText().toString());
        // Typed values above the minimum are taken as they are when there is no stock cap.
        submitQuantity(page, "7");
        assertEquals("7", page.subProduct_etQuantity.getText().toString());
        // The input sheet's quantity is bounded by min_order_quantity (2).
        submitQuantity(page, "0");
        assertEquals("2", page.subProduct_etQuantity.getText().toString());
        // An empty entry falls back to the minimum like 0 does.
        submitQuantity(page, "");
        assertEquals("2", page.subProduct_etQuantity.getText().toString());

        // Inventory: 3 pieces of 5.200 g / 22KT / size 12 are in stock.
        page = page(open(new Intent().putExtra("whichMaster", "inventory_master")), 0);
        // In inventory mode the stock count is shown and caps the quantity: three plus taps from 2
        // stop at 3.
        assertNotNull(find(page.getView(), "Available Qty: 3"));
        for (int i = 0; i < 3; i++) page.subProduct_img_inc.performClick();
        assertEquals("3", page.subProduct_etQuantity.getText().toString());
        page.subProduct_img_dec.performClick();
        // After a minus tap to 2, a typed 9 is cut back to the stock of 3.
        submitQuantity(page, "9");
        assertEquals("3", page.subProduct_etQuantity.getText().toString());
        signIn("101");
        page.subProduct_btnCart.performClick();
        waitFor(() -> server.cartLines("temp_cart", "101").size() == 1);
        // The capped quantity is what reaches the server.
        assertEquals("3", server.cartLines("temp_cart", "101").get(0).getString("quantity"));

        // With this setting the weights scale with quantity: one plus tap from 2 gives 3 pieces,
        // 5.200 g x 3 = 15.600 g.
        SingletonClass.getinstance().settings.put("change_wt_based_on_qty", "Yes");
        page = page(open(0), 0);
        page.subProduct_img_inc.performClick();
        idle();
        assertTrue(shownPrice(page), shownPrice(page).contains("Gross Wt | 15.600 | Net Wt | 15.600") && shownPrice(page).contains("Pieces | 3"));
    }

    /**
     * Opens the quantity input sheet, types the text and submits; callers read the field straight
     * after, with no idle.
     */
    private static void submitQuantity(SubProductFragment page, String text) {
        page.subProduct_etQuantity.performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etInput)).setText(text);
        sheet.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void designDataGapsLeaveThePagePriced() throws Exception {
        // No diamond list, no karat change rates and a labour karat rate written with a comma.
        JSONArray products = sampleProducts();
        // Band with no diamond list, no karat change rates and a fine-percent list holding only 24
        // karat.
        JSONObject band = products.getJSONObject(0).put("multiDiamond", JSONObject.NULL).put("multiKaratChangesRates", JSONObject.NULL)
                .put("karatFinePercentList", new JSONArray().put(new JSONObject().put("karat", "24").put("percent", "5")));
        // Labour of type 1 at rate 10 with a karat rate written "6,000"; the 18KT check below
        // prices it as 10 % of 5.2 g x 6,000 = 3,120.
        band.getJSONArray("multiLabour").getJSONObject(0).put("type", "1").put("rate", "10").put("karat_type_rate", "6,000");
        serve(products);
        SubProductFragment page = page(open(0), 0);
        // At the design's own karat the opening total matches the unmodified band.
        assertTrue(shownPrice(page), shownPrice(page).contains("Total Cost | 34,799"));
        // 18KT keeps the 5.200 g: 25,480 + labour 10% x 5.2 x 6,000 = 3,120 + 200 + 45: 28,845 x 1.03.
        find(page.llKaratButtons, "18").performClick();
        idle();
        // Without karat change rates the net weight stays 5.200 g at 18KT: 5.2 x 4,900 = 25,480.
        assertTrue(shownPrice(page), shownPrice(page).contains("Net Wt | 5.200 | Karat | 18KT") && shownPrice(page).contains("Total Cost | 29,710"));

        // Weight by quantity: no piece count is one piece; an empty gross weight without a net
        // weight row still lets the page set its quantity bounds.
        SingletonClass.getinstance().settings.put("change_wt_based_on_qty", "Yes");
        products = sampleProducts();
        // With no piece count the weight scales by quantity alone: 5.200 g x the starting quantity
        // 2 = 10.400 g.
        products.getJSONObject(0).remove("no_pcs");
        // The third product gets an empty net-weight index and a blank first gross value.
        products.getJSONObject(2).put("indexNetWt", "").getJSONArray("values").put(0, "");
        serve(products);
        page = page(open(0), 0);
        assertTrue(shownPrice(page), shownPrice(page).contains("Gross Wt | 10.400 | Net Wt | 10.400"));
        page = page(open(2), 0);
        submitQuantity(page, "0");
        // For that product a submitted 0 settles at 1, its lower bound.
        assertEquals("1", page.subProduct_etQuantity.getText().toString());
    }

    @Test
    public void atLeastOneSubProductStaysTicked() throws Exception {
        // The third product has three sub-products, one checkbox each.
        SubProductFragment page = page(open(2), 0);
        assertEquals(3, page.llSubProductCheckBox.getChildCount());
        // Unticking every box in turn: the last one to be unticked is ticked again, so one stays
        // chosen.
        for (int i = 0; i < 3; i++) ((CheckBox) page.llSubProductCheckBox.getChildAt(i)).setChecked(false);
        assertEquals(3, page.subProductCheckedList.size());
        assertEquals(Boolean.TRUE, page.subProductCheckedList.get(2));
        assertTrue(((CheckBox) page.llSubProductCheckBox.getChildAt(2)).isChecked());
        // Only the third entry stays true; the first two remain false.
        assertEquals(false, page.subProductCheckedList.get(0) || page.subProductCheckedList.get(1));
    }

    @Test
    public void addToCartSignsInSendsMarksAndAsksBeforeAddingAgain() throws Exception {
        FullScreenActivity activity = open(0);
        SubProductFragment page = page(activity, 0);
        page.subProduct_btnCart.performClick();
        // Signed out, the cart tap opens LoginActivity and sends no line.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.cartLines("temp_cart", "101").size());

        signIn("101");
        page.subProduct_btnCart.performClick();
        waitFor(() -> server.cartLines("temp_cart", "101").size() == 1);
        waitFor(() -> "Product added to cart".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject line = server.cartLines("temp_cart", "101").get(0);
        assertEquals("1001", line.getString("product_id"));
        // The stored price is the shown total, 34,799.
        assertEquals(34799, line.getDouble("price"), 0.001);
        assertTrue(screen(activity).getView().findViewById(R.id.ivInCart).isShown());
        // The cart badge counts lines added in this session: 1 after the first add.
        assertEquals("1", badge(FullScreenActivity.cartIcon));

        // Opened again, the screen shows the mark and asks before adding the design again.
        activity = open(0);
        page = page(activity, 0);
        assertTrue(screen(activity).getView().findViewById(R.id.ivInCart).isShown());
        page.subProduct_btnCart.performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel on the question leaves the server with its single line.
        ask.findViewById(R.id.btnDialogCancel).performClick();
        idle();
        assertEquals(1, server.cartLines("temp_cart", "101").size());
        page.subProduct_btnCart.performClick();
        // Continue adds a second line and lifts the badge to 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogContinue).performClick();
        waitFor(() -> server.cartLines("temp_cart", "101").size() == 2);
        waitFor(() -> "2".equals(badge(FullScreenActivity.cartIcon)));
    }

    /**
     * Reads the count held by the badge layer of a toolbar icon drawable.
     */
    private static String badge(android.graphics.drawable.LayerDrawable icon) {
        return ((Common.BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).count;
    }

    @Test
    public void addToWishlistSignsInSendsMarksAndAsksBeforeAddingAgain() throws Exception {
        // The second product, the Halo Diamond Ring (1002), is used for the wishlist.
        FullScreenActivity activity = open(1);
        SubProductFragment page = page(activity, 0);
        page.subProduct_btnWishList.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn("101");
        page.subProduct_btnWishList.performClick();
        waitFor(() -> server.cartLines("temp_wishlist", "101").size() == 1);
        waitFor(() -> "Product added to wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1002", server.cartLines("temp_wishlist", "101").get(0).getString("product_id"));
        assertTrue(screen(activity).getView().findViewById(R.id.ivInWishList).isShown());
        assertEquals("1", badge(FullScreenActivity.shortListIcon));

        activity = open(1);
        page = page(activity, 0);
        assertTrue(screen(activity).getView().findViewById(R.id.ivInWishList).isShown());
        // A wishlist entry marks only the wishlist icon, not the cart icon.
        assertFalse(screen(activity).getView().findViewById(R.id.ivInCart).isShown());
        page.subProduct_btnWishList.performClick();
        // Cancel keeps one wishlist line; Continue on the next tap adds a second.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick();
        idle();
        assertEquals(1, server.cartLines("temp_wishlist", "101").size());
        page.subProduct_btnWishList.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogContinue).performClick();
        waitFor(() -> server.cartLines("temp_wishlist", "101").size() == 2);
    }

    @Test
    public void updateCartShowsTheLineAndReplacesItOnTheServer() throws Exception {
        signIn("101");
        SubProductFragment product = page(open(0), 0);
        // random is the time to the second: a cart and a wishlist line added together share it.
        while (System.currentTimeMillis() % 1000 > 500) Thread.sleep(10);
        product.subProduct_btnCart.performClick();
        product.subProduct_btnWishList.performClick();
        waitFor(() -> server.cartLines("temp_cart", "101").size() == 1 && server.cartLines("temp_wishlist", "101").size() == 1);
        String random = server.cartLines("temp_cart", "101").get(0).getString("random");
        assertEquals(random, server.cartLines("temp_wishlist", "101").get(0).getString("random"));

        // The cart screen of the larger app opens the product screen on one of its lines.
        Cart.Product line = Cart.Product.fromJson(new JSONObject().put("product_id", "1001").put("random", random)
                .put("grossWt", "5.2").put("netWt", "4.680").put("sizee", "13").put("karat", "18")
                .put("quantity", "3").put("remarks", "gift box"));
        ArrayList<Cart.Product> lines = new ArrayList<>();
        lines.add(line);
        ArrayList<Boolean> checked = new ArrayList<>();
        checked.add(true);
        // UpdateCart mode with one ticked cart line; the screen takes quantity, remarks, karat and
        // size from that line.
        Intent intent = new Intent().putExtra("mode", "UpdateCart").putExtra("from_where", "UPDATE CART")
                .putExtra("product_id", "1001").putExtra("tone", "Rose").putExtra("piece", "1")
                .putExtra("hallmark", "BIS HUID").putExtra("certification", "None")
                .putExtra("cartProductList", lines).putExtra("ProductCheckedList", checked)
                .putStringArrayListExtra("catalogue_keys", new ArrayList<>());
        SubProductFragment page = page(open(intent), 0);
        assertEquals("3", page.subProduct_etQuantity.getText().toString());
        assertEquals("gift box", page.subProduct_etremark.getText().toString());
        assertEquals("18", page.selectedKarat);
        assertEquals("13", page.selectedSize);
        // In this mode the add button is hidden and the update button carries the label passed as
        // from_where.
        assertEquals(View.GONE, page.subProduct_btnCart.getVisibility());
        assertEquals("UPDATE CART", page.subProduct_tvBtnUpdate.getText().toString());

        page.subProduct_btnUpdate.performClick();
        waitFor(() -> "Cart updated".equals(ShadowToast.getTextOfLatestToast()));
        // The update replaces the line: still one line, same random, new karat, size, quantity and
        // remarks.
        assertEquals(1, server.cartLines("temp_cart", "101").size());
        JSONObject updated = server.cartLines("temp_cart", "101").get(0);
        assertEquals(random, updated.getString("random"));
        assertEquals("18", updated.getString("karat"));
        assertEquals("13", updated.getString("size"));
        assertEquals("3", updated.getString("quantity"));
        assertEquals("gift box", updated.getString("remarks"));
        // The wishlist line sharing that random keeps its 22 karat, so only temp_cart changes.
        assertEquals("22", server.cartLines("temp_wishlist", "101").get(0).getString("karat"));
    }

    @Test
    public void videoOpensInYoutubeAppOrElseTheBrowser() throws Exception {
        FullScreenActivity activity = open(1);
        SubProductFragment page = page(activity, 0);
        // The ring has a video, so its link is shown.
        assertEquals(View.VISIBLE, page.llShowVideo.getVisibility());
        // Robolectric now fails a start that no activity resolves, so each start below needs a
        // matching resolver.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=M7lc1UVf-VE")), resolver("com.android.browser"));
        page.llShowVideo.performClick();
        assertEquals("http://www.youtube.com/watch?v=M7lc1UVf-VE", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:M7lc1UVf-VE")), resolver("com.google.android.youtube"));
        page.llShowVideo.performClick();
        assertEquals("vnd.youtube:M7lc1UVf-VE", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Builds the smallest ResolveInfo Robolectric accepts: a package and an activity name.
     */
    private static ResolveInfo resolver(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void recreatedScreenKeepsItsProduct() throws Exception {
        open(1);
        // Recreation rebuilds the activity; the page must come back on the same product with the
        // same total.
        controller.recreate();
        FullScreenActivity activity = controller.get();
        idle();
        SubProductFragment page = page(activity, 0);
        assertEquals("1002", page.product.designMasterId);
        assertTrue(texts(page.getView()), texts(page.getView()).contains("Total Cost | 53,977"));
    }

    @Test
    public void expiredAccountIsSignedOut() throws Exception {
        // On the test server user 102 is an expired account.
        signIn("102");
        FullScreenActivity activity = open(0);
        page(activity, 0).subProduct_btnCart.performClick();
        // A cart tap for that user clears loginFlag and userId, stores no line and opens
        // LoginActivity.
        waitFor(() -> "0".equals(SingletonClass.getinstance().loginFlag));
        assertEquals("", SingletonClass.getinstance().userId);
        assertEquals(0, server.cartLines("temp_cart", "102").size());
        Intent login = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
