package unnamed

import com.braderen.cherish.RiderApplication
import com.braderen.cherish.adutil.adsbean.InterstitialAdBean
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

/**
 * Loads one interstitial ad for the bean and keeps the bean's flags and its cache entry in step with
 * the ad callbacks, as AdmobNativeAdLoader does for natives.
 */
class InterstitialAdLoader(private val mInterstitialAdBean: InterstitialAdBean) {

    private lateinit var mAdId: String
    private var showPosition = AdsStore.AdPosition.NULL
    /**
     * Both start as NULL. load sets adPosition from the bean, while showPosition changes only
     * through onAdShown.
     */
    private var adPosition = showPosition

    fun load() {
        // Caching the bean before the request marks this slot as loading, so InterstitialAdPreloader
        // does not start a duplicate load.
        val wrapAdBean = AdCache.createCachedAd(mInterstitialAdBean, Date().time)
        AdCache.putCachedAd(mInterstitialAdBean.adCachePosition, wrapAdBean)
        mAdId = mInterstitialAdBean.adsId
        adPosition = mInterstitialAdBean.position
        ConfigRepository.getInstance().reportAdLoad(mAdId, adPosition.code.toString())
        InterstitialAd.load(
            RiderApplication.appContext,
            mAdId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    onInterstitialAdLoaded(interstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Dropping the entry lets the next InterstitialAdPreloader.loadAd start a fresh
                    // request.
                    AdCache.removeCachedAd(mInterstitialAdBean.adCachePosition)
                    dispatch(AdLoadListener.LoadStatus.FAILED, adPosition)
                    ConfigRepository.getInstance()
                        .reportAdLoadFailed(mAdId, adPosition.code.toString(), loadAdError.message)
                }
            })
    }

    private fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {
        mInterstitialAdBean.run {
            isLoading = false
            isFinish = true
        }
        mInterstitialAdBean.interAd = interstitialAd
        ConfigRepository.getInstance().reportAdLoadSuccess(mAdId, adPosition.code.toString())
        interstitialAd.setOnPaidEventListener { adValue ->
            onPaidEvent(adValue)
        }
        interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // A shown ad leaves the cache, and isShowed makes InterstitialAdPreloader reload
                // instead of reusing it.
                mInterstitialAdBean.isShowed = true
                AdCache.removeCachedAd(mInterstitialAdBean.adCachePosition)
                dispatch(AdLoadListener.LoadStatus.SHOWED, showPosition)
            }

            override fun onAdImpression() {
                AdDisplayStats.increaseShowCount(showPosition, 1)
                AdDisplayStats.markShown(showPosition)
                ConfigRepository.getInstance().reportAdShow(mAdId, adPosition.code.toString())
            }

            override fun onAdClicked() {
                // Only the first click per ad is counted and reported.
                if (mInterstitialAdBean.isClick) return
                mInterstitialAdBean.isClick = true
                AdDisplayStats.increaseClickCount(showPosition, 1)
                dispatch(AdLoadListener.LoadStatus.CLICK, showPosition)
                ConfigRepository.getInstance().reportAdClick(mAdId, adPosition.code.toString())
            }

            override fun onAdDismissedFullScreenContent() {
                // InterstitialAdManager set interstitialShowing when it showed the ad.
                RiderApplication.interstitialShowing = false
                dispatch(AdLoadListener.LoadStatus.CLOSED, showPosition)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                RiderApplication.interstitialShowing = false
                AdCache.removeCachedAd(mInterstitialAdBean.adCachePosition)
                dispatch(AdLoadListener.LoadStatus.SHOW_FAILED, showPosition)
            }
        })

        // Replaces the loading entry that load cached, now with isLoading false and the ad attached.
        val wrapAdBean = AdCache.createCachedAd(mInterstitialAdBean, Date().time)
        AdCache.putCachedAd(mInterstitialAdBean.adCachePosition, wrapAdBean)
        dispatch(AdLoadListener.LoadStatus.LOADED, adPosition)
    }

    private fun onPaidEvent(adValue: AdValue) {
        // serverIp and userCountry are set only for connected requests, so only those report
        // revenue.
        if (mInterstitialAdBean.isConnected) {
            AdRevenueReporter.report(adValue.valueMicros.toString(), adValue.currencyCode)
            ConfigRepository.getInstance().reportAdValue(RiderApplication.appContext, mInterstitialAdBean.adsId, mInterstitialAdBean.adFormat, mInterstitialAdBean.serverIp, mInterstitialAdBean.userCountry, adValue)
        }
    }

    private fun dispatch(status: AdLoadListener.LoadStatus, position: AdsStore.AdPosition) {
        AdEventRegistry.dispatch(status, position, mInterstitialAdBean.adCachePosition, mInterstitialAdBean.adType)
    }

    /** Called just before the ad is shown, with the position it is shown at. */
    fun onAdShown(position: AdsStore.AdPosition) {
        showPosition = position
    }
}
