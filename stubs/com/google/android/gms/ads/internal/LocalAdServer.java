// Part of the Google Mobile Ads stand-in (not a GMA class): the local "ad server" that AdLoader and
// InterstitialAd share in place of Google's ad network.
// - It serves any ad unit id of the form ca-app-pub-<digits>/<digits>. Any other id (empty, an app id
//   ca-app-pub-...~..., a typo) is refused: the load fails with ERROR_CODE_INVALID_REQUEST, so tests make
//   an ad fail through the ads config's advertiseKey.
// - Each served ad is numbered per ad unit (1, 2, ...) and earns, per impression, the ad unit's slot
//   number (the digits after '/') modulo 100000, in micros of USD, reported as an ESTIMATED AdValue.
// - Results are delivered later on the main looper, as the real SDK calls back on the main thread.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalAdServer {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/(\\d+)");
    private static final Map<String, Integer> servedCount = new HashMap<>();

    private LocalAdServer() {
    }

    /** The load error for an ad unit id this server cannot serve, or null when it can serve it. */
    public static LoadAdError refuse(String adUnitId) {
        if (adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches()) {
            return null;
        }
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                "Invalid ad unit id: '" + adUnitId + "'", DOMAIN);
    }

    /** Numbers the next ad served for the ad unit: 1 for its first ad, 2 for the next, ... */
    public static synchronized int serve(String adUnitId) {
        Integer count = servedCount.get(adUnitId);
        int number = count == null ? 1 : count + 1;
        servedCount.put(adUnitId, number);
        return number;
    }

    /** What one impression of an ad of this (servable) ad unit earns. */
    public static AdValue valueOf(String adUnitId) {
        Matcher matcher = AD_UNIT_ID.matcher(adUnitId);
        matcher.matches();
        String slot = matcher.group(1);
        // The slot number modulo 100000 is its last five digits.
        long micros = Long.parseLong(slot.substring(Math.max(0, slot.length() - 5)));
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", micros);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
