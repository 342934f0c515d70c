/*
 * Activity base that turns ad-load and status callbacks into separate no-op hooks for subclasses
 * to override. It registers itself with AdEventRegistry and StatusReporter after BaseActivity
 * setup in onCreate, and unregisters from both in onDestroy before BaseActivity teardown. So it is
 * registered only between those two points.
 */
package com.braderen.cherish.base

import android.os.Bundle
import unnamed.AdEventRegistry
import unnamed.AdLoadListener
import unnamed.AdsStore
import unnamed.ResultStatus
import unnamed.StatusReporter

open class BaseAdsActivity() : BaseActivity(), ResultStatus, AdLoadListener {
    override fun onStatusChanged(status: ResultStatus.Code) {
        // Only the FINISH code reaches onAdsFinished; other status codes are dropped.
        if (status == ResultStatus.Code.FINISH) {
            onAdsFinished()
        }
    }

    override fun onAdLoadChanged(
        loadStatus: AdLoadListener.LoadStatus,
        position: AdsStore.AdPosition,
        adCachePosition: AdsStore.AdCachePosition,
        type: AdsStore.AdType
    ) {
        // Each load status maps to one hook, with the arguments reordered to cache position,
        // position, type; any other status is ignored.
        when (loadStatus) {
            AdLoadListener.LoadStatus.NONE -> onAdNone(adCachePosition, position, type)
            AdLoadListener.LoadStatus.SHOWED -> onAdShowed(adCachePosition, position, type)
            AdLoadListener.LoadStatus.CLICK -> onAdClicked(adCachePosition, position, type)
            AdLoadListener.LoadStatus.LOADED -> onAdLoaded(adCachePosition, position, type)
            AdLoadListener.LoadStatus.FAILED -> onAdFailed(adCachePosition, position, type)
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdEventRegistry.register(this)
        StatusReporter.register(this)
    }

    override fun onDestroy() {
        // Unregisters while the activity is still in ActivityStack, since super.onDestroy is what
        // removes it.
        AdEventRegistry.unregister(this)
        StatusReporter.unregister(this)
        super.onDestroy()
    }

    open fun onAdNone(
        adCachePosition: AdsStore.AdCachePosition,
        position: AdsStore.AdPosition,
        type: AdsStore.AdType
    ) {
    }

    open fun onAdLoaded(
        adCachePosition: AdsStore.AdCachePosition,
        position: AdsStore.AdPosition,
        type: AdsStore.AdType
    ) {
    }

    open fun onAdShowed(
        adCachePosition: AdsStore.AdCachePosition,
        position: AdsStore.AdPosition,
        type: AdsStore.AdType
    ) {
    }

    /**
     * Unlike the other hooks, the type may be null here.
     */
    open fun onAdFailed(
        adCachePosition: AdsStore.AdCachePosition,
        position: AdsStore.AdPosition,
        type: AdsStore.AdType?
    ) {
    }

    open fun onAdClicked(
        adCachePosition: AdsStore.AdCachePosition,
        position: AdsStore.AdPosition,
        type: AdsStore.AdType
    ) {
    }

    open fun onAdsFinished() {
    }
}
