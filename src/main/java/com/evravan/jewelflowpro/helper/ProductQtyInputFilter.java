package com.evravan.jewelflowpro.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit of the quantity only when the resulting text is a whole number of at least
 * minQty (and at most maxQty when limitMax). Empty text is accepted, so the field can be cleared
 * while typing.
 */
public class ProductQtyInputFilter implements InputFilter {

    private final int minQty, maxQty;
    private final boolean limitMax;

    public ProductQtyInputFilter(int minQty) {
        this(minQty, 0, false);
    }

    public ProductQtyInputFilter(int minQty, int maxQty, boolean limitMax) {
        this.minQty = minQty;
        this.maxQty = maxQty;
        this.limitMax = limitMax;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int qty = Integer.parseInt(result);
            if (qty >= minQty && (!limitMax || qty <= maxQty)) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // rejected: keep the text that was there
        return dest.subSequence(dstart, dend);
    }
}
