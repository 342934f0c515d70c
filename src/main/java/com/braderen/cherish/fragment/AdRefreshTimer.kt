package com.braderen.cherish.fragment

import android.os.CountDownTimer

// Lets the main banner be shown again once the refresh interval has passed.
class AdRefreshTimer(
    interval: Long
) : CountDownTimer(interval, 1000L) {
    /**
     * Runs only at the end of the interval, letting loadBannerAd show a new native.
     */
    override fun onFinish() {
        HomeFragment.bannerShown = false
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
