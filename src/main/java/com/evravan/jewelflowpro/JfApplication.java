/*
 * Reads settings.json from the assets when the process starts, before any activity, and copies
 * each top-level key into SingletonClass.settings as a string. It also builds the thumbnail folder
 * from the "cdn" entry, and stops the app if the file can't be read or parsed.
 */
package com.evravan.jewelflowpro;

import android.app.Application;

import com.evravan.jewelflowpro.helper.SingletonClass;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Loads the app's configuration (assets/settings.json) into SingletonClass.settings at start.
 */
public class JfApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("settings.json")) {
            byte[] bytes = new byte[in.available()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so the loop repeats until the
            // buffer sized from available() is full.
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString coerces numbers and booleans, so a value of 5 is stored as "5".
                SingletonClass.getinstance().settings.put(key, json.getString(key));
            }
            // The path is appended directly, so the cdn value must end with a slash.
            SingletonClass.getinstance().IMG_THUMB_FOLDER = SingletonClass.getinstance().settings.get("cdn") + "uploads/design_uploads/thumb_image/";
        } catch (IOException | JSONException e) {
            // The app can't run without its settings, so a missing or malformed file ends it at
            // start.
            throw new IllegalStateException("settings.json could not be read", e);
        }
    }
}
