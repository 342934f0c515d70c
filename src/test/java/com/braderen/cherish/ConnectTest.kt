/*
 * Drives the connect flow end to end on AppDriver: the power tap, the VPN consent round trip, the
 * session timer and speed readout, disconnecting, the cancel rules, the connect time-out and
 * switching servers. Each test gets a fresh AppDriver, which resets the app's statics. Outcomes
 * are read from the connection state, the shown views, the top screen, and the tunnel states the
 * OpenVPN library reports to a listener that lives as long as the test instance. Tests that must
 * catch a connect in progress hold the app's network executor with a latch, and end() always
 * releases it.
 */
package com.braderen.cherish

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.braderen.cherish.activity.ConnectFailActivity
import com.braderen.cherish.activity.ServerConnectResultActivit
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService
import unnamed.AppState
import unnamed.ConnectionState.CONNECTED
import unnamed.ConnectionState.CONNECTING
import unnamed.ConnectionState.DISCONNECTED
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.braderen.cherish.fragment"]) // System.currentTimeMillis on the looper's clock
class ConnectTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and a fresh reset
     * of the process statics.
     */
    private val d = AppDriver()
    /**
     * Set only by tests that hold the network; end() releases it so the four blocked executor
     * tasks never outlive a failing test.
     */
    private var network: CountDownLatch? = null

    /** The tunnel states the OpenVPN library reported, in order. */
    private val tunnel = ArrayList<String>()
    /**
     * Registered at construction and removed in end(), so a listener from an earlier test instance
     * does not keep appending to its old list.
     */
    private val listener = object : VpnStatus.StateListener {
        override fun updateState(state: String, msg: String?, resId: Int, level: ConnectionStatus?, intent: Intent?) {
            tunnel.add(state)
        }

        // Only states are recorded; the connected profile id is ignored.
        override fun setConnectedVPN(uuid: String?) {}
    }.also { VpnStatus.addStateListener(it) }

    @After
    fun end() {
        // Release any held network before closing, or the blocked executor tasks wait forever.
        network?.countDown()
        VpnStatus.removeStateListener(listener)
        d.close()
    }

    /**
     * Home at rest: disconnected, the power button showing, and neither the connecting animation
     * nor the session layout visible.
     */
    private fun assertIdleHome() {
        assertEquals(DISCONNECTED, state)
        assertTrue(d.shown(R.id.power_anim))
        assertFalse(d.shown(R.id.connecting_anim) || d.shown(R.id.connected_layout))
    }

    /**
     * Fails unless the fail screen is on top, then returns the show type it was opened with; a
     * missing extra reads as 0.
     */
    private fun failScreenCode(): Int {
        assertEquals(ConnectFailActivity::class.java, d.top.javaClass)
        return d.top.intent.getIntExtra("extra_show_type", 0)
    }

    @Test
    fun connectAsksConsentThenShowsTheSessionAndItsReport() {
        d.toHome()
        // Zeroing both counters gives the later speed reading a known baseline.
        ShadowTrafficStats.setTotalRxBytes(0)
        ShadowTrafficStats.setTotalTxBytes(0)
        d.click(R.id.power_anim)
        assertEquals(CONNECTING, state)
        assertTrue(d.shown(R.id.connecting_anim))
        // The consent screen is requested in real time, so poll until the activity records a start
        // for result.
        d.until { shadowOf(d.top).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(d.top).nextStartedActivityForResult.intent
        // From here on consent counts as given, and the OK result delivered next stands for the
        // user approving.
        ShadowVpnService.setPrepareResult(null) // granted
        shadowOf(d.top).receiveResult(consent, Activity.RESULT_OK, null)
        d.until { d.top is ServerConnectResultActivit }
        assertEquals(CONNECTED, state)
        assertEquals("CONNECTED", tunnel.last())
        assertEquals("127.0.0.2", vpnInfo.decodeString("server_ip")) // the US node config's remote

        d.back().closeDialogs()
        assertTrue(d.shown(R.id.connected_layout))
        assertFalse(d.shown(R.id.power_anim) || d.shown(R.id.speed_test_row))
        // The timer text is read before and after 3000 ms of fake clock; the fragment's clock
        // follows the looper, so it must move on by exactly 3 seconds.
        val shownTime = d.text(R.id.connecting_text)
        d.run(3000)
        assertEquals(seconds(shownTime) + 3, seconds(d.text(R.id.connecting_text)))
        // 3 shl 20 is 3,145,728 bytes and 50 shl 10 is 51,200 bytes, both reached from zero within
        // one 1000 ms step, so the readout shows 3.0 MB/S down and 50.0 KB/S up.
        ShadowTrafficStats.setTotalRxBytes(3 shl 20)
        ShadowTrafficStats.setTotalTxBytes(50 shl 10)
        d.run(1000)
        assertEquals(listOf("3.0", "MB/S", "50.0", "KB/S"),
            listOf(R.id.download_value, R.id.download_unit, R.id.upload_value, R.id.upload_unit).map { d.text(it) })
    }

    @Test
    fun tappingTheSessionDisconnectsAndShowsTheReport() {
        d.toHome().connectNow()
        d.click(R.id.connected_layout).run(5000) // waits for the connect ads at most 5 s
        assertEquals(DISCONNECTED, state)
        // The last state the library reported after the tap.
        assertEquals("NOPROCESS", tunnel.last())
        // The report screen here carries show type 5, asserted as it stands.
        assertEquals(5, d.top.intent.getIntExtra("extra_show_type", 0))
        assertTrue(d.top is ServerConnectResultActivit)
        d.back().closeDialogs()
        assertIdleHome()
        // After disconnecting, the download readout is back to 0.0.
        assertEquals("0.0", d.text(R.id.download_value))
    }

    @Test
    fun declinedConsentLeavesHomeIdle() {
        d.toHome().click(R.id.power_anim)
        d.until { shadowOf(d.top).peekNextStartedActivityForResult() != null }
        shadowOf(d.top).receiveResult(shadowOf(d.top).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // 61 s runs past the connect time-out, which the no-remote test places between 59,600 and
        // 61,100 ms, so any pending timer has fired by then.
        d.run(61_000)
        assertIdleHome()
        assertFalse("CONNECTED" in tunnel)
    }

    @Test
    fun blockedCountryShowsLoadingUnlessTheDeviceIsWhitelisted() {
        d.toHome()
        // The block list holds two codes; whitelisting this device's id lets the first connect go
        // through.
        appSettings.encode("block_country", "gb,US")
        appSettings.encode("block_white", "x," + RiderApplication.deviceId)
        d.connectNow()
        assertEquals(CONNECTED, state)
        d.click(R.id.connected_layout).run(5000).back().closeDialogs()
        assertIdleHome()

        // Without the device id in the whitelist, the same tap shows the loading view instead of
        // connecting, and the tunnel still holds only the first connect's CONNECTED.
        appSettings.encode("block_white", "x")
        d.click(R.id.power_anim).run(3000)
        assertTrue(d.shown(R.id.loading_view))
        assertEquals(DISCONNECTED, state)
        assertEquals(1, tunnel.count { it == "CONNECTED" })
    }

    /** Home with VPN consent given, the node config not fetched ahead and the network held, so a connect waits. */
    private fun homeWithHeldNetwork() {
        d.toHome()
        ShadowVpnService.setPrepareResult(null)
        // With no config fetched ahead, a connect must fetch it through the held executor and so
        // stays connecting.
        AppState.US_VPN_CONFIG = null
        network = d.holdNetwork()
    }

    @Test
    fun cancelIsRefusedForThirtySecondsThenEndsTheAttempt() {
        homeWithHeldNetwork()
        // The first tap on connecting lands at 600 + 25,000 = 25,600 ms and is refused with the h8
        // toast; the second lands at 31,200 ms and ends the attempt.
        d.click(R.id.power_anim).run(25_000).click(R.id.connecting_anim)
        assertEquals(d.app.getString(R.string.h8), ShadowToast.getTextOfLatestToast())
        assertEquals(CONNECTING, state)
        d.run(5000).click(R.id.connecting_anim)
        assertEquals(DISCONNECTED, state)
        assertEquals(2, failScreenCode())
        network!!.countDown()
        // The stored server id marks the held reply's arrival; the tunnel must still show no
        // CONNECTED afterwards.
        d.until { vpnInfo.decodeString("server_id") != null }.run(1000) // the late config is dropped
        assertFalse("CONNECTED" in tunnel)
        d.back().closeDialogs()
        assertIdleHome()
    }

    @Test
    fun backKeyWhileConnectingEndsTheAttempt() {
        homeWithHeldNetwork()
        d.click(R.id.power_anim)
        // A back key press while connecting; 500 ms later the attempt is over.
        d.top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        d.run(500)
        assertEquals(DISCONNECTED, state)
        network!!.countDown()
        // The config arrives only after the cancel, then 61 s passes the connect time-out, and
        // still nothing has connected.
        d.until { vpnInfo.decodeString("server_id") != null }.run(61_000)
        assertFalse("CONNECTED" in tunnel)
    }

    @Test
    fun configWithoutRemoteEndsDisconnectedAtTheTimeOut() {
        d.toHome()
        ShadowVpnService.setPrepareResult(null)
        AppState.US_VPN_CONFIG = "client\ndev tun\nproto udp\n" // the node config fetched ahead
        // With no remote line in the config, the app is still connecting at 600 + 59,000 = 59,600
        // ms; at 61,100 ms the time-out has ended it with fail type 4 and no server ip stored.
        d.click(R.id.power_anim).run(59_000)
        assertEquals(CONNECTING, state)
        d.run(1500)
        assertEquals(DISCONNECTED, state)
        assertEquals(4, failScreenCode())
        assertNull(vpnInfo.decodeString("server_ip"))
        assertFalse("CONNECTED" in tunnel)
        d.back().closeDialogs()
        assertIdleHome()
    }

    @Test
    fun switchingServerWhileConnectedAsksFirstThenReconnects() {
        // Picking Japan while connected only asks, so the state stays CONNECTED until the confirm
        // view ez is clicked in the last showing dialog that holds it.
        d.toHome().connectNow().click(R.id.server_layout).run(1000)
        pick(d, "Japan")
        assertEquals(CONNECTED, state)
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.ez) != null }
            .findViewById<View>(R.id.ez).performClick()
        d.until { d.top is ServerConnectResultActivit }
        assertEquals(CONNECTED, state)
        assertEquals("127.0.0.5", vpnInfo.decodeString("server_ip")) // Japan's node config
        d.back().closeDialogs()
        assertEquals("Japan", d.text(R.id.city_text))
        assertTrue(d.shown(R.id.connected_layout))
    }

    @Test
    fun pickingAServerWhileConnectingStopsThatAttemptAndConnectsToTheNewOne() {
        homeWithHeldNetwork()
        d.click(R.id.power_anim).click(R.id.server_layout)
        // The reported states are counted here so only those after the pick are compared.
        val reported = tunnel.size
        pick(d, "Japan")
        assertEquals(CONNECTING, state)
        assertEquals(listOf("NOPROCESS"), tunnel.drop(reported)) // the first attempt was stopped
        assertTrue(d.shown(R.id.connecting_anim))
        // Releasing the network lets the new attempt's fetch through, and it connects to Japan's
        // node.
        network!!.countDown()
        d.until { d.top is ServerConnectResultActivit }
        assertEquals("127.0.0.5", vpnInfo.decodeString("server_ip"))
    }
}
