package unnamed

import com.braderen.cherish.adutil.adsbean.AdsPositionBean

/**
 * Show and click counts per ad position, with the time of the last show, kept in AdsPositionBeans
 * for the life of the process.
 */
object AdDisplayStats {
    private val stats = HashMap<AdsStore.AdPosition, AdsPositionBean>()

    @Synchronized
    private fun statsOf(position: AdsStore.AdPosition): AdsPositionBean =
        stats.getOrPut(position) { AdsPositionBean().apply { adsPosition = position.code } }

    @Synchronized
    fun increaseShowCount(position: AdsStore.AdPosition, count: Int) {
        statsOf(position).run { adsShowNum += count }
    }

    @Synchronized
    fun markShown(position: AdsStore.AdPosition) {
        statsOf(position).adsShowTimeFlag = System.currentTimeMillis()
    }

    @Synchronized
    fun increaseClickCount(position: AdsStore.AdPosition, count: Int) {
        statsOf(position).run { adsClickNum += count }
    }
}
