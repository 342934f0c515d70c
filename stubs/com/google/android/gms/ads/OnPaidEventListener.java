// Stand-in for Google Mobile Ads' com.google.android.gms.ads.OnPaidEventListener: told the ad's value when
// the ad makes its impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
