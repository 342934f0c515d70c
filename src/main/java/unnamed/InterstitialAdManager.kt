/*
 * Process-wide helper that shows cached interstitial ads and, when none is ready, asks AdsLoader
 * to load one. A cached entry counts as ready when AdCache holds it and its interstitial's
 * isFinish is true. showCachedAd then shows it, tells its loader the position and sets
 * RiderApplication.interstitialShowing. Load requests from the show methods are posted to the main
 * looper rather than run inside the synchronized call.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.braderen.cherish.RiderApplication

/**
 * A single process-wide instance is reached through getInstance(), and its show methods are
 * synchronized on it.
 */
class InterstitialAdManager {
    /**
     * Only the interstitial and native types start a load; any other type does nothing.
     */
    fun dispatchAd(adType: AdsStore.AdType, adPosition: AdsStore.AdPosition) {
        when (adType) {
            AdsStore.AdType.INTERSTITIAL_AD -> AdsLoader.getInstance().loadInterstitial(adPosition)
            AdsStore.AdType.NATIVE_AD -> AdsLoader.getInstance().loadNative(adPosition)
            else -> {}
        }
    }

    @Synchronized
    fun tryShowInterstitial(activity: Activity, position: AdsStore.AdPosition): Boolean {
        // Checks only the INTERSTITIAL_CONNECTED slot; a missing entry, a missing interstitial or
        // an unfinished load all count as not ready.
        val connectedReady = AdCache.hasCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)
                && AdCache.getCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)?.run {
                    interstitial?.run { isFinish }
            ?:false
        } ?: false
        if (connectedReady) {
            return showCachedAd(position, activity, AdCache.getCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED))
        } else {
            Handler(Looper.getMainLooper()).post {
                dispatchAd(AdsStore.AdType.INTERSTITIAL_AD, position)
            }
        }
        // False covers both a queued load and a ready entry that showCachedAd could not show, the
        // latter without any new load.
        return false
    }

    @Synchronized
    fun showInterstitialWithCache(activity: Activity, position: AdsStore.AdPosition) {
        // Disabled positions neither show nor load anything.
        if (AdsStore.isEnabled(position)) {
            // Same readiness test as tryShowInterstitial, for the connected slot.
            val connectedReady = AdCache.hasCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED) && AdCache.getCachedAd( AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)?.run {
                interstitial?.run { isFinish }
                        ?:false
            } ?: false
            // The disconnect slot is checked up front as well, before the connected ad is tried.
            val disconnectReady = AdCache.hasCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_DISCONNECT) && AdCache.getCachedAd( AdsStore.AdCachePosition.INTERSTITIAL_DISCONNECT)?.run {
                interstitial?.run { isFinish }?:false
            } ?: false

            // Tries the connected slot first, then the disconnect slot, returning as soon as one
            // shows. A failed show drops that entry from AdCache and queues a load, and a slot
            // that is not ready also queues one, so one call can queue up to two loads for the
            // position.
            if (connectedReady) {
                val isShowed = showCachedAd(position, activity, AdCache.getCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED))
                if (!isShowed) {
                    AdCache.removeCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)
                    Handler(Looper.getMainLooper()).post {
                        dispatchAd(AdsStore.AdType.INTERSTITIAL_AD, position)
                    }
                } else {
                    return
                }
            } else {
                Handler(Looper.getMainLooper()).post {
                    dispatchAd(AdsStore.AdType.INTERSTITIAL_AD, position)
                }
            }
            if (disconnectReady) {
                val isShowed =
                    showCachedAd(position, activity, AdCache.getCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_DISCONNECT))
                if (!isShowed) {
                    AdCache.removeCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_DISCONNECT)
                    Handler(Looper.getMainLooper()).post {
                        dispatchAd(AdsStore.AdType.INTERSTITIAL_AD, position)
                    }
                } else {
                    return
                }
            } else {
                Handler(Looper.getMainLooper()).post {
                    dispatchAd(AdsStore.AdType.INTERSTITIAL_AD, position)
                }
            }
        }
    }

    @Synchronized
    private fun showCachedAd(position: AdsStore.AdPosition, activity: Activity, entry: AdCache.CachedAd?): Boolean {
        // A show needs both the entry's interstitial and its interAd; without either it returns
        // false and changes nothing.
        val bean = entry?.interstitial
        if (bean != null) {
            val interAd = bean.run {
                interAd
            }
            if (interAd != null) {
                val interstitiAdLoader = bean.run {
                    interstitiAdLoader
                }
                if (interstitiAdLoader != null) {
                    // The loader is told the position before the ad is shown.
                    interstitiAdLoader.onAdShown(position)
                }
                interAd.show(activity)
                // Every shown ad also sets the shared interstitialShowing flag.
                RiderApplication.interstitialShowing = true
                return true
            }
        }
        return false
    }

    companion object {
        @Volatile
        private var instance: InterstitialAdManager? = null
        /**
         * Double-checked locking: the volatile field is read without a lock, and the instance is
         * created at most once under the companion's lock.
         */
        fun getInstance(): InterstitialAdManager =
            instance ?: synchronized(this) {
                instance ?: InterstitialAdManager().also { instance = it }
            }
    }
}
