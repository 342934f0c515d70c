/*
 * Decides when an interstitial ad for a cache slot must be requested again, and starts that
 * request. loadAd checks the AdCache entry for the slot and calls preloadAd when the slot is
 * empty, already shown, or stuck loading. preloadAd drops a repeat request for the same ad id
 * within one second, then builds an InterstitialAdBean and hands it to an InterstitialAdLoader.
 * One shared instance keeps the last ad id and request time used for that throttling.
 */
package unnamed

import com.braderen.cherish.RiderApplication
import com.braderen.cherish.adutil.adsbean.InterstitialAdBean
import com.tencent.mmkv.MMKV

class InterstitialAdPreloader {

    /**
     * Throttling state for preloadAd, shared by all callers of the single instance.
     */
    private var lastRequestTime = 0L
    private var lastAdId: String = ""

    companion object {
        @Volatile
        private var instance: InterstitialAdPreloader? = null

        /**
         * Lazy singleton; the second null check inside the lock stops two threads from both
         * creating an instance.
         */
        fun getInstance(): InterstitialAdPreloader = instance ?: synchronized(this) {
            instance ?: InterstitialAdPreloader().also { instance = it }
        }
    }

    /**
     * 先判断插页广告是否已经加载且可用，不可用则进行相应处理
     */
    fun loadAd(
        adId: String,
        adCachePosition: AdsStore.AdCachePosition,
        adType: AdsStore.AdType,
        adPosition: AdsStore.AdPosition
    ) {
        if (adId.isEmpty()) {
            return
        }
        val entry = AdCache.getCachedAd(adCachePosition)
        if (!AdCache.hasCachedAd(adCachePosition)) {
            preloadAd(adType, adPosition, adCachePosition, adId)
            return
        }
        val ad = entry?.interstitial
        if (ad != null) {
            val currentTime = System.currentTimeMillis()
            // A cached ad is replaced when it has been shown, or when it is still loading more
            // than 2 × 60 × 1000 = 120000 ms after loadTime. For example, an ad loading since t is
            // replaced at t + 130000 but kept at t + 90000. If the entry holds no interstitial,
            // nothing happens.
            if (ad.isShowed || (ad.isLoading && currentTime - ad.loadTime > 2L * 60 * 1000)) {
                AdCache.removeCachedAd(adCachePosition)
                preloadAd(adType, adPosition, adCachePosition, adId)
            }
        }
    }

    /**
     * 加载插页广告
     */
    fun preloadAd(
        adType: AdsStore.AdType,
        adPosition: AdsStore.AdPosition,
        adCachePosition: AdsStore.AdCachePosition,
        adId: String
    ) {
        val currentTime = System.currentTimeMillis()
        // Same ad id within 1000 ms is ignored; a different ad id is never throttled, and it
        // replaces the stored id.
        if (lastAdId == adId && currentTime - lastRequestTime < 1000) {
            return
        }
        lastRequestTime = currentTime
        lastAdId = adId

        val interstitialAdBean = InterstitialAdBean().apply {
            this.adType = adType
            this.position = adPosition
            this.adCachePosition = adCachePosition
            this.adsId = adId
            isLoading = true
            loadTime = System.currentTimeMillis()
        }

        // Connection details are added only while connected; otherwise the bean keeps its
        // defaults.
        if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
            val userSharedPref = MMKV.mmkvWithID("vpn_connection_info")
            interstitialAdBean.apply {
                isConnected = true
                serverIp = userSharedPref.decodeString("server_ip")
                userCountry = RiderApplication.country
            }
        }
        val adLoader = InterstitialAdLoader(interstitialAdBean)
        // The loader is attached to the bean only after load() has been called on it.
        adLoader.load()
        interstitialAdBean.interstitiAdLoader = adLoader
    }
}
