package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One "Please wait" progress dialog at a time.
 */
public class JfLoader {
    private static final JfLoader loader = new JfLoader();
    private ProgressDialog dialog;

    public static JfLoader getInstance() {
        return loader;
    }

    public void showLoader(Activity act) {
        hideLoader(act);
        if (act.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(act);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideLoader(Activity act) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
