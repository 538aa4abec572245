package com.evravan.jewelflowpro.widget.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose pages differ in height. Unless its height is fixed (e.g. inside a scroll
 * view), it takes the height of the current page, and measures again when the page changes.
 */
public class CustomPager extends ViewPager {

    private static Field positionField;

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The first pass creates the pages; then the current one is measured at its own height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View page = currentPage();
            if (page != null) {
                int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View currentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isDecor && pageOf(lp) == getCurrentItem()) {
                return child;
            }
        }
        return null;
    }

    // ViewPager keeps each page's adapter position in a package-private LayoutParams field.
    private static int pageOf(LayoutParams lp) {
        try {
            if (positionField == null) {
                positionField = LayoutParams.class.getDeclaredField("position");
                positionField.setAccessible(true);
            }
            return positionField.getInt(lp);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }
}
