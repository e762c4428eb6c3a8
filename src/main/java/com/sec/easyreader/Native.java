/*
 * Loads the easyreader native library and exposes its two ad unit ID lookups to Java.
 */
package com.sec.easyreader;

import android.content.Context;

public class Native {
    static {
        System.loadLibrary("easyreader");
    }
    
    public static native String getBannerAdUnitId(Context context);
    public static native String getInterstitialAdUnitId(Context context);
}
