// Stand-in for the analytics SDK: it sends nothing and logs what it is given. Starting it starts
// the SDK's crash reporter (ly/CrashReporter). Only the members that the project calls.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.tendcloud.tenddata.ly.CrashReporter;

import java.util.Map;

public class LYPlatformAnalytics {
    private static final String TAG = "LYPlatformAnalytics";

    public static void init(Context context, String appKey, String appId, String channel, String version, String deviceId) {
        Log.i(TAG, "init " + appKey + " " + appId + " " + channel + " " + version + " " + deviceId);
        CrashReporter.instance = new CrashReporter(Thread.getDefaultUncaughtExceptionHandler());
        CrashReporter.enabled = true;
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.instance);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(String eventId, Map<String, Object> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }
}
