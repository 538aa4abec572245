package com.evravan.jewelflowpro.widget.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The full-screen product view's vertical scroll container. */
public class CustomScrollView extends NestedScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
