// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAd: a loaded native ad. The
// stand-in's ads come from AdLoader (served by internal/LocalAdServer); NativeAdView records their
// impression and clicks through recordImpression/performClick, which fire the AdLoader's AdListener and
// the paid event.
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

import com.google.android.gms.ads.OnPaidEventListener;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    /** Records the ad's impression; true the first time, false when it was already recorded. */
    public abstract boolean recordImpression(Bundle impressionData);

    public abstract void performClick(Bundle clickData);

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
