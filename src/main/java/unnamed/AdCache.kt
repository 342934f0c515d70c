package unnamed

import com.braderen.cherish.adutil.adsbean.InterstitialAdBean
import com.braderen.cherish.adutil.adsbean.NativeAdBean
import java.util.concurrent.ConcurrentHashMap

/**
 * The one ad cache: one entry per cache slot, holding the bean of the ad loading or loaded for that
 * slot. The interstitial slots hold InterstitialAdBeans, the native slots NativeAdBeans.
 */
object AdCache {

    /**
     * A cached bean and the time it was cached. nativeBean reads it as a native bean,
     * interstitial as an interstitial bean; the other kind reads null.
     */
    class CachedAd(private val stored: Any, val cacheTime: Long) {
        val nativeBean: NativeAdBean?
            get() = stored as? NativeAdBean
        val interstitial: InterstitialAdBean?
            get() = stored as? InterstitialAdBean
    }

    private val entries = ConcurrentHashMap<AdsStore.AdCachePosition, CachedAd>()

    fun createCachedAd(adBean: NativeAdBean, time: Long): CachedAd = CachedAd(adBean, time)

    fun createCachedAd(adBean: InterstitialAdBean, time: Long): CachedAd = CachedAd(adBean, time)

    fun putCachedAd(position: AdsStore.AdCachePosition, cachedAd: CachedAd) {
        entries[position] = cachedAd
    }

    fun getCachedAd(position: AdsStore.AdCachePosition): CachedAd? = entries[position]

    fun hasCachedAd(position: AdsStore.AdCachePosition): Boolean = entries.containsKey(position)

    fun removeCachedAd(position: AdsStore.AdCachePosition) {
        entries.remove(position)
    }
}
