package com.evravan.jewelflowpro.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the quantity field to whole numbers between minQty and, when limitMax is set, maxQty. A
 * whole new text (setText, as the input sheet and the stepper write it) that is empty or out of
 * bounds becomes the nearest bound; an edit of part of the text that would leave it so is refused.
 */
public class ProductQtyInputFilter implements InputFilter {
    private final int minQty;
    private final int maxQty;
    private final boolean limitMax;

    public ProductQtyInputFilter(int minQty) {
        this(minQty, Integer.MAX_VALUE, false);
    }

    public ProductQtyInputFilter(int minQty, int maxQty, boolean limitMax) {
        this.minQty = minQty;
        this.maxQty = maxQty;
        this.limitMax = limitMax;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(source.charAt(i))) {
                return dest.subSequence(dstart, dend);
            }
        }
        String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        long qty = text.isEmpty() ? Long.MIN_VALUE : text.length() > 18 ? Long.MAX_VALUE : Long.parseLong(text);
        long bounded = Math.max(qty, minQty);
        if (limitMax) {
            bounded = Math.min(bounded, maxQty);
        }
        if (bounded == qty) {
            return null;
        }
        if (dstart > 0 || dend < dest.length()) {
            return dest.subSequence(dstart, dend);
        }
        return String.valueOf(bounded);
    }
}
