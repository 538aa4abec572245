/*
 * Callback interface whose single method hands its implementer a PDF's Uri.
 */
package com.evravan.jewelflowpro.interfaces;

import android.net.Uri;

public interface OnPdfDownloadedListener {
    void onPdfDownloaded(Uri uri);
}
