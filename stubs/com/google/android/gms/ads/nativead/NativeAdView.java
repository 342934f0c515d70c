// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAdView: the frame a native ad
// is shown in. As in GMA, the ad makes its impression once the view holding it is attached to a window,
// and a click on a registered asset view (headline, body, call to action) is the ad's click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private final View.OnClickListener clickToAd = v -> {
        if (nativeAd != null) {
            nativeAd.performClick(null);
        }
    };

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = register(headlineView, view);
    }

    public void setBodyView(View view) {
        bodyView = register(bodyView, view);
    }

    public void setCallToActionView(View view) {
        callToActionView = register(callToActionView, view);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (ad != null && isAttachedToWindow()) {
            ad.recordImpression(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.recordImpression(null);
        }
    }

    private View register(View old, View view) {
        if (old != null && old != view) {
            old.setOnClickListener(null);
            old.setClickable(false);
        }
        if (view != null) {
            view.setOnClickListener(clickToAd);
        }
        return view;
    }
}
