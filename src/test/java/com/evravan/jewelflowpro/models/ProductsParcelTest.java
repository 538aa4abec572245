/*
 * Checks that Products and Cart.Product keep their state through a write to and read from a
 * Parcel, as happens to the product screen's Bundles. Two designs from stubs/data/products.json
 * are loaded, and one material's diamond selection is changed. Fields and object identity are then
 * compared after the round trip. The cart line travels as a Serializable list instead.
 */
package com.evravan.jewelflowpro.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The product screen keeps its product and cart lines in Bundles; they must come back whole. */
@RunWith(RobolectricTestRunner.class)
public class ProductsParcelTest {

    /**
     * The parcel is rewound to position 0 before reading; otherwise readBundle would start after
     * the written data. The test's class loader lets the app's Parcelable classes be found. The
     * parcel is recycled only after reading.
     */
    private static Bundle throughParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(ProductsParcelTest.class.getClassLoader());
        parcel.recycle();
        return back;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productAndCartLineSurviveTheBundle() throws Exception {
        JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/products.json")), StandardCharsets.UTF_8));
        Products ring = Products.fromJson(data.getJSONObject(1));
        Products set = Products.fromJson(data.getJSONObject(2));
        // the screen picks another diamond group and colour for the halo stones
        Products.Material halo = ring.materialList.get(1);
        halo.selectedDiamond = "EF VVS";
        halo.selectedDiamondColorPosi = 0;
        // The same Material object sits in both materialList and groupedMaterialList, so the edit
        // shows through either list.
        assertSame(halo, ring.groupedMaterialList.get(0).get(1));

        Bundle bundle = new Bundle();
        bundle.putParcelable("product", ring);
        bundle.putParcelable("set", set);
        Bundle back = throughParcel(bundle);
        Products ring2 = back.getParcelable("product");
        Products set2 = back.getParcelable("set");

        Products.Material halo2 = ring2.groupedMaterialList.get(0).get(1);
        // After the round trip the two lists must still share one object, not two equal copies, or
        // a selection made through one list would not reach the other.
        assertSame(ring2.materialList.get(1), halo2);
        assertEquals("EF VVS", halo2.selectedDiamond);
        assertEquals(0, halo2.selectedDiamondColorPosi);
        assertEquals("0.240", halo2.cts);
        assertEquals("48000", halo2.multiDiamondRates.get(1).rate);
        assertEquals("EF", halo2.selection_diamond_color_catalogue.get(0).color_name);
        assertEquals("GH VS", ring2.JSONData.getJSONArray("selection_diamond_catalogue").getString(1));
        // indexTotalCost is a string holding an index into values; for this ring it points at the
        // total "53977".
        assertEquals("53977", ring2.values.get(Integer.parseInt(ring2.indexTotalCost)));

        // The set's sub-products come back with it, and the chain is the second one.
        assertEquals(2, set2.subProductCount);
        Products chain = set2.subProductList.get(1);
        assertEquals("CH-1005", chain.mfg_code);
        assertEquals("18", chain.JSONData.getJSONObject("defaults").getString("length_(inches)"));
        assertEquals("45", chain.multiHallmarkingRates.get(0).rate);

        // A cart line with one material. The whole JSON must also come back in json, as checked at
        // the end.
        JSONObject line = new JSONObject("{\"product_id\":\"1002\",\"random\":\"r-77\",\"grossWt\":\"4.548\",\"quantity\":\"2\","
                + "\"diamond\":\"EF VVS\",\"materialList\":[{\"material_type\":\"Diamond\",\"colorId\":\"1\",\"clarityId\":\"1\"}]}");
        ArrayList<Cart.Product> cart = new ArrayList<>();
        cart.add(Cart.Product.fromJson(line));
        Bundle cartBundle = new Bundle();
        cartBundle.putSerializable("cartProductList", cart);
        // The list goes through Java serialization inside the parcel, so ArrayList and
        // Cart.Product must both be Serializable.
        Cart.Product line2 = ((ArrayList<Cart.Product>) throughParcel(cartBundle).getSerializable("cartProductList")).get(0);
        assertEquals("r-77", line2.random);
        assertEquals("2", line2.quantity);
        assertEquals("1", line2.materialList.get(0).clarityId);
        assertEquals("EF VVS", new JSONObject(line2.json).getString("diamond"));
    }
}
