package com.evravan.jewelflowpro.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared state: the settings loaded from assets/settings.json and the session fields.
 */
public class SingletonClass {
    private static SingletonClass instance;

    public Map<String, String> settings = new HashMap<>();

    public static synchronized SingletonClass getinstance() {
        if (instance == null) {
            instance = new SingletonClass();
        }
        return instance;
    }

    public String fetchAppName() {
        return settings.get("app_name");
    }
}
