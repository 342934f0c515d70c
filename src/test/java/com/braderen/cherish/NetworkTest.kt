/*
 * Runs the app against the live config server at BuildConfig.API_URL. It checks the config, server
 * list, node config and IP info a start loads, the fallbacks when the server fails, and the events
 * the app posts, read back through the server's records endpoint. home() builds a driver under
 * this run's device id and brings the app to Home. await moves the fake clock while dismissing
 * dialogs, and tap finds and clicks a row by its text. records keeps only entries containing the
 * device id, so several runs can share the server.
 */
package com.braderen.cherish

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braderen.cherish.activity.ConnectFailActivity
import com.braderen.cherish.activity.LocalMapActivity
import com.braderen.cherish.activity.MainActivity
import com.braderen.cherish.activity.PrivacyPolicyActivity
import com.braderen.cherish.activity.SelectServerActivity
import com.braderen.cherish.bean.TokenInfoBean
import com.braderen.cherish.fragment.HomeFragment
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import unnamed.AppState
import unnamed.AppUtils
import unnamed.ConfigRepository
import unnamed.ConnectionState
import unnamed.ServerListListener
import java.io.File
import java.net.URL

/** The config server: what the app loads from it, and its paths when the server fails. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NetworkTest {
    /**
     * Read through a getter, so each use opens the store by its id.
     */
    private val vci get() = MMKV.mmkvWithID("vpn_connection_info")

    @Test
    fun startLoadsConfigAndServersThenTheChosenServersNodeConfigAndIpInfo() {
        val d = home()
        val setting = MMKV.mmkvWithID("app_config_setting")
        assertEquals("zz", setting.decodeString("block_country"))
        assertEquals(600, setting.decodeInt("auto_disconnect_time"))
        assertEquals(30, setting.decodeInt("auto_refresh_ads_time"))
        // single fails unless exactly one server has each code; the stored selection must then
        // match the US entry.
        val (us, gb) = listOf("us", "gb").map { c -> AppState.VPN_SERVER_LIST.single { it.enSimpleName == c }.serverIp }
        assertEquals(listOf("1", "United States", "us", us), listOf("id", "city", "image", "ip").map { vci.decodeString(it) })

        // The && taps only once the server screen is on top; tap returns false until the row
        // exists, so until keeps retrying.
        d.click(R.id.server_layout).until { d.top is SelectServerActivity && tap(d, "United Kingdom") }
        d.await { RiderApplication.connectionState == ConnectionState.CONNECTED }
        // The node config fetched for the UK server names that server's ip on port 1194.
        assertTrue(HomeFragment.vpnFile!!.contains("remote $gb 1194"))
        assertEquals(gb, vci.decodeString("server_ip"))
        assertEquals("srv-gb-01", vci.decodeString("server_id"))
        // Records come back through the server, so poll in real time until this connect_config
        // event shows the expected values.
        d.until { records("event").any { it.fields("incidentTitle", "ship", "nodeNum") == listOf("connect_config", "200", "2") } }

        d.top.onBackPressed()
        d.await { d.top is MainActivity }.click(R.id.map_icon)
        // The map screen shows the city from the IP info once it loads.
        d.await { d.top is LocalMapActivity && "City: London" in d.texts() }
        d.close()
    }

    @Test
    fun stoppedServerOnAFirstStartGivesTheFailureCallbackAndAnEmptyServerScreen() {
        // A very first start with the server down leaves no list and no stored city.
        val d = serverUnreachable { home() }
        assertTrue(AppState.VPN_SERVER_LIST.isEmpty())
        assertNull(vci.decodeString("city"))
        var failed = false
        serverUnreachable {
            // Calling the list load directly checks that its failure callback runs, not only that
            // nothing loads.
            ConfigRepository.getInstance().getServerList(d.app, object : ServerListListener {
                override fun onFailure() { failed = true }
            })
            d.until { failed }
            // Connect with no server stored opens the server screen, which stays empty.
            d.click(R.id.connect_layout).run(2000)
        }
        assertTrue(d.top is SelectServerActivity)
        assertEquals(0, d.view<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        d.close()
    }

    @Test
    fun stoppedServerOnALaterStartUsesTheSavedListAndTheSavedNodeConfig() {
        // A first start with the server up saves the list and the node config; the driver is
        // closed before the cache dir loses its CacheManager folder.
        home().close()
        // The system has cleared the app's cache dir since; the saved list and config file stay.
        File(RiderApplication.appContext.cacheDir, "CacheManager").deleteRecursively()
        serverUnreachable {
            val d = home()
            // The saved list still yields five servers, and connecting reaches the US server's ip.
            assertEquals(5, AppState.VPN_SERVER_LIST.size)
            d.click(R.id.connect_layout).await { RiderApplication.connectionState == ConnectionState.CONNECTED }
            assertEquals(AppState.VPN_SERVER_LIST.single { it.enSimpleName == "us" }.serverIp, vci.decodeString("server_ip"))
            d.close()
        }
    }

    @Test
    fun nodeConfigForANodeTheServerDoesNotKnowWithNoSavedFileOpensTheFailScreen() {
        val d = home()
        // Node 99 with an empty saved file: connecting fails, and the event for that node records
        // the reason Cache File Empty!.
        vci.encode("id", "99")
        vci.encode("file", "")
        d.click(R.id.connect_layout).await { d.top is ConnectFailActivity }
        assertEquals(ConnectionState.DISCONNECTED, RiderApplication.connectionState)
        d.until { records("event").any { it.optString("nodeNum") == "99" } }
        assertEquals(listOf("connect_config", "400", "Cache File Empty!"),
            records("event").single { it.optString("nodeNum") == "99" }.fields("incidentTitle", "ship", "defeatReason"))
        d.close()
    }

    @Test
    fun aTokenPastItsTimeIsLoadedAgainAndAnUnreadableReplyStillEndsTheLoad() {
        val d = home()
        // A token that expired 60 s ago must be replaced by a fresh one.
        AppState.tokenInfo = TokenInfoBean().apply { token = "old"; expireTime = System.currentTimeMillis() - 60_000 }
        var ready = false
        AppUtils.ensureLoggedIn { ready = true }
        d.until { ready }
        assertNotEquals("old", AppState.tokenInfo!!.token)

        AppState.tokenInfo = null
        ready = false
        // With an empty reply the token stays null, yet the callback still runs, so the load ends.
        serverAnswering("") {
            AppUtils.ensureLoggedIn { ready = true }
            d.until { ready }
        }
        assertNull(AppState.tokenInfo)
        d.close()
    }

    companion object {
        /** A device id of this test run's own, so its records on the shared server are told apart. */
        var device = "net-" + System.nanoTime()

        /** Starts the app from its launcher (agreeing to the policy on a first run) and waits for Home. */
        fun home(): AppDriver {
            ShadowVpnService.setPrepareResult(null) // VPN consent given earlier
            val d = AppDriver()
            // Set after the driver's reset and before launch, so reports from the first start
            // carry it.
            RiderApplication.deviceId = device
            // 1500 ms lets the first screen appear; a first run shows the privacy policy, which is
            // agreed to here.
            d.launch().run(1500)
            if (d.top is PrivacyPolicyActivity) d.click(R.id.btn_agree)
            return d.await { d.fragment is HomeFragment && d.top is MainActivity }
        }

        /** Lets the fake clock and the network run until [done], closing the interstitials on the way. */
        fun AppDriver.await(done: () -> Boolean): AppDriver {
            // 120 rounds of 500 ms fake clock and a 50 ms real sleep: up to 60 s on the fake
            // clock, closing any showing dialog each round, before giving up.
            repeat(120) {
                if (done()) return this
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
                run(500)
                Thread.sleep(50)
            }
            error("timed out on ${top.javaClass.simpleName}")
        }

        /** Clicks the row showing [text] on the top screen; false when there is none yet. */
        fun tap(d: AppDriver, text: String): Boolean {
            // Depth-first search for the first TextView whose text equals text exactly.
            fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            var v = find(d.top.window.decorView) ?: return false
            // Climbs from the matched text to the nearest ancestor with a click listener, which is
            // the row itself.
            while (!v.hasOnClickListeners()) v = v.parent as View
            return v.performClick()
        }

        /** The records of [kind] this run's device posted to the config server. */
        fun records(kind: String): List<JSONObject> =
            JSONObject(URL(BuildConfig.API_URL + "_records?kind=$kind").readText()).getJSONArray("records")
                .let { a -> (0 until a.length()).map { a.getJSONObject(it).getJSONObject("data") } }
                .filter { it.toString().contains(device) }

        /**
         * optString gives "" for a missing key, so an absent field compares as an empty string.
         */
        fun JSONObject.fields(vararg keys: String) = keys.map { optString(it) }
    }
}
