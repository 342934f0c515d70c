// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (native ads only, as the app uses it).
// loadAd posts the result on the main looper: for an ad unit id internal/LocalAdServer refuses, the
// AdListener's onAdFailedToLoad(LoadAdError); otherwise a NativeAd to the forNativeAd listener. The ad's
// impression (once, via NativeAdView) fires AdListener.onAdImpression and then the paid event with the ad's
// value; its clicks fire AdListener.onAdClicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.internal.LocalAdServer;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        adListener = builder.adListener;
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
    }

    public void loadAd(AdRequest adRequest) {
        LocalAdServer.post(() -> {
            LoadAdError error = LocalAdServer.refuse(adUnitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else {
                nativeAdLoadedListener.onNativeAdLoaded(
                        new ServedNativeAd(adUnitId, LocalAdServer.serve(adUnitId), adListener));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener adListener = new AdListener() {
        };
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** A native ad as the local ad server serves it: numbered per ad unit, worth its ad unit's value. */
    private static final class ServedNativeAd extends NativeAd {
        private final String adUnitId;
        private final int number;
        private final AdListener adListener;
        private OnPaidEventListener onPaidEventListener;
        private boolean impressionRecorded;

        ServedNativeAd(String adUnitId, int number, AdListener adListener) {
            this.adUnitId = adUnitId;
            this.number = number;
            this.adListener = adListener;
        }

        @Override
        public String getHeadline() {
            return "Test ad " + number;
        }

        @Override
        public String getBody() {
            return "Native ad " + number + " of ad unit " + adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            onPaidEventListener = listener;
        }

        @Override
        public boolean recordImpression(Bundle impressionData) {
            if (impressionRecorded) {
                return false;
            }
            impressionRecorded = true;
            adListener.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(LocalAdServer.valueOf(adUnitId));
            }
            return true;
        }

        @Override
        public void performClick(Bundle clickData) {
            adListener.onAdClicked();
        }
    }
}
