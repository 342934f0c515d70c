/*
 * Shows a post-connection report screen with stored server details, a session timer, live speeds
 * and a native ad slot. onCreate fills the views from the "vpn_connection_info" MMKV store,
 * registers a broadcast receiver and adds itself as a VpnStatus byte-count listener; onDestroy
 * removes both. Each byte-count callback updates the speed icons and texts on the main thread.
 * refreshNativeAd runs on every resume and again after each native load or failure until an ad is
 * shown. It takes a ready ad from the connected cache, or from the disconnect cache when
 * disconnected or after a failure, and otherwise asks InterstitialAdManager to dispatch one.
 * finish() may show a cached interstitial, depending on a stored config value, before closing.
 */
package com.braderen.cherish.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.braderen.cherish.R
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.base.BaseAdsActivity
import com.braderen.cherish.fragment.HomeFragment
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.Random
import unnamed.AdsStore.AdCachePosition
import unnamed.AdsStore.AdPosition
import unnamed.AdsStore.AdType
import unnamed.AdsStore
import unnamed.AppState
import unnamed.AppUtils
import unnamed.ConnectionState
import unnamed.FlagLoader
import unnamed.InterstitialAdManager
import unnamed.AdCache
import unnamed.PlaceholderBuilder
import unnamed.PlaceholderController
import unnamed.SpeedLevels
import unnamed.TemplateStyle
import unnamed.ActivityServerConnectResultBinding

/**
 * Implements ByteCountListener so VpnStatus can push traffic deltas into updateByteCount while the
 * screen exists.
 */
class ServerConnectResultActivit : BaseAdsActivity(), VpnStatus.ByteCountListener {
    private var binding: ActivityServerConnectResultBinding? = null
    private var placeholderController: PlaceholderController? = null
    private var currentAd: AdCache.CachedAd? = null

    private var showType: Int = 0


    /**
     * Set by onAdFailed and never cleared here, so after any failure the disconnect cache is also
     * tried while still connected.
     */
    private var adFailed = false
    /**
     * Once true, onAdLoaded and onAdFailed stop calling refreshNativeAd, but onResume still calls
     * it.
     */
    private var nativeAdDisplayed = false
    /**
     * Ensures the home state refresh in finish runs at most once, even when the close button, back
     * key and close broadcast all reach finish.
     */
    private var reportHandled = false
    
    /**
     * Records which cache supplied the ad currently shown.
     */
    private var lastAdPosition: AdCachePosition? = AdCachePosition.NATIVE_CONNECTED
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extra gives 0.
        showType = intent.getIntExtra("extra_show_type", 0)
        binding = ActivityServerConnectResultBinding.inflate(
            layoutInflater
        )
        // binding was assigned just above, so the non-null assertion holds here.
        setContentView(binding!!.getRoot())

        registerMsgReceiver()
        setupViews()
        // Added after setupViews, so the first updateByteCount already finds the binding set.
        VpnStatus.addByteCountListener(this)
    }


    private fun registerMsgReceiver() {
        msgReceiver = MsgReceiver()
        val filter = IntentFilter().apply {
            // onReceive acts on the report and timer actions; the statistics action matches no
            // branch there.
            addAction("f_connect_report_broadcast")
            addAction("free_connect_time_broadcast")
            addAction("free_connect_data_statistics")
        }
        registerReceiver(msgReceiver, filter)
    }

    private fun setupViews() {
        binding?.placeholderLayout?.let {
            it.visibility = View.VISIBLE

            // The placeholder starts on its own and stays visible until refreshNativeAd stops it,
            // either because an ad was shown or because the position is disabled.
            placeholderController = PlaceholderBuilder.of(it)
            .layoutId(R.layout.bk)
            .delayMillis(1_000)
            .autoStart(true)
            .angle(30)
            .build()
        }
        binding?.reportCard?.reportTitle?.text = "Connect Report"
        binding?.reportCard?.closeButton?.setOnClickListener {
            finish()
        }

        val mmkv: MMKV = MMKV.mmkvWithID("vpn_connection_info")
        val flagRaw = mmkv.decodeString("image")
        // A missing "image" value sends the literal "NULL" to FlagLoader instead of null.
        val flag = flagRaw
            ?.lowercase(Locale.getDefault())
            ?: "NULL"
        binding?.flagImage?.let {
            FlagLoader.instance.loadFlag(
                this,
                it,
                flag
            )
        }
        binding?.cityText?.text = mmkv.decodeString("city")?:"NULL"
        val ip = mmkv.decodeString("ip")
        binding?.ipText?.text = ip
        val r = Random()
        val ping: Int = mmkv.decodeInt("ping",1000)
        // The shown ping is random, not measured. A stored 120 gives nextInt(120) in 0..119, plus
        // 15, so 15..134 ms. A stored 0 uses a bound of 300, giving 15..314, and a missing key
        // defaults to 1000, giving 15..1014.
        val randomPing = r.nextInt(if (ping==0) 300 else ping) + 15
        binding?.pingText?.text = "$randomPing ms"

        // nextInt(35) plus 15 gives a loss of 15..49 percent.
        val randomLoss = r.nextInt(35) + 15
        binding?.lossText?.text = "${randomLoss}%"
        resetTimerText()
    }
    override fun onDestroy() {
        // Undoes the registrations made in onCreate. msgReceiver is null only if onCreate never
        // reached registerMsgReceiver.
        msgReceiver?.let { unregisterReceiver(it) }
        VpnStatus.removeByteCountListener(this)
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        // After a native ad click the container is hidden. onResume calls refreshNativeAd, which
        // makes the container visible again when the position is enabled.
        if (nativeAdClicked) {
            binding?.nativeAdContainer?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        refreshNativeAd()
    }
    override fun onBackPressed() {
        finish()
    }
    override fun finish() {
        // With the default of 100, neither interstitial branch below runs. A value of 80 shows one
        // only when no launch is pending, and 90 only when connected, so at most one branch fires
        // per call.
        val dailyMaxAdsShow: Int = MMKV.mmkvWithID("app_config_setting").decodeInt("user_daily_max_ads_show",100)
        if (dailyMaxAdsShow==80&&!RiderApplication.launchPending){
            InterstitialAdManager.getInstance().showInterstitialWithCache(this, AdPosition.CONNECT_INTER_AD)
            RiderApplication.launchPending = false
        }
        if (dailyMaxAdsShow==90&&RiderApplication.connectionState === ConnectionState.CONNECTED){
            InterstitialAdManager.getInstance().showInterstitialWithCache(this, AdPosition.CONNECT_INTER_AD)
        }

        if (!reportHandled) {
            reportHandled = true
            // Refreshes home only while connected. The guard is still set when disconnected, so a
            // later finish never refreshes.
            if (RiderApplication.connectionState === ConnectionState.CONNECTED) {
                HomeFragment.refreshState(false)
            }
        }
        super.finish()
    }

    private fun showReportAdOnUi() {
        // Ad dispatch is wrapped in runOnUiThread, so callers need not be on the main thread.
        runOnUiThread { showReportAd() }
    }

    override fun updateByteCount(
        inBytes: Long,
        outBytes: Long,
        diffIn: Long,
        diffOut: Long
    ) {
        // Views must be touched on Main, and lifecycleScope cancels pending updates once the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {


            binding?.downloadIcon?.apply {
                // diffIn and diffOut are per-interval deltas, not totals. SpeedLevels maps each
                // one to a drawable level for the icon.
                setImageLevel(SpeedLevels.toLevel(diffIn))
            }
            binding?.uploadIcon?.apply {
                setImageLevel(SpeedLevels.toLevel(diffOut))
            }


            // formatSpeed returns the number and unit separately so they fill two text views.
            val (downNumber, downUnit) = AppUtils.formatSpeed(diffIn)
            binding?.downloadSpeedText?.text = downNumber
            binding?.downloadUnitText?.text = downUnit

            val (upNumber, upUnit) = AppUtils.formatSpeed(diffOut)
            binding?.uploadSpeedText?.text = upNumber
            binding?.uploadUnitText?.text = upUnit
        }
    }

    private fun resetTimerText() {
        binding?.timerText?.text = AppState.formattedTime
    }

    /**
     * Visibility is reset on every call, so it is also what restores the container that onPause
     * hid after a click.
     */
    private fun refreshNativeAd() {

        // No native ad is shown or requested while an interstitial ad is showing.
        if (RiderApplication.interstitialShowing) return
        val currentAdPosition = AdPosition.CONNECT_REPORT_AD
        val isEnabled: Boolean = AdsStore.isEnabled(currentAdPosition)
        if (!isEnabled) {
            placeholderController?.let {
                it.stop()
                binding?.placeholderLayout?.visibility = View.GONE
            }
            binding?.nativeAdContainer?.visibility = View.GONE
            return
        }
        binding?.nativeAdContainer?.visibility = View.VISIBLE

        // Both caches are checked before either branch runs.
        val hasConnectedAd: Boolean = AdCache.hasCachedAd(AdCachePosition.NATIVE_CONNECTED)
        val hasDisconnectAd: Boolean = AdCache.hasCachedAd(AdCachePosition.NATIVE_DISCONNECT)

        if (hasConnectedAd) {
            currentAd = (AdCache.getCachedAd(AdCachePosition.NATIVE_CONNECTED))
            // An ad is used only when present, finished loading and not yet shown. Otherwise a
            // fresh dispatch is requested.
            if (currentAd?.nativeBean?.nativeAd!= null&&currentAd?.nativeBean?.isFinish()==true&&currentAd?.nativeBean?.isShowed()!=true) {
                binding?.nativeAdContainer?.visibility = View.VISIBLE
                binding?.nativeAdView?.visibility = View.VISIBLE
                lastAdPosition = AdCachePosition.NATIVE_CONNECTED
                // The ad comes from the connected cache but is tagged with the report position.
                currentAd?.nativeBean?.nativeAdLoader?.setShowPosition(currentAdPosition)

                val nativeAd = currentAd?.nativeBean?.nativeAd
                val builder = TemplateStyle.Builder().build()
                // Falls back to button status 2 when the bean gives none.
                builder.setButtonStatus(currentAd?.nativeBean?.adButtonStatus?:2)
                builder.setLayoutStyle(5)
                binding?.nativeAdView?.setStyles(builder)
                binding?.nativeAdView?.setNativeAd(nativeAd)
                placeholderController?.let {
                    it.stop()
                    binding?.placeholderLayout?.visibility = View.GONE
                }
                nativeAdDisplayed = true
                return
            }
            // If the connected cache held an unusable ad, a request is dispatched and the
            // disconnect branch below may still run. With neither branch taken, nothing is
            // requested.
            showReportAdOnUi()
        }

        // Fall back to the disconnect cache when disconnected or after a native ad failed
        if (hasDisconnectAd&&(RiderApplication.connectionState == ConnectionState.DISCONNECTED||adFailed)) {
            currentAd = (AdCache.getCachedAd(AdCachePosition.NATIVE_DISCONNECT))
            // Same readiness test as the connected branch, applied to the disconnect cache.
            if (currentAd?.nativeBean?.nativeAd!= null&&currentAd?.nativeBean?.isFinish()==true&&currentAd?.nativeBean?.isShowed()!=true) {
                binding?.nativeAdContainer?.visibility = View.VISIBLE
                binding?.nativeAdView?.visibility = View.VISIBLE
                lastAdPosition = AdCachePosition.NATIVE_DISCONNECT
                currentAd?.nativeBean?.nativeAdLoader?.setShowPosition(currentAdPosition)
                val nativeAd = currentAd?.nativeBean?.nativeAd
                val builder = TemplateStyle.Builder().build()
                builder.setButtonStatus(currentAd?.nativeBean?.adButtonStatus?:2)
                builder.setLayoutStyle(5)
                binding?.nativeAdView?.setStyles(builder)

                binding?.nativeAdView?.setNativeAd(nativeAd)
                placeholderController?.let {
                    it.stop()
                    binding?.placeholderLayout?.visibility = View.GONE
                }
                nativeAdDisplayed = true
                return
            }
            // This can dispatch a second request in the same call when the first branch already
            // requested one.
            showReportAdOnUi()
        }

    }
    inner class MsgReceiver : BroadcastReceiver() {
        /**
         * A report broadcast closes the screen only when its close extra is true. The timer
         * broadcast just re-reads AppState.formattedTime.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("f_connect_report_broadcast" == action) {
                if (intent.getBooleanExtra("f_connect_report_close", false)) {
                    finish()
                }
            }else if ("free_connect_time_broadcast" == action) {
                resetTimerText()
            }
        }
    }
    private var msgReceiver: MsgReceiver? = null
    companion object{
        /**
         * Requests a native ad for the report position. InterstitialAdManager decides how it is
         * loaded.
         */
        private fun showReportAd() {
            InterstitialAdManager.Companion.getInstance()
                .dispatchAd(AdType.NATIVE_AD, AdPosition.CONNECT_REPORT_AD)
        }

        private fun showAd(type: AdType, position: AdPosition) {
            InterstitialAdManager.getInstance().dispatchAd(type, position)
        }
    }

    override fun onAdClicked(
        adCachePosition: AdCachePosition,
        adPosition: AdPosition,
        adType: AdType
    ) {
        super.onAdClicked(adCachePosition, adPosition, adType)
        if (adType == AdType.NATIVE_AD) {
            // Stays true for the rest of the activity, so every later onPause hides the ad
            // container.
            nativeAdClicked = true
        }
    }
    private var nativeAdClicked = false

    override fun onAdFailed(
        adCachePosition: AdCachePosition,
        adPosition: AdPosition,
        adType: AdType?
    ) {
        super.onAdFailed(adCachePosition, adPosition, adType)
        // Any ad type sets the flag, but only native failures retry refreshNativeAd.
        adFailed = true
        if (!nativeAdDisplayed && adType == AdType.NATIVE_AD) {
            refreshNativeAd()
        }
    }

    override fun onAdLoaded(
        adCachePosition: AdCachePosition,
        adPosition: AdPosition,
        adType: AdType
    ) {
        super.onAdLoaded(adCachePosition, adPosition, adType)
        if (!nativeAdDisplayed && adType == AdType.NATIVE_AD) {
            refreshNativeAd()
        }
    }
    override fun onAdShowed(
        adCachePosition: AdCachePosition,
        adPosition: AdPosition,
        adType: AdType
    ) {
        super.onAdShowed(adCachePosition, adPosition, adType)
        // Uses the main looper, so the re-dispatch 1.5 s after any ad is shown runs on the UI
        // thread with that ad's type and position.
        Handler(Looper.getMainLooper()).postDelayed({
            showAd(adType, adPosition)
        }, 1500)
    }
}
