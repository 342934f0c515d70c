// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd.
// - load(...) posts the result on the main looper: onAdFailedToLoad(LoadAdError) for an ad unit id that
//   internal/LocalAdServer refuses (empty, or not ca-app-pub-<digits>/<digits>), otherwise onAdLoaded.
// - show(activity) puts the ad's full-screen content up as a full-screen Dialog over the activity (no
//   activity is started) and then calls onAdShowedFullScreenContent, onAdImpression and the paid event
//   (the ad's own value, see LocalAdServer). A touch on the ad's text is the ad's click (onAdClicked).
// - Closing: the ad closes when its Dialog is dismissed: its "Close" button (content description
//   "Close ad"), the back key, or dialog.dismiss() - in a Robolectric test e.g.
//   ShadowDialog.getLatestDialog().dismiss(). It also closes when the activity it was shown over is
//   destroyed. Each close calls onAdDismissedFullScreenContent once.
// - An ad shows once: showing it again, or over a finishing/destroyed activity, calls
//   onAdFailedToShowFullScreenContent(AdError) instead.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.internal.LocalAdServer;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        LocalAdServer.post(() -> {
            LoadAdError error = LocalAdServer.refuse(adUnitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new ServedInterstitialAd(adUnitId, LocalAdServer.serve(adUnitId)));
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void show(Activity activity);

    /** An interstitial as the local ad server serves it: numbered per ad unit, worth its ad unit's value. */
    private static final class ServedInterstitialAd extends InterstitialAd {
        private final String adUnitId;
        private final int number;
        private FullScreenContentCallback callback = new FullScreenContentCallback() {
        };
        private OnPaidEventListener onPaidEventListener;
        private boolean shown;

        ServedInterstitialAd(String adUnitId, int number) {
            this.adUnitId = adUnitId;
            this.number = number;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            onPaidEventListener = listener;
        }

        @Override
        public void show(Activity activity) {
            if (shown) {
                failToShow(FullScreenContentCallback.ERROR_CODE_AD_REUSED, "The ad has already been shown.");
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                failToShow(FullScreenContentCallback.ERROR_CODE_APP_NOT_FOREGROUND,
                        "The activity to show the ad over is finishing.");
                return;
            }
            shown = true;
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(contentView(activity, dialog));
            // The ad closes with the activity it is shown over (the app's activities are LifecycleOwners).
            LifecycleEventObserver closeWithActivity = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing()) {
                    dialog.dismiss();
                }
            };
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(closeWithActivity);
            }
            dialog.setOnDismissListener(d -> {
                if (activity instanceof LifecycleOwner) {
                    ((LifecycleOwner) activity).getLifecycle().removeObserver(closeWithActivity);
                }
                callback.onAdDismissedFullScreenContent();
            });
            dialog.show();
            LocalAdServer.post(() -> {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(LocalAdServer.valueOf(adUnitId));
                }
            });
        }

        private void failToShow(int code, String message) {
            AdError error = new AdError(code, message, LocalAdServer.DOMAIN);
            LocalAdServer.post(() -> callback.onAdFailedToShowFullScreenContent(error));
        }

        private LinearLayout contentView(Activity activity, Dialog dialog) {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setBackgroundColor(Color.BLACK);
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setText("Test interstitial " + number + "\n" + adUnitId);
            text.setOnClickListener(v -> callback.onAdClicked());
            Button close = new Button(activity);
            close.setText("Close");
            close.setContentDescription("Close ad");
            close.setOnClickListener(v -> dialog.dismiss());
            root.addView(text);
            root.addView(close);
            return root;
        }
    }
}
