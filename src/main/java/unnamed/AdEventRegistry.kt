/*
 * Keeps a thread-safe list of AdLoadListeners and fans each ad status out to all of them.
 * Listeners add and remove themselves, as BaseAdsFragment does.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad event listeners: loaders dispatch each ad event to every registered listener.
 */
object AdEventRegistry {
    private val listeners = CopyOnWriteArrayList<AdLoadListener>()

    fun register(listener: AdLoadListener) {
        // addIfAbsent keeps a repeated register from doubling deliveries to one listener.
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: AdLoadListener) {
        listeners.remove(listener)
    }

    fun dispatch(
        status: AdLoadListener.LoadStatus,
        position: AdsStore.AdPosition,
        adCachePosition: AdsStore.AdCachePosition,
        type: AdsStore.AdType
    ) {
        for (listener in listeners) {
            listener.onAdLoadChanged(status, position, adCachePosition, type)
        }
    }
}
