/*
 * Initialises analytics with an id built from the package name, then reports one event recording
 * whether a fixed market package is installed on the device.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LYPlatformAnalyticsUtil {
    private static final String KEY_YYH_INSTALLED = "YYH_INSTALLED";

    public static void initLy(Context context) {
        // E.g. package "com.a.b" gives "st_1027com.a.b".
        StringBuilder appid = new StringBuilder("st_1027");
        appid.append(context.getPackageName());
        Log.e("yyh_st", appid.toString());
        LYPlatformAnalytics.init(context, "YOUR_APP_KEY", appid.toString(), "appchina", "1.0.0", LYPlatformAnalytics.getDeviceId(context));
        lymap(isYyhInstalled(context));
    }


    /**
     * The package lookup throws when the package is absent; any exception counts as not installed.
     */
    public static boolean isYyhInstalled(Context context) {
        try {
            // throws when the market package is not installed
            context.getPackageManager().getPackageInfo("com.yingyonghui.market", 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static void lymap(boolean yyhInstalled) {
        Map<String, Object> map = new HashMap<String, Object>();

        if(yyhInstalled){
            map.put(KEY_YYH_INSTALLED, "installed_yyh");
        }else {
            map.put(KEY_YYH_INSTALLED,"notinstalled_yyh");
        }
        // The event name and the map key are the same constant, and the value is one of two fixed
        // strings.
        LYPlatformAnalytics.onEvent(KEY_YYH_INSTALLED, map);
    }
}
