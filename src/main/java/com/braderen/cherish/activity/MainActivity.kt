/*
 * Main screen built on BaseAdsActivity that also listens for Home and Recent Apps presses through
 * SystemEventWatcher. Home and Back both go through sendHomeBroadcastIfConnecting, which sends
 * home_fragment_broadcast only while the global state is CONNECTING and then finishes every
 * activity. When the base class reports its ads are finished, interstitial and native ads are
 * dispatched on the UI thread. The watcher created in onCreate is stopped in onDestroy.
 */
package com.braderen.cherish.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.braderen.cherish.R
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.base.BaseAdsActivity
import unnamed.AdsStore
import unnamed.ConnectionState
import unnamed.InterstitialAdManager
import unnamed.SystemEventWatcher

class MainActivity : BaseAdsActivity(), SystemEventWatcher.Listener {

    var systemEventWatcher: SystemEventWatcher? = null

    override fun onHomePressed() {
        sendHomeBroadcastIfConnecting()
    }

    /**
     * Recent Apps presses are ignored, so only Home and Back close the app.
     */
    override fun onRecentAppsPressed() {
    }

    override fun onAdsFinished() {
        super.onAdsFinished()
        runOnUiThread {
            InterstitialAdManager.getInstance().dispatchAd(AdsStore.AdType.INTERSTITIAL_AD, AdsStore.AdPosition.NULL)
            InterstitialAdManager.getInstance().dispatchAd(AdsStore.AdType.NATIVE_AD, AdsStore.AdPosition.NULL)
        }
    }

    private fun sendHomeBroadcastIfConnecting() {
        // Broadcast goes out only while connecting; finishAllActivities runs in either state.
        if (RiderApplication.connectionState == ConnectionState.CONNECTING) {
            // broadcast_type 1 travels with the intent so receivers of home_fragment_broadcast can
            // tell which kind of event this is.
            val intent = Intent("home_fragment_broadcast")
            intent.putExtra("broadcast_type", 1)
            sendBroadcast(intent)
        }
        finishAllActivities()
    }

    lateinit var activity: Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate, as the SplashScreen library
        // requires.
        installSplashScreen()
        // The flags are set before the base onCreate runs, so the global state already marks this
        // as the main screen during it.
        RiderApplication.mainScreenActive = true
        RiderApplication.privacyScreenActive = false
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        setContentView(R.layout.a6)
        activity = this
        // This activity is passed to the watcher both as its context and as its listener.
        systemEventWatcher = SystemEventWatcher(this, this)
    }

    override fun onDestroy() {
        systemEventWatcher?.stop()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendHomeBroadcastIfConnecting()
        }
        // After the broadcast and finishAllActivities, Back still falls through to the default key
        // handling.
        return super.onKeyDown(keyCode, event)
    }
}
