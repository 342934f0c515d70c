/*
 * Drives the app through an AppDriver under Robolectric to check two result screens. The report
 * screen opens after a connect and again after a disconnect. The fail screen opens when a server's
 * node config never arrives. Each test starts at Home through toHome and closes its driver
 * afterwards. Time advances only through run, so every wait below is a count of run milliseconds.
 */
package com.braderen.cherish

import android.net.TrafficStats
import android.widget.ImageView
import com.braderen.cherish.activity.ConnectFailActivity
import com.braderen.cherish.activity.MainActivity
import com.braderen.cherish.activity.SelectServerActivity
import com.braderen.cherish.activity.ServerConnectResultActivit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService
import unnamed.ConnectionState

/** The connect report after a connect and a disconnect, the fail screen after a failed connect. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and app.
     */
    private val d = AppDriver()

    @After
    fun end() = d.close()

    /**
     * Compares flags by the drawable resource the ImageView's drawable was made from, not by
     * pixels.
     */
    private fun flag(id: Int) = shadowOf(d.view<ImageView>(id).drawable).createdFromResId

    @Test
    fun connectAndDisconnectOpenTheReportOfTheServer() {
        d.toHome().connect()
        assertEquals(listOf("United States", "127.0.0.2"), listOf(d.text(R.id.city_text), d.text(R.id.ip_text)))
        assertEquals(R.drawable.flag_us, flag(R.id.flag_image))
        // ping and loss are made up: 15 ms + random below the stored ping (none stored: 1000); 15..49 %
        assertTrue(d.text(R.id.ping_text), d.text(R.id.ping_text).removeSuffix(" ms").toInt() in 15..1014)
        assertTrue(d.text(R.id.loss_text), d.text(R.id.loss_text).removeSuffix("%").toInt() in 15..49)
        // the session time ticks on; the tunnel's byte counts (2 MB in one tick) show as speed and icon level
        val time = d.text(R.id.timer_text)
        // Adds 2 MiB to the received total. After one 1000 ms tick, that delta of 2097152 bytes
        // shows as "2.0" with "MB/S", and the icon level as 3.
        ShadowTrafficStats.setTotalRxBytes((TrafficStats.getTotalRxBytes() + 2 * 1024 * 1024).toInt())
        d.run(1000)
        assertEquals("2.0" to "MB/S", d.text(R.id.download_speed_text) to d.text(R.id.download_unit_text))
        assertEquals(3, d.view<ImageView>(R.id.download_icon).drawable.level)
        assertNotEquals(time, d.text(R.id.timer_text))

        d.click(R.id.close_button).closeDialogs()
        assertTrue(d.top is MainActivity)
        // The test expects the tap on the connected area to end in DISCONNECTED. The 5 s allow the
        // report screen to open again.
        d.click(R.id.connected_layout).run(5000)
        assertEquals(ConnectionState.DISCONNECTED, RiderApplication.connectionState)
        assertTrue(d.top is ServerConnectResultActivit)
        assertEquals("United States", d.text(R.id.city_text))
        assertFalse(d.texts().contains("Connected"))
    }

    @Test
    fun aTimeOutOpensTheFailScreenWhoseButtonsConnectAgainOrOpenTheList() {
        d.toHome().click(R.id.server_layout)
        // A null prepare result means VPN consent counts as given, so no consent screen interrupts
        // the connect.
        ShadowVpnService.setPrepareResult(null)
        // Germany's node config never comes (the US one is cached from the start)
        serverSilent {
            // 61 s of run time is enough for the connect to give up while the config request
            // hangs.
            pick(d, "Germany").run(61000)
            assertTrue(d.top is ConnectFailActivity)
            assertEquals(ConnectionState.DISCONNECTED, RiderApplication.connectionState)
            assertEquals(listOf("Germany", "127.0.0.4"), listOf(d.text(R.id.fw), d.text(R.id.fx)))
            assertEquals(R.drawable.flag_de, flag(R.id.g4))

            d.click(R.id.e2)
            assertTrue(d.top is MainActivity)
            assertEquals(ConnectionState.CONNECTING, RiderApplication.connectionState)
            d.run(61000).closeDialogs().click(R.id.e3)
            assertTrue(d.top is SelectServerActivity)
            // The extra defaults to true here, so reading false proves it was set to false.
            assertFalse(d.top.intent.getBooleanExtra("run_speed_test", true))
        }
    }
}
