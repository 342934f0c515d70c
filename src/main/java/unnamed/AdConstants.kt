package unnamed

/**
 * Another qualifier for the ad enums of AdsStore.
 */
object AdConstants {
    typealias AdType = AdsStore.AdType
    typealias AdPosition = AdsStore.AdPosition
    typealias AdCachePosition = AdsStore.AdCachePosition
}
