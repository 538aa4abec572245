package com.evravan.jewelflowpro.helper;

import android.graphics.Color;

/**
 * Theme colours: "#RRGGBB" values of assets/settings.json.
 */
public class JfColors {
    public static int get(String key) {
        return Color.parseColor(SingletonClass.getinstance().settings.get(key));
    }
}
