package unnamed

import com.braderen.cherish.RiderApplication
import com.braderen.cherish.bean.AdsBean

/**
 * Loads the ads config, and starts ad loads for a position with the ad unit the config gives it.
 * An ad is loaded into the *_CONNECTED slot while the VPN is connected, else into *_DISCONNECT.
 */
class AdsLoader private constructor() {

    /** Loads the ads config; ConfigRepository stores it in AdsStore and reports SUCCESS/FAILED. */
    fun preload() {
        ConfigRepository.getInstance().loadAdsConfig(RiderApplication.appContext)
    }

    /** Nothing is loaded for a position the config has no switched-on interstitial entry for. */
    fun loadInterstitial(position: AdsStore.AdPosition) {
        val entry = findEntry(position, AdsStore.AdType.INTERSTITIAL_AD) ?: return
        val cachePosition = if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
            AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED
        } else {
            AdsStore.AdCachePosition.INTERSTITIAL_DISCONNECT
        }
        InterstitialAdPreloader.getInstance()
            .loadAd(entry.adsId ?: "", cachePosition, AdsStore.AdType.INTERSTITIAL_AD, position)
    }

    /** Nothing is loaded for a position the config has no switched-on native entry for. */
    fun loadNative(position: AdsStore.AdPosition) {
        val entry = findEntry(position, AdsStore.AdType.NATIVE_AD) ?: return
        val cachePosition = if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
            AdsStore.AdCachePosition.NATIVE_CONNECTED
        } else {
            AdsStore.AdCachePosition.NATIVE_DISCONNECT
        }
        NativeAdManager.getInstance().loadAd(
            entry.adsId ?: "", cachePosition, AdsStore.AdType.NATIVE_AD, position, entry.adButtonStatus
        )
    }

    private fun findEntry(position: AdsStore.AdPosition, type: AdsStore.AdType): AdsBean.AdsInfoBean? =
        AdsStore.adsList.firstOrNull {
            it.adsPosition == position.code && it.adsType == type.value && it.adsIsShow == 1
        }

    companion object {
        @Volatile
        private var instance: AdsLoader? = null

        fun getInstance(): AdsLoader =
            instance ?: synchronized(this) {
                instance ?: AdsLoader().also { instance = it }
            }
    }
}
