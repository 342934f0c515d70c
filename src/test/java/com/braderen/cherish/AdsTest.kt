/*
 * Runs the app under Robolectric through AppDriver and records each ad event's status and position
 * in order. The tests check that the served ads config decides which ad unit each position shows
 * and when it shows. Where the same ad unit is requested again, a real sleep first waits out the
 * one-second repeat guard.
 */
package com.braderen.cherish

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braderen.cherish.activity.ServerConnectResultActivit
import com.braderen.cherish.fragment.HomeFragment
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import unnamed.AdEventRegistry
import unnamed.AdLoadListener
import unnamed.AdLoadListener.LoadStatus.CLICK
import unnamed.AdLoadListener.LoadStatus.CLOSED
import unnamed.AdLoadListener.LoadStatus.LOADED
import unnamed.AdLoadListener.LoadStatus.SHOWED
import unnamed.AdLoadListener.LoadStatus.SHOW_FAILED
import unnamed.AdsStore
import unnamed.AdsStore.AdPosition.BACK_AD
import unnamed.AdsStore.AdPosition.CONNECT_INTER_AD
import unnamed.AdsStore.AdPosition.CONNECT_REPORT_AD
import unnamed.AdsStore.AdPosition.DISCONNECT_INTER_AD
import unnamed.AdsStore.AdPosition.MAIN_BANNER_AD
import unnamed.AdsStore.AdPosition.SPLASH_AD
import java.io.File

/** Ads from the ads config, shown through the GMA stand-in, and their events. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private var driver: AppDriver? = null
    private val events = ArrayList<Pair<AdLoadListener.LoadStatus, AdsStore.AdPosition>>()
    private val recorder = object : AdLoadListener {
        override fun onAdLoadChanged(loadStatus: AdLoadListener.LoadStatus, position: AdsStore.AdPosition,
                                     adCachePosition: AdsStore.AdCachePosition, type: AdsStore.AdType) {
            events.add(loadStatus to position)
        }
    }

    @After
    fun end() {
        // The recorder is unregistered first so the shared registry does not carry this test's
        // listener into the next test.
        AdEventRegistry.unregister(recorder)
        driver?.close()
    }

    /** The ad loaders drop a repeat request of one ad unit within 1 s of wall-clock time. */
    private fun secondPasses() = Thread.sleep(1100)

    /** A later start (privacy agreed before), up to the ads config having arrived. */
    private fun laterStart(): AppDriver {
        secondPasses()
        AdEventRegistry.register(recorder)
        MMKV.defaultMMKV().putBoolean("is_first_install", false)
        // The driver is stored before launch, so end can close it even if waiting for the ads
        // config fails.
        return AppDriver().also { driver = it }.launch().until { AdsStore.adsList.isNotEmpty() }
    }

    /** Lets the splash interstitial show, closes it and returns its text; the app is then at Home. */
    private fun closeSplashAd(d: AppDriver): String {
        d.run(4000)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val text = adText()
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(d.run(500).fragment is HomeFragment)
        return text
    }

    /**
     * Collects every TextView's text under a view, depth-first in child order; other leaf views
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun adText() = texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString("\n")
    private fun banner(d: AppDriver) = texts(d.view(R.id.native_ad_view))

    @Test
    fun adsConfigFromTheServerDrivesTheSplashInterstitialAndTheHomeBanner() {
        val served = JSONObject(File("stubs/config-server/data/ads.json").readText()).getJSONArray("ads")
        // Maps each served entry's arrange number to its advertiseKey. The next check expects
        // AdsStore to hold the same position-to-id pairs.
        val key = (0 until served.length()).map { served.getJSONObject(it) }
            .associate { it.getInt("arrange") to it.getString("advertiseKey") }
        val d = laterStart()
        assertEquals(key, AdsStore.adsList.associate { it.adsPosition to it.adsId })
        // drop(1) skips the first AdPosition constant; every other position must be enabled.
        assertTrue(AdsStore.AdPosition.values().drop(1).all { AdsStore.isEnabled(it) })
        assertTrue(closeSplashAd(d).contains(key[SPLASH_AD.code]!!))

        // The home banner: a native of MAIN_BANNER_AD's ad unit; a tap on it is the ad's click.
        assertTrue(banner(d).any { it.endsWith("of ad unit " + key[MAIN_BANNER_AD.code]) })
        val headline = ArrayList<View>()
        // The first banner text leads to its own view, which is tapped; the expected CLICK event
        // shows the tap reaches the ad.
        d.view<View>(R.id.native_ad_view).findViewsWithText(headline, banner(d)[0], View.FIND_VIEWS_WITH_TEXT)
        headline[0].performClick()
        assertEquals(listOf(LOADED to SPLASH_AD, SHOWED to SPLASH_AD, CLOSED to SPLASH_AD,
            LOADED to MAIN_BANNER_AD, SHOWED to MAIN_BANNER_AD, CLICK to MAIN_BANNER_AD), events)
    }

    @Test
    fun bannerRefreshIntervalUnderTenSecondsBecomesTwenty() {
        val settings = MMKV.mmkvWithID("app_config_setting")
        val d = laterStart().until { settings.decodeInt("auto_refresh_ads_time", -1) > 0 }
        // 5 is written only after the config has stored its own refresh time, so this value
        // overrides it.
        settings.encode("auto_refresh_ads_time", 5)
        closeSplashAd(d)
        val first = banner(d)
        assertTrue(first.isNotEmpty())
        // Back at Home 10 s later a new native loads, but the banner stays until 20 s have passed.
        d.run(10000)
        secondPasses()
        d.pauseResume().run(500)
        assertEquals(first, banner(d))
        // 10000 + 11000 = 21000 ms exceeds the 20 s floor, so this resume replaces the banner.
        d.run(11000).pauseResume().run(500)
        assertNotEquals(first, banner(d))
    }

    @Test
    fun backAdIsANewInterstitialNotTheShownSplashOne() {
        val d = laterStart()
        val splashAd = closeSplashAd(d)
        // After two trips to the map screen and back, the latest dialog must be a showing
        // interstitial whose text differs from the splash ad's.
        repeat(2) {
            secondPasses()
            d.click(R.id.map_icon)
            d.top.finish()
            d.run(1500)
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNotEquals(splashAd, adText())
        assertTrue(events.contains(SHOWED to BACK_AD))
        assertTrue(events.none { it.first == SHOW_FAILED })
    }

    @Test
    fun connectInterstitialReportNativeAndDisconnectInterstitial() {
        val settings = MMKV.mmkvWithID("app_config_setting")
        val d = laterStart().until {
            // Waits until both the daily limit and the city are stored, so the limit written below
            // is not overwritten later.
            settings.decodeInt("user_daily_max_ads_show", -1) > 0 && MMKV.mmkvWithID("vpn_connection_info").decodeString("city") != null
        }
        // Any daily limit but 80 and 100 makes the connect wait for the connect interstitial.
        settings.encode("user_daily_max_ads_show", 50)
        closeSplashAd(d)
        // A null prepare result means VPN permission counts as granted, so the connect needs no
        // consent screen.
        ShadowVpnService.setPrepareResult(null)
        secondPasses()
        d.click(R.id.power_anim)
        // Polls up to 40 times, running 200 ms and sleeping 50 ms real time each step, until the
        // report screen is on top.
        repeat(40) { if (d.top !is ServerConnectResultActivit) d.run(200).also { Thread.sleep(50) } }
        assertTrue(d.top is ServerConnectResultActivit && ShadowDialog.getLatestDialog().isShowing)
        assertTrue(events.contains(SHOWED to CONNECT_INTER_AD))
        // Closing the ad resumes the report screen under it (an ad activity on a device).
        ShadowDialog.getLatestDialog().dismiss()
        d.run(200).pauseResume()
        assertTrue(texts(d.view(R.id.native_ad_view)).any { it.contains("ad unit") })
        assertTrue(events.contains(SHOWED to CONNECT_REPORT_AD))

        d.top.onBackPressed()
        secondPasses()
        // The tap on the connected layout must end with the disconnect interstitial showing over
        // the report screen within 6000 ms.
        d.run(500).click(R.id.connected_layout).run(6000)
        assertTrue(d.top is ServerConnectResultActivit && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(SHOWED to DISCONNECT_INTER_AD, events.last())
    }
}
