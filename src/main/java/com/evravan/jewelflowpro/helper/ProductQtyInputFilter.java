package com.evravan.jewelflowpro.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the quantity field to whole numbers. The minimum and the available cap are applied by the
 * quantity stepper; a quantity typed in the input sheet is written as-is.
 */
public class ProductQtyInputFilter implements InputFilter {

    public ProductQtyInputFilter(int minQty) {
    }

    public ProductQtyInputFilter(int minQty, int maxQty, boolean limitMax) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(source.charAt(i))) {
                return dest.subSequence(dstart, dend);
            }
        }
        return null;
    }
}
