package com.braderen.cherish.base

import android.os.Bundle
import unnamed.AdEventRegistry
import unnamed.AdLoadListener
import unnamed.AdsStore
import unnamed.ResultStatus
import unnamed.StatusReporter

/**
 * Receives ad load and status events and forwards them to empty hooks that subclasses override.
 */
open class BaseAdsActivity() : BaseActivity(), ResultStatus, AdLoadListener {
    override fun onStatusChanged(status: ResultStatus.Code) {
        if (status == ResultStatus.Code.FINISH) {
            onAdsFinished()
        }
    }

    override fun onAdLoadChanged(
        loadStatus: AdLoadListener.LoadStatus,
        position: AdsStore.Position,
        adCachePosition: AdsStore.CachePosition,
        type: AdsStore.Type
    ) {
        // Load statuses not listed here are ignored. The hooks take the cache position first,
        // unlike the incoming call.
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
        // Registered after super.onCreate and removed before super.onDestroy, so callbacks arrive
        // only while the activity exists.
        AdEventRegistry.register(this)
        StatusReporter.register(this)
    }

    override fun onDestroy() {
        AdEventRegistry.unregister(this)
        StatusReporter.unregister(this)
        super.onDestroy()
    }

    open fun onAdNone(
        adCachePosition: AdsStore.CachePosition,
        position: AdsStore.Position,
        type: AdsStore.Type
    ) {
    }

    open fun onAdLoaded(
        adCachePosition: AdsStore.CachePosition,
        position: AdsStore.Position,
        type: AdsStore.Type
    ) {
    }

    open fun onAdShowed(
        adCachePosition: AdsStore.CachePosition,
        position: AdsStore.Position,
        type: AdsStore.Type
    ) {
    }

    /**
     * Unlike the other hooks, type may be null here.
     */
    open fun onAdFailed(
        adCachePosition: AdsStore.CachePosition,
        position: AdsStore.Position,
        type: AdsStore.Type?
    ) {
    }

    open fun onAdClicked(
        adCachePosition: AdsStore.CachePosition,
        position: AdsStore.Position,
        type: AdsStore.Type
    ) {
    }

    /**
     * Called only when the reported status is FINISH.
     */
    open fun onAdsFinished() {
    }
}
