/*
 * Runs the splash screen. Once the view exists it preloads ads, requests the server list and, a
 * second later, either opens the privacy policy or tries an interstitial at the splash position.
 * Navigation onward happens by sending navigateMessage to a main-looper handler after a closed ad,
 * a failed ad, a disabled position or the end of the 8-second countdown. adHandled stops further
 * show attempts once the ad showed or failed. An AdEvent matching PrivacyPolicyActivity restarts
 * the countdown and the ad attempt, and the companion flags decide whether navigation happens at
 * all.
 */
package com.braderen.cherish.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.braderen.cherish.R
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.activity.MainActivity
import com.braderen.cherish.activity.PrivacyPolicyActivity
import com.braderen.cherish.bean.VpnServerBean
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdEvent
import unnamed.AdsLoader
import unnamed.AdsStore
import unnamed.BaseAdsFragment
import unnamed.ConfigRepository
import org.greenrobot.eventbus.EventBus
import unnamed.InterstitialAdManager
import unnamed.ServerListListener
import unnamed.SplashBinding
import org.greenrobot.eventbus.Subscribe

class SplashFragment : BaseAdsFragment() {
    /**
     * Set in onViewCreated; a navigate message handled earlier throws
     * UninitializedPropertyAccessException, which the handler's catch block prints.
     */
    private lateinit var mNavController: NavController
    private var binding: SplashBinding? = null
    /**
     * Set by the countdown's ticks and cleared when it finishes; while true, onViewCreated
     * schedules neither the ad nor the privacy screen.
     */
    private var countdownRunning = false
    /**
     * Becomes true when the splash ad shows or fails, after which onAdLoaded and showSplashAdNow
     * make no further show attempt for an enabled position.
     */
    private var adHandled = false
    private var adPosition: AdsStore.AdPosition = AdsStore.AdPosition.SPLASH_AD
    /**
     * The what code of the only message the handler acts on.
     */
    private val navigateMessage = 32
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Resets the shared companion flags on each creation, so a value left by an earlier splash
        // does not carry over.
        navigateOnTimeout = true
        splashAllowed = true
        RiderApplication.tunnelRequested = false
        // firstSplash is process-wide: the first splash after launch uses SPLASH_AD and every
        // later one SPLASH_HOT_AD.
        if (RiderApplication.firstSplash) {
            RiderApplication.firstSplash = false
            adPosition = AdsStore.AdPosition.SPLASH_AD
        } else {
            adPosition = AdsStore.AdPosition.SPLASH_HOT_AD
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = SplashBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The timer is cancelled with the view, since its onFinish reaches the binding through
        // showSplashAdNow.
        countDownTimer.cancel()
        binding = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(messageEvent: AdEvent) {
        // An event matching PrivacyPolicyActivity, while a context exists, restarts the 8-second
        // countdown from full and retries the ad a second later.
        if (messageEvent.matches(
                PrivacyPolicyActivity::class.java
            ) && context != null
        ) {
            countDownTimer.cancel()
            countDownTimer.start()
            handler.postDelayed({ this.showSplashAdNow() }, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preloadAds()
        initVpnServers()
        mNavController = findNavController()
        if (!countdownRunning) {
            // is_first_install defaults to true here, so with no stored value the privacy policy
            // opens instead of the ad.
            if (!MMKV.defaultMMKV().getBoolean("is_first_install", true)) {
                handler.postDelayed({ this.showSplashAdNow() }, 1000)
            } else {
                handler.postDelayed({ this.openPrivacyPolicy() }, 1000)
            }
        }
    }

    override fun onAdLoaded(
        adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?
    ) {
        super.onAdLoaded(adCachePosition, position, type)
        // A load arriving while privacyScreenActive is set, or after the ad was handled, is not
        // shown.
        if (!RiderApplication.privacyScreenActive && !this.adHandled) {
            showSplashAdNow()
        }
    }

    override fun onAdFailed(
        adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?
    ) {
        super.onAdFailed(adCachePosition, position, type)
        // Marks the ad handled, queues a new interstitial load for the same position after 1.2
        // seconds if still attached, and sends the navigate message at once without waiting for
        // that load.
        adHandled = true
        if (context != null) {
            handler.postDelayed({
                if (activity != null) {
                    position?.also {
                        InterstitialAdManager.getInstance().dispatchAd(AdsStore.AdType.INTERSTITIAL_AD, it)
                    }
                }
            }, 1200)
        }
        handler.sendEmptyMessage(navigateMessage)
    }

    override fun onAdShowed(
        adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?
    ) {
        super.onAdShowed(adCachePosition, position, type)
        // Callbacks for other positions leave adHandled unchanged.
        if (position == adPosition) adHandled = true
    }

    override fun onAdClosed(
        adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?
    ) {
        super.onAdClosed(adCachePosition, position, type)
        // The splash ad is done once it is closed: go on to Home.
        if (position == adPosition) handler.sendEmptyMessage(navigateMessage)
    }

    private fun preloadAds() {
        AdsLoader.getInstance().preload()
    }

    private fun initVpnServers() {
        // Does nothing while the fragment has no context.
        context?.also {
            ConfigRepository.getInstance().initialize(it)
            ConfigRepository.getInstance().getServerList(it, ServerCallback())
        }
    }

    private class ServerCallback : ServerListListener {
        override fun onSuccess(list: List<VpnServerBean>) {
            // A fetched list posts an AdEvent for MainActivity; a failure posts nothing.
            EventBus.getDefault().post(AdEvent(true, MainActivity::class.java))
        }

        override fun onFailure() {
        }
    }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Acts only on navigateMessage with a stored is_first_install of false, where false is
            // also the default when the key is absent; only then is privacyScreenActive set.
            if (msg.what == navigateMessage && !MMKV.defaultMMKV().getBoolean("is_first_install", false)) {
                RiderApplication.privacyScreenActive = true
                try {
                    if (Companion.splashAllowed) {
                        // Navigates to h_ as single top and pops the back stack up to and
                        // including jo.
                        mNavController.navigate(
                            R.id.h_,
                            null,
                            NavOptions.Builder().setLaunchSingleTop(true)
                                .setPopUpTo(R.id.jo, true).build()
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs 8 seconds in 1-second ticks. countdownRunning is true while ticking and false again once
     * the timer ends.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(8000, 1000) {
        override fun onFinish() {
            countdownRunning = false
            showSplashAdNow()
            // Navigates a second after the ad attempt, but only while the shared navigateOnTimeout
            // flag is set.
            if (Companion.navigateOnTimeout) {
                handler.sendEmptyMessageDelayed(navigateMessage, 1000)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Each tick keeps countdownRunning true until onFinish clears it.
            countdownRunning = true
        }
    }

    private fun showSplashAdNow() {
        // With a disabled position no ad is tried and navigation follows after 1 second. The delay
        // is posted through splashImage, so nothing happens without a view.
        if (!AdsStore.isEnabled(adPosition)) {
            if (binding != null && binding!!.splashImage != null) {
                binding!!.splashImage.postDelayed({
                    handler.sendEmptyMessage(
                        navigateMessage
                    )
                }, 1000)
            }
            return
        }
        // The show is attempted a second later and only if the fragment still has an activity when
        // the delay ends.
        if (!adHandled && binding != null && binding!!.splashImage != null) {
            binding!!.splashImage.postDelayed({
                if (activity != null) {
                    InterstitialAdManager.getInstance()
                        .showInterstitialWithCache(requireActivity(), adPosition)
                }
            }, 1000)
        }
    }

    private fun openPrivacyPolicy() {
        // Set before launching, which keeps onAdLoaded from showing the splash ad while the policy
        // screen is up.
        RiderApplication.privacyScreenActive = true
        context?.also {
            startActivity(Intent(it, PrivacyPolicyActivity::class.java))
        }
    }

    companion object {
        /**
         * Process-wide flags reset to true in each onCreate; navigateOnTimeout gates the
         * countdown's navigation and splashAllowed gates the handler's navigate call.
         */
        var navigateOnTimeout = true
        var splashAllowed = true
    }
}
