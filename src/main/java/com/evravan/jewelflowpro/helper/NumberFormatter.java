/*
 * Every formatter goes through one private helper that fixes US symbols and half-up rounding, so
 * output uses '.' and ',' whatever the device locale. The String overloads first strip the text to
 * its numeric part.
 */
package com.evravan.jewelflowpro.helper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money and weight text. Money is grouped with commas; decimalFormat gives plain numeric text
 * that callers parse back.
 */
public class NumberFormatter {

    private static String format(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP rounds 2.5 to 3, where DecimalFormat's default half-even rounding would give 2.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** 123456.6 gives "123,457". */
    public static String convertAndFormatMoney(double value) {
        return format(value, "#,##0");
    }

    public static String convertAndFormatMoney(String value) {
        // Text such as "1,250.5 gm" is cut to "1250.5" and formats as "1,251".
        return convertAndFormatMoney(Double.parseDouble(Common.init().getNumericString(value)));
    }

    /** 123456.6 gives "123,456.60". */
    public static String convertAndFormatMoneyNoRound(double value) {
        return format(value, "#,##0.00");
    }

    /** decimalFormat(8.25, "3") gives "8.250"; "0" places give a whole number. */
    public static String decimalFormat(double value, String places) {
        // places "2" builds the pattern "0.00": the first place adds ".0" and each further one
        // adds a "0". A non-numeric places throws NumberFormatException.
        int n = Integer.parseInt(places.trim());
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < n; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return format(value, pattern.toString());
    }

    public static String decimalFormat(String value, String places) {
        return decimalFormat(Double.parseDouble(Common.init().getNumericString(value)), places);
    }
}
