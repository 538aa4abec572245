// Stand-in for com.flipboard.bottomsheet.BottomSheetLayout (Flipboard's bottomsheet-core library,
// not served by any registry here): only the members this app calls, written from its callers.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout laid over the screen content. showWithSheetView shows a view as a sheet at the
 * bottom, over a dim background that dismisses it on tap; dismissSheet removes it.
 */
public class BottomSheetLayout extends FrameLayout {

    private View dim, sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View view) {
        dismissSheet();
        dim = new View(getContext());
        dim.setBackgroundColor(0x80000000);
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = view.getLayoutParams();
        int height = given != null ? given.height : LayoutParams.WRAP_CONTENT;
        // taps on the sheet must not fall through to the dim background
        view.setClickable(true);
        sheetView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeView(sheetView);
            removeView(dim);
            sheetView = null;
            dim = null;
        }
    }
}
