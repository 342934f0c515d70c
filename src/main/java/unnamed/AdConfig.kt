package unnamed

/**
 * Another qualifier for the ad enums of AdsStore.
 */
object AdConfig {
    typealias AdType = AdsStore.AdType
    typealias AdPosition = AdsStore.AdPosition
    typealias AdCachePosition = AdsStore.AdCachePosition
}
