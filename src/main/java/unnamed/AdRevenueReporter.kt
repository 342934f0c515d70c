package unnamed

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig

/**
 * Reports an ad's paid event to Adjust as AdMob ad revenue (Adjust v4 API).
 */
object AdRevenueReporter {
    fun report(valueMicros: String, currencyCode: String) {
        val adRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB)
        adRevenue.setRevenue(valueMicros.toDouble() / 1_000_000, currencyCode)
        Adjust.trackAdRevenue(adRevenue)
    }
}
