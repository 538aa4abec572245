// Another screen of the larger app (the product list), not part of this code.
package com.evravan.jewelflowpro;

import androidx.appcompat.app.AppCompatActivity;

public class ProductViewActivity extends AppCompatActivity {

    public interface OnProductAddToCartFromFullScreenListener {
        void onProductAddRemove(String type, int qty, int matrixPosition, String remark);
    }

    /** Set by the product list screen to hear of products added from the product screen; null unless set. */
    public static OnProductAddToCartFromFullScreenListener onProductAddToCartFromFullScreenListener;
}
