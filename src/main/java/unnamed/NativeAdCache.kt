package unnamed

import com.braderen.cherish.adutil.adsbean.InterstitialAdBean
import com.braderen.cherish.adutil.adsbean.NativeAdBean
import java.util.concurrent.ConcurrentHashMap

/**
 * The one ad cache: one entry per cache slot, holding the bean of the ad loading or loaded for that
 * slot. The interstitial slots hold InterstitialAdBeans, the native slots NativeAdBeans.
 */
object NativeAdCache {

    /**
     * A cached bean and the time it was cached. adBean/nativeBean read it as a native bean,
     * bean/interstitial/ad as an interstitial bean; the other kind reads null.
     */
    class CachedAd(private val stored: Any, val cacheTime: Long) {
        val adBean: NativeAdBean?
            get() = stored as? NativeAdBean
        val nativeBean: NativeAdBean?
            get() = adBean
        val bean: InterstitialAdBean?
            get() = stored as? InterstitialAdBean
        val interstitial: InterstitialAdBean?
            get() = bean
        val ad: InterstitialAdBean?
            get() = bean
    }

    private val entries = ConcurrentHashMap<AdsStore.AdCachePosition, CachedAd>()

    fun createCachedAd(adBean: NativeAdBean, time: Long): CachedAd = CachedAd(adBean, time)

    fun createCachedAd(adBean: InterstitialAdBean, time: Long): CachedAd = CachedAd(adBean, time)

    fun putCachedAd(position: AdsStore.AdCachePosition, cachedAd: CachedAd) {
        entries[position] = cachedAd
    }

    fun getCachedAd(position: AdsStore.AdCachePosition): CachedAd? = entries[position]

    fun get(position: AdsStore.AdCachePosition): CachedAd? = getCachedAd(position)

    fun getEntry(position: AdsStore.AdCachePosition): CachedAd? = getCachedAd(position)

    fun hasCachedAd(position: AdsStore.AdCachePosition): Boolean = entries.containsKey(position)

    fun isCached(position: AdsStore.AdCachePosition): Boolean = hasCachedAd(position)

    fun has(position: AdsStore.AdCachePosition): Boolean = hasCachedAd(position)

    fun removeCachedAd(position: AdsStore.AdCachePosition) {
        entries.remove(position)
    }

    fun remove(position: AdsStore.AdCachePosition) = removeCachedAd(position)

    fun clearCache(position: AdsStore.AdCachePosition) = removeCachedAd(position)
}

typealias AdsCache = NativeAdCache
typealias AdCache = NativeAdCache
typealias AdCacheManager = NativeAdCache
