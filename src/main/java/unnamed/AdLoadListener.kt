/*
 * A callback for ad status changes; each call carries the status with the position, cache slot and
 * ad type it concerns.
 */
package unnamed

/**
 * Told of every ad event through AdEventRegistry.
 */
interface AdLoadListener {
    fun onAdLoadChanged(
        loadStatus: LoadStatus,
        position: AdsStore.AdPosition,
        adCachePosition: AdsStore.AdCachePosition,
        type: AdsStore.AdType
    )

    enum class LoadStatus {
        NONE,
        SHOWED,
        CLICK,
        LOADED,
        FAILED,
        CLOSED,
        SHOW_FAILED
    }
}
