/*
 * Checks app start: the first run with its privacy screen, Agree and Decline, and later cold and
 * hot starts with a splash interstitial. It also checks that Home is reached without an ad when
 * the ad is switched off or fails. launch closes any earlier driver, waits out the ad loaders' 1 s
 * repeat guard and optionally marks the policy agreed. It then starts a new driver kept for
 * cleanup. recorder appends each shown ad position to shown, but only in the test that registers
 * it. end unregisters it and closes the last driver.
 */
package com.braderen.cherish

import android.app.NotificationManager
import android.view.KeyEvent
import com.braderen.cherish.activity.MainActivity
import com.braderen.cherish.activity.PrivacyPolicyActivity
import com.braderen.cherish.bean.AdsBean
import com.braderen.cherish.fragment.HomeFragment
import com.braderen.cherish.fragment.SplashFragment
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.AdEventRegistry
import unnamed.AdLoadListener
import unnamed.AdsStore
import unnamed.AppState
import java.io.File
import java.net.URL

/**
 * The app's start, the first-run privacy policy, and later starts with the splash interstitial.
 * The first test is also the README's start: it prints the first screen and its texts and saves
 * its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * Nullable because one test may launch several drivers. Only the latest is kept and closed.
     */
    private var driver: AppDriver? = null
    private val shown = ArrayList<AdsStore.AdPosition>()
    private val recorder = object : AdLoadListener {
        override fun onAdLoadChanged(loadStatus: AdLoadListener.LoadStatus, position: AdsStore.AdPosition,
                                     adCachePosition: AdsStore.AdCachePosition, type: AdsStore.AdType) {
            // Keeps only SHOWED events, so shown lists positions in the order their ads appeared.
            if (loadStatus == AdLoadListener.LoadStatus.SHOWED) shown.add(position)
        }
    }

    @After
    fun end() {
        AdEventRegistry.unregister(recorder)
        driver?.close()
    }

    private fun launch(agreedBefore: Boolean): AppDriver {
        driver?.close()
        secondPasses()
        // Writing false to is_first_install skips the privacy screen, as Agree does.
        if (agreedBefore) MMKV.defaultMMKV().putBoolean("is_first_install", false)
        return AppDriver().also { driver = it }.launch()
    }

    /** The ad loaders drop a repeat request of one ad unit within 1 s of wall-clock time. */
    private fun secondPasses() = Thread.sleep(1100)

    /**
     * True only if the most recently created dialog is showing. False when no dialog was ever
     * created.
     */
    private fun adShowing() = ShadowDialog.getLatestDialog()?.isShowing == true

    @Test
    fun firstRunShowsThePrivacyPolicyAndAgreeLeadsHome() {
        // Events recorded before this moment are ignored when looking for the agree event.
        val since = System.currentTimeMillis()
        val d = launch(agreedBefore = false)
        // RiderApplication.onCreate ran its steps: device id, notification channel.
        assertTrue(RiderApplication.deviceId.isNotEmpty())
        val channel = d.app.getSystemService(NotificationManager::class.java).getNotificationChannel("REDIR_PROXY_INFO")
        assertEquals(NotificationManager.IMPORTANCE_MIN, channel.importance)
        assertTrue(d.top is MainActivity && d.fragment is SplashFragment)

        // The 1100 ms let the splash hand over to the privacy screen before it is printed and
        // saved.
        d.run(1100)
        println("Screen: ${d.top.javaClass.simpleName}")
        d.texts().forEach { println("  $it") }
        d.screenshot(File("target/start.png"))
        println("Picture: target/start.png")
        assertTrue(d.top is PrivacyPolicyActivity)
        assertTrue(d.texts().any { it.startsWith("Rider VPN connects your device") })
        d.top.onBackPressed()
        // Back does not leave the privacy screen; it must still be on top 100 ms later.
        assertTrue(d.run(100).top is PrivacyPolicyActivity)

        d.click(R.id.btn_agree)
        assertFalse(MMKV.defaultMMKV().getBoolean("is_first_install", true))
        assertTrue(d.top is MainActivity)
        d.until {
            val records = JSONObject(URL(BuildConfig.API_URL + "_records?kind=event").readText()).getJSONArray("records")
            (0 until records.length()).map { records.getJSONObject(it) }.any {
                it.getLong("time") >= since && it.getJSONObject("data").optString("incidentTitle") == "privacy_agree"
            }
        }
        // The splash interstitial shows; the 8 s timer started by Agree then leads Home.
        d.run(7000)
        assertTrue(adShowing() && d.fragment is SplashFragment)
        d.run(2000)
        assertTrue(d.fragment is HomeFragment)
    }

    @Test
    fun declineClosesEveryActivity() {
        val d = launch(agreedBefore = false)
        val main = d.top
        // The privacy screen is captured after 1100 ms, so both it and MainActivity must be
        // finishing after Decline.
        val privacy = d.run(1100).top
        d.click(R.id.btn_decline)
        assertTrue(main.isFinishing && privacy.isFinishing)
        // Declining leaves is_first_install not set to false, so the next start asks again.
        assertTrue(MMKV.defaultMMKV().getBoolean("is_first_install", true))
    }

    @Test
    fun laterStartsShowTheSplashInterstitialThenHome() {
        AdEventRegistry.register(recorder)
        val d = launch(agreedBefore = true)
        // Waits until both the ad list and the server list have loaded before timing the splash.
        d.until { AdsStore.adsList.isNotEmpty() && AppState.VPN_SERVER_LIST.isNotEmpty() }
        assertNotNull(MMKV.mmkvWithID("vpn_connection_info").decodeString("city"))
        d.run(4000)
        assertTrue(adShowing())
        assertEquals(listOf(AdsStore.AdPosition.SPLASH_AD), shown)
        // Without a close the splash stays (later starts have no timer).
        d.run(10000)
        assertTrue(d.fragment is SplashFragment)
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(d.run(200).fragment is HomeFragment)

        // Back at Home closes the app; the next start in the same process is a hot start.
        d.top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        d.run(100)
        // Without this wait, the hot start's ad request could fall inside the loaders' 1 s window
        // and be dropped.
        secondPasses()
        d.launch().run(4000)
        assertTrue(adShowing() && d.fragment is SplashFragment)
        // The hot-start position must be appended after SPLASH_AD.
        assertEquals(AdsStore.AdPosition.SPLASH_HOT_AD, shown.last())
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(d.run(200).fragment is HomeFragment)
    }

    @Test
    fun splashReachesHomeWhenItsAdIsSwitchedOffOrFails() {
        // Two ways to spoil the splash ad entry: switch it off, or give it an ad unit id the
        // loader refuses.
        val cases = mapOf<String, (AdsBean.AdsInfoBean) -> Unit>(
            "switched off" to { it.adsIsShow = 0 },
            "refused ad unit id" to { it.adsId = "ca-app-pub-3940256099942544~1033173712" },
        )
        for ((case, change) in cases) {
            val d = launch(agreedBefore = true)
            d.until { AdsStore.adsList.isNotEmpty() }
            // Only SPLASH_AD entries are changed, in place, once the list has loaded.
            AdsStore.adsList.filter { it.adsPosition == AdsStore.AdPosition.SPLASH_AD.code }.forEach(change)
            // Within 2.5 s, Home must be reached with no dialog showing.
            d.run(2500)
            assertTrue(case, d.fragment is HomeFragment)
            assertFalse(case, adShowing())
        }
    }
}
