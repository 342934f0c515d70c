/*
 * Process-wide singleton that decides whether a native ad for a cache slot should be requested
 * and, if so, builds a NativeAdBean and hands it to AdmobNativeAdLoader. loadAd requests an ad
 * when the slot is empty, or replaces a cached bean that was shown or is stuck loading. createAd
 * drops repeats of the same ad id within one second, using lastAdId and lastRequestTime kept
 * across calls.
 */
package unnamed

import com.braderen.cherish.RiderApplication
import com.braderen.cherish.adutil.adsbean.NativeAdBean
import com.tencent.mmkv.MMKV

class NativeAdManager {

    companion object {
        @Volatile
        private var instance: NativeAdManager? = null

        fun getInstance(): NativeAdManager {
            // Double-checked locking on the companion with the volatile field creates a single
            // instance.
            return instance ?: synchronized(this) {
                instance ?: NativeAdManager().also { instance = it }
            }
        }
    }

    private var lastRequestTime = 0L
    private var lastAdId = ""

    fun loadAd(
        adId: String,
        adCachePosition: AdsStore.AdCachePosition,
        adType: AdsStore.AdType,
        adPosition: AdsStore.AdPosition,
        adButtonStatus: Int,
    ) {
        // An empty ad id never reaches the loader.
        if (adId.isEmpty()) {
            return
        }

        val wrapAd = AdCache.getCachedAd(adCachePosition)
        if (!AdCache.hasCachedAd(adCachePosition)) {
            createAd(adType, adPosition, adCachePosition, adId, adButtonStatus)
        } else {
            // If the slot counts as cached but wrapAd or its bean is null, nothing is loaded.
            wrapAd?.nativeBean?.let { bean ->
                val currentTime = System.currentTimeMillis()
                // Reload once the cached ad was shown or has been loading for more than two minutes
                val shouldReload = bean.isShowed ||
                        (bean.isLoading && currentTime - bean.adLoadTime > 120 * 1000)

                if (shouldReload) {
                    AdCache.removeCachedAd(adCachePosition)
                    createAd(adType, adPosition, adCachePosition, adId, adButtonStatus)
                }
            }
        }
    }

    fun createAd(
        adType: AdsStore.AdType,
        adPosition: AdsStore.AdPosition,
        adCachePosition: AdsStore.AdCachePosition,
        adId: String,
        adButtonStatus: Int,
    ) {
        val currentTime = System.currentTimeMillis()
        // Ignore a repeated request for the same ad id within one second
        if (lastAdId == adId && currentTime - lastRequestTime < 1000) {
            return
        }

        // Only accepted requests move the window: for the same id at 1000 ms, a call at 1500 ms is
        // dropped, and one at 2100 ms, 1100 ms later, is accepted.
        lastRequestTime = currentTime
        lastAdId = adId

        val adBean = NativeAdBean().apply {
            this.adType = adType
            this.adPosition = adPosition
            this.adButtonStatus = adButtonStatus
            this.adCachePosition = adCachePosition
            this.adId = adId
            this.isLoading = true
            this.isClick = false
            this.adLoadTime = System.currentTimeMillis()
            // Connection details are copied only while connected; isConnected later gates
            // paid-event reporting.
            if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
                val connectionInfo = MMKV.mmkvWithID("vpn_connection_info")
                isConnected = true
                serverIp = connectionInfo.decodeString("server_ip")
                userCountry = RiderApplication.country
            }
        }

        val loader = AdmobNativeAdLoader(adBean).also {
            it.loadAd()
        }

        adBean.nativeAdLoader = loader
    }

}
