/*
 * Loads one native ad through the Google Mobile Ads AdLoader for a given NativeAdBean, and keeps
 * the shared ad cache, event registry and reports in step with each ad callback. loadAd must run
 * first: it stores a placeholder cache entry, sets mAdId and adPosition, and then calls startLoad,
 * whose listener reads both fields. A loaded ad replaces the placeholder, while a failure or an
 * impression removes the entry. Load-side reports use adPosition from the bean, while impression
 * and click stats use showPosition, which setShowPosition sets.
 */
package unnamed

import com.braderen.cherish.RiderApplication
import com.braderen.cherish.adutil.adsbean.NativeAdBean
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import java.util.Date

class AdmobNativeAdLoader(private val mNativeAdBean: NativeAdBean) {

    private lateinit var mAdId: String
    /**
     * Stays NULL unless setShowPosition is called before the impression or click fires.
     */
    private var showPosition = AdsStore.AdPosition.NULL
    /**
     * Starts as NULL and is replaced with the bean's position in loadAd.
     */
    private var adPosition = showPosition


    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        mNativeAdBean.run {
            isLoading = false
            isFinish = true
        }
        mNativeAdBean.nativeAd = nativeAd
        ConfigRepository.getInstance().reportAdLoadSuccess(mAdId, adPosition.code.toString())
        nativeAd.setOnPaidEventListener { adValue ->
            onPaidEvent(adValue)
        }

        // Overwrites the placeholder entry with a wrapper stamped at load-completion time.
        val wrapAdBean = AdCache.createCachedAd(mNativeAdBean, Date().time)
        AdCache.putCachedAd(mNativeAdBean.adCachePosition, wrapAdBean)
        AdEventRegistry.dispatch(AdLoadListener.LoadStatus.LOADED, adPosition, mNativeAdBean.adCachePosition, mNativeAdBean.adType)
    }

    private fun onPaidEvent(adValue: AdValue) {
        // createAd sets isConnected only while the connection is up, so revenue is reported only
        // for ads created in that state.
        if (mNativeAdBean.isConnected) {
            AdRevenueReporter.report(adValue.valueMicros.toString(), adValue.currencyCode)
            ConfigRepository.getInstance().reportAdValue(RiderApplication.appContext, mNativeAdBean.adId, mNativeAdBean.adFormat, mNativeAdBean.serverIp, mNativeAdBean.userCountry, adValue)
        }
    }

    fun startLoad(loader: AdLoader.Builder) {

        val adRequest = AdRequest.Builder().build()
        loader.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                AdCache.removeCachedAd(mNativeAdBean.adCachePosition)
                AdEventRegistry.dispatch(AdLoadListener.LoadStatus.FAILED, adPosition, mNativeAdBean.adCachePosition, mNativeAdBean.adType)
                ConfigRepository.getInstance().reportAdLoadFailed(mAdId, adPosition.code.toString(), error.message)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                mNativeAdBean.isShowed = true
                AdCache.removeCachedAd(mNativeAdBean.adCachePosition)
                AdEventRegistry.dispatch(AdLoadListener.LoadStatus.SHOWED, showPosition, mNativeAdBean.adCachePosition, mNativeAdBean.adType)
                AdDisplayStats.increaseShowCount(showPosition, 1)
                AdDisplayStats.markShown(showPosition)
                ConfigRepository.getInstance().reportAdShow(mAdId, adPosition.code.toString())
            }

            override fun onAdClicked() {
                super.onAdClicked()
                // Counts only the first click on this bean; createAd starts it as false.
                if (mNativeAdBean.isClick) return
                mNativeAdBean.isClick = true
                AdDisplayStats.increaseClickCount(showPosition, 1)
                AdEventRegistry.dispatch(AdLoadListener.LoadStatus.CLICK, showPosition, mNativeAdBean.adCachePosition, mNativeAdBean.adType)
                ConfigRepository.getInstance().reportAdClick(mAdId, adPosition.code.toString())
            }
        }).forNativeAd { nativeAd ->
            onNativeAdLoaded(nativeAd)
        }
        // The listener and the native-ad callback are attached before build, so they receive this
        // request's events.
        loader.build().loadAd(adRequest)
    }

    fun loadAd() {

        // Caching before the request lets callers see a bean that is still loading.
        val wrapAdBean = AdCache.createCachedAd(mNativeAdBean, Date().time)
        AdCache.putCachedAd(mNativeAdBean.adCachePosition, wrapAdBean)
        mAdId = mNativeAdBean.adId
        adPosition = mNativeAdBean.adPosition
        ConfigRepository.getInstance().reportAdLoad(mAdId, adPosition.code.toString())
        startLoad(AdLoader.Builder(RiderApplication.appContext, mAdId))
    }

    fun setShowPosition(showPosition: AdsStore.AdPosition) {
        this.showPosition = showPosition
    }
}
