/*
 * Holds walks shared by the connect tests, plus HomeTest's own tour of Home. The MMKV stores and
 * the connection state are getters, read afresh on each use. connectNow and settle extend
 * AppDriver and return it for chaining, while holdNetwork returns the latch that frees the
 * network. HomeTest checks the server row, the ping text and the map icon, then opens each drawer
 * row, checks the opened screen and its intent extras, and comes back Home each time.
 */
package com.braderen.cherish

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.braderen.cherish.activity.AboutActivity
import com.braderen.cherish.activity.FeedbackActivity
import com.braderen.cherish.activity.HelpActivity
import com.braderen.cherish.activity.LocalMapActivity
import com.braderen.cherish.activity.SelectServerActivity
import com.braderen.cherish.activity.ServerConnectResultActivit
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService
import unnamed.ConnectionState
import unnamed.TaskExecutor
import java.util.concurrent.CountDownLatch

// Walks shared by HomeTest, ConnectTest and SessionServiceTest.

internal val vpnInfo: MMKV get() = MMKV.mmkvWithID("vpn_connection_info")
internal val appSettings: MMKV get() = MMKV.mmkvWithID("app_config_setting")
internal val state: ConnectionState get() = RiderApplication.connectionState

/** Connect tap with the VPN consent given before; back at Home once the report screen opened. */
internal fun AppDriver.connectNow(): AppDriver {
    // Consent counts as given, so the tap goes straight to connecting, and until waits in real
    // time for the report screen.
    ShadowVpnService.setPrepareResult(null)
    click(R.id.power_anim).until { top is ServerConnectResultActivit }
    return back().run(500).closeDialogs()
}

/** Lets animations (the drawer's) run their frames: the harness only draws when asked. */
internal fun AppDriver.settle(): AppDriver {
    // Three rounds of 200 ms, each followed by a full draw of the decor view: 600 ms of fake clock
    // in all.
    repeat(3) {
        run(200)
        val root = top.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }
    return this
}


/** A slow network: the app's network executor is kept busy until the latch is released. */
internal fun AppDriver.holdNetwork(): CountDownLatch {
    val release = CountDownLatch(1)
    // Each task counts down once it runs and then blocks. Awaiting started means all four threads
    // are taken before returning, so any network task the app queues waits on release.
    val started = CountDownLatch(4) // the executor's 4 threads
    repeat(4) { TaskExecutor.getInstance(app).execute { started.countDown(); release.await() } }
    started.await()
    return release
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    private val d = AppDriver()

    /**
     * Returns the opened activity so the caller can check its intent after coming back Home;
     * dialogs are closed and the drawer animation settled before the next click.
     */
    private fun opens(id: Int, screen: Class<out Activity>): Activity {
        d.click(id)
        val top = d.top
        assertEquals(screen, top.javaClass)
        d.back().run(500).closeDialogs().settle()
        return top
    }

    @Test
    fun homeShowsTheSelectedServerAndItsRowsOpenTheirScreens() {
        d.toHome()
        assertEquals("United States", d.text(R.id.city_text))
        assertNotNull(d.view<ImageView>(R.id.flag_image).drawable)
        assertEquals("35ms", d.text(R.id.ping_text)) // no ping measured yet
        // The stored ping is read again when Home comes back from the server screen, so 48ms shows
        // there.
        vpnInfo.encode("ping", 48)
        // The default true makes this fail unless the server row passes false; the speed test row
        // below relies on default false the other way round.
        assertFalse(opens(R.id.server_layout, SelectServerActivity::class.java).intent.getBooleanExtra("run_speed_test", true))
        assertEquals("48ms", d.text(R.id.ping_text))
        opens(R.id.map_icon, LocalMapActivity::class.java)

        val drawer = d.view<DrawerLayout>(R.id.drawer)
        d.click(R.id.menu_icon)
        d.settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(opens(R.id.speed_test_row, SelectServerActivity::class.java).intent.getBooleanExtra("run_speed_test", false))
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        opens(R.id.feedback_row, FeedbackActivity::class.java)
        // The default -1 tells a missing type apart from the 0 the connect help row passes.
        assertEquals(1, opens(R.id.usage_help_row, HelpActivity::class.java).intent.getIntExtra("type", -1))
        opens(R.id.about_row, AboutActivity::class.java)
        assertEquals(0, opens(R.id.connect_help_row, HelpActivity::class.java).intent.getIntExtra("type", -1))
        d.click(R.id.menu_icon).settle().click(R.id.close_row).settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // This class has no @After, so the test ends every activity and service itself.
        d.close()
    }
}
