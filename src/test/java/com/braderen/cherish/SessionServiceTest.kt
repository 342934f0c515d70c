/*
 * Checks the session service a connect starts: its foreground notification, the session timer in
 * AppState shown at Home, the auto-disconnect alarm, and a reconnect. Each test reads AppState
 * while advancing the driver's clock with run.
 */
package com.braderen.cherish

import android.app.AlarmManager
import android.app.Notification
import com.braderen.cherish.activity.ServerConnectResultActivit
import com.braderen.cherish.service.RiderBaseService
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTrafficStats
import unnamed.AppState
import unnamed.ConnectionState.CONNECTED
import unnamed.ConnectionState.DISCONNECTED

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionServiceTest {
    private val d = AppDriver()

    @After
    fun end() = d.close()

    @Test
    fun theSessionServiceNotifiesAndTimesTheSessionShownAtHome() {
        d.toHome().connectNow()
        val service = shadowOf(d.service(RiderBaseService::class.java))
        assertEquals(10002, service.lastForegroundNotificationId)
        val notification = service.lastForegroundNotification.extras
        assertEquals(d.app.getString(R.string.hn), notification.getString(Notification.EXTRA_TEXT))
        assertEquals(d.app.getString(R.string.hk), notification.getString(Notification.EXTRA_TITLE)) // made while connecting

        d.run(5000)
        val time = AppState.formattedTime
        // The 5 s of run time plus the time the connect took should put the timer between 6 and 9
        // seconds.
        assertTrue(time, time.matches(Regex("00:00:0[6-9]")))
        assertEquals(time, d.text(R.id.connecting_text))

        // After the disconnect and back, the time read must stay the same over the next 3 s.
        d.click(R.id.connected_layout).run(5000).back()
        val stopped = AppState.formattedTime
        d.run(3000)
        assertEquals(stopped, AppState.formattedTime)
    }

    @Test
    fun theSessionEndsByItselfAfterTheAutoDisconnectTime() {
        d.toHome()
        appSettings.encode("auto_disconnect_time", 1) // minutes
        d.connectNow()
        val alarm = shadowOf(d.app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        // One minute is 60000 ms. The 3 s of slack covers the time the connect itself took.
        assertEquals(60_000.0, (alarm.triggerAtTime - System.currentTimeMillis()).toDouble(), 3000.0)

        // Runs to 55 s into the session, 5 s before the alarm, where the session must still be
        // connected.
        d.run(55_000 - AppState.elapsedMillis)
        assertEquals(CONNECTED, state)
        d.run(5000)
        assertEquals(DISCONNECTED, state)
        assertNull(d.service(RiderBaseService::class.java))
        assertEquals("00:00:00", AppState.formattedTime)
        assertTrue(d.shown(R.id.power_anim))
    }

    @Test
    fun aReconnectStartsTheSessionTimeAndTrafficAgain() {
        d.toHome().connectNow().run(5000)
        // 7 shl 20 is 7 MiB, a received total set before the reconnect.
        ShadowTrafficStats.setTotalRxBytes(7 shl 20)
        // the tunnel lost its server and connects again, with no stop in between
        VpnStatus.updateStateString("RECONNECTING", "", 0, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, null)
        d.until { d.top is ServerConnectResultActivit }.back().closeDialogs()
        // Only 4096 bytes arrive after the reconnect. rxDelta is expected to equal exactly that,
        // so the count must restart at the reconnect rather than at the first connect.
        ShadowTrafficStats.setTotalRxBytes((7 shl 20) + 4096)
        val shown = AppState.formattedTime
        d.run(3000)
        // The time must move on by exactly 3 s from what was shown.
        assertEquals(seconds(shown) + 3, seconds(AppState.formattedTime))
        assertEquals(4096L, AppState.rxDelta)
    }
}
