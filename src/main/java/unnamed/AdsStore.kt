package unnamed

import com.braderen.cherish.bean.AdsBean

/**
 * The ad model: ad types, ad positions and cache slots, and the ads config from the config server.
 * AdType.value is the config entry's `type` and AdPosition.code its `arrange`; a position is
 * enabled when the config has an entry for it with `showSwitch` 1.
 */
object AdsStore {
    enum class AdType(val value: Int) {
        INTERSTITIAL_AD(0),
        NATIVE_AD(1)
    }

    enum class AdPosition(val code: Int) {
        NULL(0),
        SPLASH_AD(1),
        SPLASH_HOT_AD(2),
        BACK_AD(3),
        CONNECT_INTER_AD(4),
        CONNECT_REPORT_AD(5),
        DISCONNECT_INTER_AD(6),
        MAIN_BANNER_AD(7)
    }

    /**
     * The *_CONNECTED slots hold ads requested while the VPN is connected, the *_DISCONNECT slots
     * the others.
     */
    enum class AdCachePosition {
        INTERSTITIAL_CONNECTED,
        INTERSTITIAL_DISCONNECT,
        NATIVE_CONNECTED,
        NATIVE_DISCONNECT
    }

    /** Written by ConfigRepository from the TaskExecutor or the main thread, read on the main thread. */
    @Volatile
    var adsList: List<AdsBean.AdsInfoBean> = emptyList()

    fun isEnabled(position: AdPosition): Boolean =
        adsList.any { it.adsPosition == position.code && it.adsIsShow == 1 }
}
