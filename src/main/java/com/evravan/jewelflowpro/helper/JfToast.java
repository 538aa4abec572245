package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at once; callers never call show() themselves.
 */
public class JfToast {
    public static Toast makeText(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }
}
