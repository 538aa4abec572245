/*
 * Fetches the full product list for the configured company, picks one entry by the index the
 * launching intent carries, and hands it, with all of the intent's extras, to a FullScreenFragment
 * in fullscreen_container. Before the request, onCreate sets up the toolbar and copies whichMaster
 * into SingletonClass. The request runs only on a first creation, because a recreated activity
 * already has its fragment. The cart and shortlist menu icons are kept in static fields, and their
 * badges are filled from SingletonClass's counts.
 */
package com.evravan.jewelflowpro;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.fragment.FullScreenFragment;
import com.evravan.jewelflowpro.helper.Common;
import com.evravan.jewelflowpro.helper.JfServer;
import com.evravan.jewelflowpro.helper.JfToast;
import com.evravan.jewelflowpro.helper.JfToolbar;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.models.Products;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's start: loads the product list from the server and shows the product at the intent's
 * matrix_position (0 by default) in a FullScreenFragment.
 */
public class FullScreenActivity extends AppCompatActivity {

    /** The menu's cart and shortlist icons, whose badge shows the count. */
    public static LayerDrawable cartIcon, shortListIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        new JfToolbar().setUp(this, null, SingletonClass.getinstance().fetchAppName(), 0, 0);
        // Only a passed value replaces whichMaster; without the extra, the value already held in
        // SingletonClass stays.
        if (getIntent().getStringExtra("whichMaster") != null) {
            SingletonClass.getinstance().whichMaster = getIntent().getStringExtra("whichMaster");
        }
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            loadProducts();
        }
    }

    private void loadProducts() {
        NetworkCommunication communication = new NetworkCommunication(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", Constants.getCompanyCode());
        // The server marks the signed-in user's designs already in the cart or wishlist.
        if (SingletonClass.getinstance().loginFlag.equals("1")) {
            // Sent only when loginFlag is exactly "1"; otherwise the request carries the company
            // code alone.
            params.put("user_id", SingletonClass.getinstance().userId);
        }
        // onRequestStart does nothing here, so this screen shows no loading indicator while the
        // request runs.
        JfServer.request(this, communication.Server + communication.Folder + "Product/get_products", params, "FullScreenActivity", "get_products", new JfServer.onJfSResponse() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray products = new JSONObject(response).getJSONArray("products");
                    // The index picks from the whole list, so it must lie within it: with three
                    // products, matrix_position 5 makes getJSONObject throw a JSONException and
                    // the server error toast is shown instead of a product.
                    int position = getIntent().getIntExtra("matrix_position", 0);
                    // An intent with no extras gets an empty bundle, so newInstance always
                    // receives a non-null one.
                    Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
                    // commitAllowingStateLoss lets the transaction go through when the response
                    // arrives after the activity has saved its state, where commit would throw an
                    // IllegalStateException.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fullscreen_container, FullScreenFragment.newInstance(Products.fromJson(products.getJSONObject(position)), extras))
                            .commitAllowingStateLoss();
                } catch (JSONException e) {
                    JfToast.makeText(FullScreenActivity.this, "Server error, Please try after some time", 1);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed request leaves the container empty; nothing here retries it.
                JfToast.makeText(FullScreenActivity.this, "Could not load the products", 1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_full_screen, menu);
        // The menu's icons must be layer-list drawables, or these casts throw a
        // ClassCastException; the badge is drawn into that layer drawable.
        cartIcon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();
        shortListIcon = (LayerDrawable) menu.findItem(R.id.action_shortlist).getIcon();
        // The counts are passed as strings, so a cart count of 3 becomes "3".
        Common.init().setFsvCartBadgeCount(this, cartIcon, SingletonClass.getinstance().cartCount + "", "fullScreen");
        Common.init().setFsvCartBadgeCount(this, shortListIcon, SingletonClass.getinstance().shortlistCount + "", "fullScreen");
        return true;
    }
}
