package com.evravan.jewelflowpro.widget.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The place of the product image pager's page dots in the full-screen layout. The product images
 * belong to the larger app's screens: nothing here fills that pager or attaches these dots.
 */
public class InkPageIndicatorForViewPager2 extends View {

    public InkPageIndicatorForViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
