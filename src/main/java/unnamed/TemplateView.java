/*
 * Builds a vertical headline, body and button stack inside a NativeAdView in code, then registers
 * those views with the NativeAdView according to the current TemplateStyle. setStyles re-registers
 * them whenever the style changes. setNativeAd fills the texts and then binds the ad, so the ad
 * tracks the views that applyStyles set last.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The native ad view: shows the ad's headline, body and call-to-action button inside a
 * NativeAdView, which records the ad's impression and clicks. With button status 2 (the config's
 * default) the headline, body and button all open the ad; with any other status only the button
 * does.
 */
public class TemplateView extends FrameLayout {
    private final NativeAdView nativeAdView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;
    /**
     * The default style has button status 2, so until setStyles is called the headline, body and
     * button are all registered as ad assets.
     */
    private TemplateStyle styles = new TemplateStyle.Builder().build();
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nativeAdView = new NativeAdView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
        bodyView = new TextView(context);
        callToActionView = new Button(context);
        content.addView(headlineView);
        content.addView(bodyView);
        content.addView(callToActionView);
        nativeAdView.addView(content);
        addView(nativeAdView);
        applyStyles();
    }

    public void setStyles(TemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        // The text views are filled before the ad is bound; a null ad throws NullPointerException
        // at getHeadline.
        nativeAdView.setNativeAd(nativeAd);
    }

    private void applyStyles() {
        boolean wholeAdOpens = styles.getButtonStatus() == 2;
        // Passing null unregisters the headline and body, so with a status of, say, 1, tapping
        // them is not an ad click.
        nativeAdView.setHeadlineView(wholeAdOpens ? headlineView : null);
        nativeAdView.setBodyView(wholeAdOpens ? bodyView : null);
        nativeAdView.setCallToActionView(callToActionView);
    }
}
