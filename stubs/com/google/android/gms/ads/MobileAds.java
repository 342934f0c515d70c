// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the ads SDK cannot be had here).
// initialize(Context) and setAppVolume(float) as the app calls them; the stand-in serves ads locally
// (see internal/LocalAdServer), so initializing only records the application context and the volume.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static Context sAppContext;
    private static float sAppVolume = 1.0f;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        sAppContext = context.getApplicationContext();
    }

    /** Volume for ads that play sound, 0 (muted) to 1 (full); out-of-range values are refused as in GMA. */
    public static void setAppVolume(float volume) {
        if (volume < 0.0f || volume > 1.0f) {
            throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        }
        sAppVolume = volume;
    }
}
