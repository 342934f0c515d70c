package com.braderen.cherish

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.braderen.cherish.activity.MainActivity
import com.braderen.cherish.fragment.HomeFragment
import com.braderen.cherish.fragment.SplashFragment
import de.blinkt.openvpn.core.OpenVPNService
import org.robolectric.Robolectric
import unnamed.AdsStore
import unnamed.InterstitialAdPreloader
import unnamed.NativeAdManager
import unnamed.AppState
import unnamed.CacheManager
import unnamed.ConnectionState
import unnamed.AdCache
import unnamed.ServerConfigLoader
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives the app under Robolectric as Android would: starts MainActivity from the launcher intent,
 * runs the main looper on a fake clock, and starts, binds and stops the activities and services
 * the app asks for (Robolectric only records those requests).
 */
class AppDriver {
    val app: Application = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()

    init {
        resetProcessState()
        // bindService(OpenVPNService, START_SERVICE) gets the library's binder, as on a device.
        val bindIntent = Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE)
        val binder = Robolectric.buildService(OpenVPNService::class.java, bindIntent).create().get().onBind(bindIntent)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
        // A device names its networks ("MOBILE", "WIFI"); Robolectric's NetworkInfo leaves the name null.
        app.getSystemService(ConnectivityManager::class.java).allNetworkInfo.forEach {
            ReflectionHelpers.setField(it, "mTypeName", if (it.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
        }
    }

    /** Ends every activity and service, as the process dying would. */
    fun close() {
        activities.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        activities.clear()
        services.values.forEach { it.destroy() }
        services.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun launch(): AppDriver {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(app, MainActivity::class.java))
        activities.add(Robolectric.buildActivity(MainActivity::class.java, intent).setup())
        return run(0)
    }

    /** The activity on top: the last one started that is not finishing. */
    val top: Activity get() = activities.last { !it.get().isFinishing }.get()

    /** The fragment the nav host shows, when MainActivity is on top. */
    val fragment: androidx.fragment.app.Fragment?
        get() = (top as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<NavHostFragment>()?.firstOrNull()?.childFragmentManager?.primaryNavigationFragment

    /** Advances the fake clock by [millis] in 100 ms steps, letting real network replies in. */
    fun run(millis: Long): AppDriver {
        var left = millis
        do {
            val step = minOf(left, 100L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            follow()
            left -= step
        } while (left > 0)
        return this
    }

    /** Runs the looper without moving the clock until [done] holds (network work is real time). */
    fun until(seconds: Int = 10, done: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting on ${top.javaClass.simpleName}" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            follow()
        }
        return this
    }

    private fun follow() {
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            val cls = appClass(intent) ?: continue
            @Suppress("UNCHECKED_CAST")
            activities.add(Robolectric.buildActivity(cls as Class<Activity>, intent).setup())
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            // Robolectric lists bindService(START_SERVICE) among started services: that is a bind.
            if (intent.action == OpenVPNService.START_SERVICE) continue
            val cls = appClass(intent) ?: continue
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(cls) {
                Robolectric.buildService(cls as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, 1)
        }
        while (true) {
            val intent = shadowApp.nextStoppedService ?: break
            appClass(intent)?.let { services.remove(it)?.destroy() }
        }
        services.entries.removeIf { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
        activities.removeIf { c -> c.get().isFinishing.also { if (it && !c.get().isDestroyed) c.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun appClass(intent: Intent): Class<*>? =
        intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }

    fun service(cls: Class<out Service>): Service? = services[cls]?.get()

    fun <T : View> view(id: Int): T = top.findViewById<T>(id)

    fun click(id: Int): AppDriver {
        check(view<View>(id).performClick()) { "no click listener on ${app.resources.getResourceEntryName(id)}" }
        return run(600)
    }

    /** Pauses and resumes the top activity, as something covering it for a moment would. */
    fun pauseResume(): AppDriver {
        activities.last { !it.get().isFinishing }.pause().resume()
        return run(0)
    }

    /**
     * Leaves the top screen; the one below, left running when the top one started, goes through
     * the stop and restart a covered screen gets (onPause, onStop, onRestart, onStart, onResume).
     */
    fun back(): AppDriver {
        val below = activities.filter { !it.get().isFinishing }.dropLast(1).lastOrNull()
        top.finish()
        run(0)
        below?.pause()?.stop()?.restart()?.start()?.resume()
        return run(0)
    }

    /** The texts a user sees on the top screen. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(top.window.decorView)
        return out
    }

    fun screenshot(file: File) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** The statics a new process starts with (tests in one class share the JVM). */
        fun resetProcessState() {
            RiderApplication.apply {
                firstSplash = true; splashShown = false; mainScreenActive = false
                privacyScreenActive = false; vpnPermissionGranted = false
                connectionState = ConnectionState.DISCONNECTED; tunnelRequested = false
                interstitialShowing = false; launchPending = false; firstScreenShown = false; autoSelectServer = true
            }
            SplashFragment.navigateOnTimeout = true
            SplashFragment.splashAllowed = true
            HomeFragment.bannerShown = false
            HomeFragment.vpnFile = "NULL"
            AppState.apply {
                VPN_SERVER_LIST = ArrayList(); PEERS_INFO_LIST_WITH_DELAY_DEFAULT = null
                PEERS_INFO_LIST_WITH_DELAY_SPEED = null; selectedServerId = null; tokenInfo = null
                US_VPN_CONFIG = null; usServerId = null; configReady = false; configLocked = false
                formattedTime = ""; formattedTimeDetail = ""; elapsedMillis = 0L; stopRequested = false
            }
            AdsStore.adsList = emptyList()
            AdsStore.AdCachePosition.values().forEach { AdCache.removeCachedAd(it) }
            // Singletons holding the last test's cache dir and the node config's callback and retry count.
            ReflectionHelpers.setStaticField(CacheManager::class.java, "instance", null)
            ReflectionHelpers.setStaticField(ServerConfigLoader::class.java, "instance", null)
            // The ad managers' one-second guard against a repeated request.
            ReflectionHelpers.setStaticField(InterstitialAdPreloader::class.java, "instance", null)
            ReflectionHelpers.setStaticField(NativeAdManager::class.java, "instance", null)
        }
    }
}
