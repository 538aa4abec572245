package com.evravan.jewelflowpro;

import com.evravan.jewelflowpro.helper.SingletonClass;

public class Constants {
    /** "light" = dark status bar icons, for the light status bar colour. */
    public static String status_bar_style = "light";

    public static String getCompanyCode() {
        return SingletonClass.getinstance().settings.get("company_code");
    }
}
