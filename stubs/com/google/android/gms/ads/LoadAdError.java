// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError: the error a failed load reports
// (AdListener.onAdFailedToLoad, InterstitialAdLoadCallback.onAdFailedToLoad).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
