package com.evravan.jewelflowpro.helper;

import java.io.File;

public class ClearCacheDir {
    /**
     * Deletes everything inside dir, and dir itself when deleteSelf is true. Returns false if
     * something could not be deleted.
     */
    public static boolean deleteAllDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? deleteAllDir(child, true) : child.delete();
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }
}
