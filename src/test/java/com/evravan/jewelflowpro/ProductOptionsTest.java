package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.evravan.jewelflowpro.fragment.SubProductFragment;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Cart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Diamond quality, piece, tone, certificate, hallmark and custom catalogue choices on the product screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductOptionsTest extends ScreenTestBase {

    /**
     * Halo Diamond Ring (1002): gold 4.400 g x 4,900 = 21,560, labour 650 x 4.400 + 1,360 = 4,220,
     * IGI 1,500 x 0.54 ct = 810, hallmark 45 x 1 piece, colour stone 3,150, each diamond row cts x the
     * rate of its quality (centre 0.30 ct, halo 0.24 ct), then 3 % GST on the sum.
     */
    @Test
    public void diamondQualityRepricesTheRing() throws Exception {
        FullScreenActivity activity = open(1);
        SubProductFragment ring = page(activity, 0);
        // one group of buttons, though the ring has three materials
        assertEquals(1, ring.llDiamondButtons.getChildCount());
        View sheets = screen(activity).main_holder;
        ring.llMaterial.performClick();
        idle();
        // centre to IJ SI: 0.30 x 32,000 = 9,600, halo GH VS 9,120: 49,505 x 1.03 = 49,960.15
        pickRowQuality(sheets, "0 0", 2);
        assertEquals("Total Cost | 49,960 | ", texts(ring.llTotal));
        assertEquals("Round | GH | VS | Micro Pave | Excellent | +2.0-2.5 | 0.24 | 0.048 | 16 | 38,000 | 9,120 | 0 | 9,120 | ",
                texts(sheets.findViewWithTag("1 0")));
        // halo to EF VVS: 0.24 x 48,000 = 11,520: 50,905 x 1.03 = 52,432.15; the net weight stays
        pickRowQuality(sheets, "1 0", 0);
        assertEquals("Total Cost | 52,432 | ", texts(ring.llTotal));
        assertTrue(texts(ring.productDetails).contains("Net Wt | 4.400 | Material % | 4.00"));
        assertEquals("Oval | Faceted | 0.20 | 0.040 | 2 | 15,000 | 3,000 | 150 | 3,150 | ", texts(sheets.findViewWithTag("0 1")));
        // the EF VVS button reprices both rows: 18,600 + 11,520: 59,905 x 1.03 = 61,702.15
        click(ring.llDiamond, "EF VVS");
        assertEquals("Total Cost | 61,702 | ", texts(ring.llTotal));

        SingletonClass.getinstance().settings.put("diamond_group_or_individual_color_clarity", "individual_color_clarity");
        ring = page(open(1), 0);
        assertEquals(1, ring.llDiamondColorButtons.getChildCount());
        assertEquals(1, ring.llDiamondClarityButton.getChildCount());
        click(ring.llDiamondColor, "IJ");
        click(ring.llDiamondClarity, "VVS");
        // IJ VVS: 0.30 x 42,000 + 0.24 x 36,000 = 21,240: 51,025 x 1.03 = 52,555.75
        assertEquals("Total Cost | 52,556 | ", texts(ring.llTotal));
    }

    @Test
    public void rowQualityPickShowsInTheSheet() throws Exception {
        // With the total column hidden, a pick on the halo row (second of its group) prices the row.
        JSONArray products = sampleProducts();
        JSONArray columns = products.getJSONObject(1).getJSONArray("materialPositionArrayList");
        columns.getJSONObject(columns.length() - 1).put("visible", "0");
        serve(products);
        FullScreenActivity activity = open(1);
        page(activity, 0).llMaterial.performClick();
        idle();
        View sheets = screen(activity).main_holder;
        pickRowQuality(sheets, "1 0", 0);
        assertTrue(texts(sheets.findViewWithTag("1 0")), texts(sheets.findViewWithTag("1 0")).contains("48,000 | 11,520"));

        // A group picked and the dialog then left shows in the sheet too.
        sheets.findViewWithTag("0 0").performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.layDiamond)).setSelection(2);
        idle();
        dialog.cancel();
        idle();
        assertTrue(texts(sheets.findViewWithTag("0 0")), texts(sheets.findViewWithTag("0 0")).contains("32,000 | 9,600"));
    }

    @Test
    public void cartLineBringsBackItsDiamondColourAndClarity() throws Exception {
        SingletonClass.getinstance().settings.put("diamond_group_or_individual_color_clarity", "individual_color_clarity");
        JSONObject line = new JSONObject().put("product_id", "1002").put("random", "1").put("grossWt", "4.548").put("netWt", "4.400")
                .put("sizee", "12").put("karat", "18").put("quantity", "1").put("diamond", "GH VS");
        SubProductFragment ring = openCartLine(new JSONObject(line.toString()).put("materialList", new JSONArray()
                .put(new JSONObject().put("material_type", "Diamond").put("colorId", "2").put("clarityId", "2"))));
        assertEquals("GH VS", ring.selectedDiamondColor + " " + ring.selectedDiamondClarity);
        // no colour of the list matches: the first one
        ring = openCartLine(new JSONObject(line.toString()).put("materialList", new JSONArray()
                .put(new JSONObject().put("material_type", "Diamond").put("colorId", "9").put("clarityId", "2"))));
        assertEquals("EF", ring.selectedDiamondColor);
        // no material lines and a one-word diamond text
        ring = openCartLine(line.put("diamond", "EF"));
        assertEquals("EF", ring.selectedDiamondColor);
        assertTrue(texts(ring.llTotal), texts(ring.llTotal).contains("Total Cost"));
    }

    /** Opens the product screen on one cart line, as the cart screen of the larger app does. */
    private SubProductFragment openCartLine(JSONObject json) throws Exception {
        ArrayList<Cart.Product> lines = new ArrayList<>();
        lines.add(Cart.Product.fromJson(json));
        ArrayList<Boolean> checked = new ArrayList<>();
        checked.add(true);
        return page(open(new Intent().putExtra("matrix_position", 1).putExtra("mode", "UpdateCart").putExtra("from_where", "UPDATE CART")
                .putExtra("product_id", "1002").putExtra("cartProductList", lines).putExtra("ProductCheckedList", checked)
                .putStringArrayListExtra("catalogue_keys", new ArrayList<>())), 0);
    }

    /** Classic Gold Band (1001): 5.200 g x 6,000 = 31,200, labour 2,540, hallmark 45, 3 % GST: 34,799. */
    @Test
    public void optionChoicesAreKeptAndPriced() throws Exception {
        SingletonClass.getinstance().loginFlag = "1";
        SingletonClass.getinstance().userId = "101";
        SubProductFragment band = page(open(0), 0);
        click(band.llCerti, "Assay Certificate");
        // + 250: 34,035 x 1.03 = 35,056.05
        assertEquals("Total Cost | 35,056 | ", texts(band.llTotal));
        click(band.llHallmark, "No Hallmark");
        click(band.llTone, "Rose");
        click(band.llPiece, "2");
        // - 45: 33,990 x 1.03 = 35,009.70
        assertEquals("Total Cost | 35,010 | ", texts(band.llTotal));
        assertTrue(texts(band.productDetails).contains("Tone | Rose | Pieces | 2"));
        band.subProduct_btnCart.performClick();
        waitFor(() -> "1".equals(band.product.inCart));
        JSONObject line = server.cartLines("temp_cart", "101").get(0);
        assertEquals("Rose 2 Assay Certificate No Hallmark 35010.0", line.getString("tone") + " " + line.getString("piece") + " "
                + line.getString("certification") + " " + line.getString("hallmarking") + " " + line.getString("price"));

        SubProductFragment chain = page(open(2), 2);
        click(chain.getView(), "20");
        assertTrue(texts(chain.productDetails).contains("Length (Inches) | 20"));
        chain.subProduct_btnCart.performClick();
        waitFor(() -> "1".equals(chain.product.inCart));
        assertEquals("20", server.cartLines("temp_cart", "101").get(1).getString("length_(inches)"));
    }

    private static void click(View in, String text) {
        find(in, text).performClick();
        idle();
    }

    /** Taps a diamond row of the material sheet, picks a diamond group in the dialog and presses OK. */
    private static void pickRowQuality(View sheets, String rowTag, int group) {
        sheets.findViewWithTag(rowTag).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.layDiamond)).setSelection(group);
        idle();
        dialog.findViewById(R.id.btnOkay).performClick();
        idle();
    }
}
