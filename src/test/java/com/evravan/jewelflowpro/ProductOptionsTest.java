package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.evravan.jewelflowpro.fragment.SubProductFragment;
import com.evravan.jewelflowpro.helper.SingletonClass;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        click(ring.llDiamondColor, "IJ");
        click(ring.llDiamondClarity, "VVS");
        // IJ VVS: 0.30 x 42,000 + 0.24 x 36,000 = 21,240: 51,025 x 1.03 = 52,555.75
        assertEquals("Total Cost | 52,556 | ", texts(ring.llTotal));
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
