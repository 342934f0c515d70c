/*
 * Checks the events, install record and ad value record the app posts to the config server,
 * reading them back with NetworkTest's helpers. Each test first gets a new device id, so only its
 * own records count. One test walks a first start, the consent, a connect and a disconnect. The
 * other starts twice and checks that the second start repeats none of the one-time or
 * uncached-config events.
 */
package com.braderen.cherish

import android.app.Activity
import android.content.Intent
import com.braderen.cherish.NetworkTest.Companion.await
import com.braderen.cherish.NetworkTest.Companion.fields
import com.braderen.cherish.NetworkTest.Companion.home
import com.braderen.cherish.NetworkTest.Companion.records
import com.braderen.cherish.activity.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService
import unnamed.ConnectionState

/** The reports the app posts to the config server, read back from the server's records. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportsTest {
    /**
     * Each call fetches anew from the server, so the list holds the records posted so far.
     */
    private fun events() = records("event")
    private fun titles() = events().map { it.getString("incidentTitle") }

    @Before
    fun newDevice() {
        // records filters by this id, so events from earlier tests and runs are left out.
        NetworkTest.device = "net-" + System.nanoTime()
    }

    @Test
    fun firstStartConnectAndDisconnectAreReported() {
        val d = home()
        d.until { "ad_show" in titles() && "privacy_agree" in titles() }
        assertTrue(titles().containsAll(listOf("first_open", "config_ads", "config_node", "ad_load", "ad_load_success")))
        val open = events().first { it.getString("incidentTitle") == "first_open" }
        assertEquals(listOf("cherish", RiderApplication.country, "1.1.2"), open.fields("handsetId", "area", "versionCall"))
        // Exactly one install record exists for this device.
        assertEquals(listOf("cherish", "1"), records("install").single().fields("applicationKey", "theory"))
        val splashShow = events().first { it.getString("incidentTitle") == "ad_show" }
        // serverNum must be empty or absent on the splash ad's show.
        assertEquals(listOf("1", "0", ""), splashShow.fields("adsPosition", "provider", "serverNum"))

        // The first connect asks for VPN consent; granting it is reported as config_ads.
        ShadowVpnService.setPrepareResult(Intent())
        // prepare returns an intent here, so the tap asks for consent; clearing it and returning
        // OK then grants it.
        d.click(R.id.connect_layout)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(d.top).receiveResult(Intent(), Activity.RESULT_OK, null)
        d.await { RiderApplication.connectionState == ConnectionState.CONNECTED }
        d.until { "connect_status" in titles() }
        // Granting consent adds a second config_ads event.
        assertEquals(2, titles().count { it == "config_ads" })
        assertEquals(listOf("1", "1", "srv-us-01"), events().single { it.getString("incidentTitle") == "connect_status" }.fields("ship", "nodeNum", "serverNum"))
        // Waits for an ad load tagged with the connected server.
        d.until { events().any { it.getString("incidentTitle") == "ad_load" && it.optString("serverNum") == "srv-us-01" } }

        // Disconnect from Home; the interstitial loaded while connected reports its value when shown.
        d.top.onBackPressed()
        d.await { d.top is MainActivity }.click(R.id.connected_layout)
        // The disconnect shows up as another connect_status, with ship 4.
        d.until { events().any { it.getString("incidentTitle") == "connect_status" && it.getString("ship") == "4" } }
        d.await { records("ad_value").isNotEmpty() }
        val serverIp = MMKV.mmkvWithID("vpn_connection_info").decodeString("server_ip")
        // The ad value record names the stored server ip and USD.
        assertEquals(listOf("cherish", serverIp, "USD"), records("ad_value").single().fields("softwareKey", "nodeAddress", "currency"))
        d.close()
    }

    @Test
    fun aLaterStartSendsNoSecondFirstOpenOrInstallAndNoConfigEventsForCachedConfig() {
        // The first start must have sent config_node and ad_show before it is closed; before marks
        // where the second start's events begin.
        home().apply { until { titles().containsAll(listOf("config_node", "ad_show")) } }.close()
        val before = events().size
        home().until { "ad_show" in titles().drop(before) }.close()
        val later = events().drop(before).map { it.getString("incidentTitle") }
        // The second start reuses the device id, since @Before runs once per test.
        assertFalse(later.any { it in listOf("first_open", "config_ads", "config_node") })
        assertEquals(1, records("install").size)
    }
}
