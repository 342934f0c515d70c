// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener: the callbacks of an AdLoader's
// native ads. As in GMA, every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
