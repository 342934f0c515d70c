/*
 * A base fragment that receives ad events while it exists. It joins AdEventRegistry in onCreate
 * and leaves in onDestroy. Each LoadStatus becomes a call to an empty open hook that subclasses
 * override. Events are not filtered here, so every subclass sees every ad event and must check
 * position or cache slot itself.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Receives ad events and forwards them to hooks that subclasses override. A failed load reaches
 * both onAdFailed and onAdLoadFailed.
 */
open class BaseAdsFragment : Fragment(), AdLoadListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and removed before super.onDestroy, like BaseAdsActivity.
        AdEventRegistry.register(this)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy means no ad event reaches a destroyed fragment's
        // hooks. Without it, the registry would keep the fragment reachable and keep calling into
        // it.
        AdEventRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onAdLoadChanged(
        loadStatus: AdLoadListener.LoadStatus,
        position: AdsStore.AdPosition,
        adCachePosition: AdsStore.AdCachePosition,
        type: AdsStore.AdType
    ) {
        // Hooks run synchronously on whatever thread called AdEventRegistry.dispatch.
        when (loadStatus) {
            AdLoadListener.LoadStatus.SHOWED -> onAdShowed(adCachePosition, position, type)
            AdLoadListener.LoadStatus.CLICK -> onAdClicked(adCachePosition, position, type)
            AdLoadListener.LoadStatus.LOADED -> onAdLoaded(adCachePosition, position, type)
            AdLoadListener.LoadStatus.FAILED -> {
                // A subclass that overrides both failure hooks handles one failed load twice.
                onAdFailed(adCachePosition, position, type)
                onAdLoadFailed(adCachePosition, position, type)
            }
            AdLoadListener.LoadStatus.CLOSED -> onAdClosed(adCachePosition, position, type)
            AdLoadListener.LoadStatus.SHOW_FAILED -> onAdShowFailed(adCachePosition, position, type)
            AdLoadListener.LoadStatus.NONE -> {}
        }
    }

    open fun onAdLoaded(adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?) {
    }

    open fun onAdFailed(adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?) {
    }

    open fun onAdLoadFailed(adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?) {
    }

    open fun onAdShowed(adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?) {
    }

    open fun onAdClicked(adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?) {
    }

    open fun onAdClosed(adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?) {
    }

    open fun onAdShowFailed(adCachePosition: AdsStore.AdCachePosition?, position: AdsStore.AdPosition?, type: AdsStore.AdType?) {
    }
}
