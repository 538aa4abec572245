/*
 * Keeps at most one progress dialog per activity in a weak map keyed by that activity. Showing
 * replaces any earlier dialog for the screen, and hiding removes and dismisses it.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One "Please wait" progress dialog at a time per screen.
 */
public class JfLoader {
    private static final JfLoader loader = new JfLoader();
    private final Map<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static JfLoader getInstance() {
        return loader;
    }

    public void showLoader(Activity act) {
        hideLoader(act);
        // A finishing activity gets no new dialog; any old one was already dismissed above.
        if (act.isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(act);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(act, dialog);
    }

    public void hideLoader(Activity act) {
        ProgressDialog dialog = dialogs.remove(act);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
