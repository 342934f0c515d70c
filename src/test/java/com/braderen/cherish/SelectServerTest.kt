/*
 * Checks the server list screen: that a pick is stored and connected, and that a speed test fills
 * in pings the sort button orders by. While connected, a pick or a sort must first pass through a
 * confirm dialog. The top-level helpers are used by the other test classes too. They tap connect,
 * click a named row, read an MMKV value and find a showing dialog by a view it holds.
 */
package com.braderen.cherish

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braderen.cherish.activity.MainActivity
import com.braderen.cherish.activity.SelectServerActivity
import com.braderen.cherish.activity.ServerConnectResultActivit
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import unnamed.AppState
import unnamed.ConnectionState

// Helpers shared by SelectServerTest, ResultScreensTest and SideScreensTest.

/** Taps connect on Home (VPN consent already given) and waits for the report screen the connect opens. */
internal fun AppDriver.connect(): AppDriver {
    // Without this, the connect would stop at the system consent screen and never reach the report
    // screen.
    ShadowVpnService.setPrepareResult(null)
    click(R.id.power_anim).until { top is ServerConnectResultActivit }
    // The report screen may be covered by an interstitial, which is dismissed before the driver is
    // returned.
    return closeDialogs()
}

/** Taps the row of [name] in the server list. */
internal fun pick(d: AppDriver, name: String): AppDriver {
    // Only rows the RecyclerView has laid out are searched. first throws if no row has this name,
    // which fails the test.
    val list = d.view<RecyclerView>(R.id.recycler_view)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.server_name).text == name }.performClick()
    // One second lets the click's effects settle before the caller checks them.
    return d.run(1000)
}

/**
 * Returns null when the key was never written to that store.
 */
internal fun info(id: String, key: String): String? = MMKV.mmkvWithID(id).decodeString(key)

/** The showing dialog whose content has [id]. */
internal fun dialogWith(id: Int): Dialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectServerTest {
    private val d = AppDriver()

    @After
    fun end() = d.close()

    private fun rows(): List<Pair<String, String>> {
        val list = d.view<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.server_name).text.toString() to
                it.findViewById<TextView>(R.id.server_ping).text.toString()
        }
    }

    private val servers = listOf("United States", "United Kingdom", "Germany", "Japan", "Singapore")

    @Test
    fun pickingAServerStoresItAndHomeConnectsToIt() {
        d.toHome().click(R.id.server_layout)
        assertTrue(d.top is SelectServerActivity)
        // Waits for the default delay list, then 500 ms more for the rows to bind.
        d.until { AppState.PEERS_INFO_LIST_WITH_DELAY_DEFAULT != null }.run(500)
        assertEquals(servers, rows().map { it.first })

        ShadowVpnService.setPrepareResult(null)
        pick(d, "Germany")
        assertEquals(listOf("3", "Germany", "de", "127.0.0.4"),
            listOf("id", "city", "image", "ip").map { info("vpn_connection_info", it) })
        d.until { d.top is ServerConnectResultActivit }
        assertEquals(ConnectionState.CONNECTED, RiderApplication.connectionState)
        // the tunnel's profile came from Germany's node config
        assertEquals("127.0.0.4", info("vpn_connection_info", "server_ip"))
    }

    @Test
    fun speedTestPingsTheServersAndSortOrdersThemByPing() {
        d.toHome().click(R.id.menu_icon).click(R.id.speed_test_row)
        // The extra 1.5 s lets the rows redraw and the loading view hide after the tested list
        // appears.
        d.until { AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED != null }.run(1500)
        assertEquals(View.GONE, d.view<View>(R.id.loading_view).visibility)
        // "us" gets a random 20..59 ms; the others answer the ping program on loopback in under 1 ms
        val shown = rows()
        assertEquals(servers, shown.map { it.first })
        assertTrue(shown[0].second, shown[0].second.removeSuffix(" ms").toInt() in 20..59)
        shown.drop(1).forEach { assertTrue(it.second, it.second.removeSuffix(" ms").toInt() < 20) }

        d.click(R.id.sort_button)
        // United States is the only server above 20 ms, so it moving to the end shows an ascending
        // sort by ping. A second click restores the order.
        assertEquals(servers.drop(1) + servers[0], rows().map { it.first })
        d.click(R.id.sort_button)
        assertEquals(servers, rows().map { it.first })
        // the screen's ping threads end with it
        d.back().until { Thread.getAllStackTraces().keys.none { it.name.startsWith("DownloadTask#") } }
    }

    @Test
    fun whileConnectedAPickWaitsForHomesConfirmAndASpeedTestAsksToStopFirst() {
        d.toHome().connect().click(R.id.close_button).closeDialogs()
        d.click(R.id.server_layout)
        assertEquals(View.GONE, d.view<View>(R.id.refresh_button).visibility)
        // no tested list yet: sorting needs a speed test, which needs the connection stopped
        d.click(R.id.sort_button)
        // The test clicks the view found under ey in that dialog, then expects no dialog holding
        // ey after 500 ms.
        dialogWith(R.id.ey)!!.findViewById<View>(R.id.ey).performClick()
        d.run(500)
        assertEquals(null, dialogWith(R.id.ey))

        pick(d, "Japan")
        // The pick goes to connection_data_cache while vpn_connection_info keeps United States, so
        // the switch waits for Home.
        assertEquals("Japan", info("connection_data_cache", "city"))
        assertEquals("United States", info("vpn_connection_info", "city"))
        assertTrue(d.top is MainActivity)
        val confirm = dialogWith(R.id.ez)
        assertNotNull("Home asks before switching", confirm)
        confirm!!.findViewById<View>(R.id.ey).performClick()
        d.run(500).closeDialogs()
        assertEquals(ConnectionState.CONNECTED, RiderApplication.connectionState)

        d.click(R.id.server_layout).click(R.id.sort_button)
        val loading = d.view<View>(R.id.loading_view)
        // After this click, the test expects DISCONNECTED within 200 ms and the loading view
        // already shown.
        dialogWith(R.id.ez)!!.findViewById<View>(R.id.ez).performClick()
        d.run(200)
        assertEquals(ConnectionState.DISCONNECTED, RiderApplication.connectionState)
        assertEquals(View.VISIBLE, loading.visibility)
        // the test runs 1.5 s later, now that the tunnel is down
        d.run(1500).until { AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED != null }.run(500)
        assertEquals(View.GONE, loading.visibility)
    }
}
