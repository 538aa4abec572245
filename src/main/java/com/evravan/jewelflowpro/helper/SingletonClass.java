package com.evravan.jewelflowpro.helper;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared state: the settings loaded from assets/settings.json and the session fields.
 * The session defaults are those of a signed-out user browsing the design master.
 */
public class SingletonClass {
    private static SingletonClass instance;

    public Map<String, String> settings = new HashMap<>();

    public static final String BUCKET_NAME = "jewelflow-uploads";
    /** Address of the product thumbnails: the "cdn" setting + the thumb folder (set by JfApplication). */
    public String IMG_THUMB_FOLDER = "";

    /** "0" = signed out, "1" = signed in. */
    public String loginFlag = "0";
    public String userId = "";
    /** e.g. "salesperson"; a salesperson also sends session_id with cart calls. */
    public String userType = "";
    public String session_id = "";
    /** "design_master" or "inventory_master". */
    public String whichMaster = "design_master";
    public String user_slab_id = "";
    /** "0" hides the labour section and the material section of a product. */
    public String show_wastage = "1";
    public String show_material = "1";

    public int cartCount = 0;
    public int shortlistCount = 0;
    public String totalWt = "0.00";
    public ArrayList<String> in_cart_id_list_design = new ArrayList<>();
    public ArrayList<String> in_cart_id_list_inventory = new ArrayList<>();
    public ArrayList<String> in_wishList_id_list_design = new ArrayList<>();
    public ArrayList<String> in_wishList_id_list_inventory = new ArrayList<>();

    /** Set after a product is added or edited so the product screens reload. */
    public boolean reload_fsv_new_product = false;
    public boolean reload_matrix_new_product = false;

    public static synchronized SingletonClass getinstance() {
        if (instance == null) {
            instance = new SingletonClass();
        }
        return instance;
    }

    public String fetchAppName() {
        return settings.get("app_name");
    }

    /**
     * The "highlight_color" setting as decimal red, green and blue strings.
     */
    public String[] fetchhighLightColor() {
        int c = JfColors.get("highlight_color");
        return new String[]{"" + Color.red(c), "" + Color.green(c), "" + Color.blue(c)};
    }

    public int getNavFgColor() {
        return JfColors.get("nav_bar_foreground_color");
    }

    public int getNavBgColor() {
        return JfColors.get("nav_bar_bg_color");
    }

    public int getBtnPrimaryColor() {
        return JfColors.get("btn_primary_color");
    }

    public int getBtnForePrimaryColor() {
        return JfColors.get("btn_primary_foreground_color");
    }
}
