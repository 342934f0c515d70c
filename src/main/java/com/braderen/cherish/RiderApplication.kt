/*
 * Sets up process-wide services when the app process starts and keeps global state that screens
 * share in its companion object. onCreate stores the application context first, then on the main
 * thread initializes MMKV, the app initializer, Adjust, the device id, Glide's view tag id, the
 * notification channel and Mobile Ads. The VPN status listener setup is wrapped in a Runnable and
 * handed to TaskExecutor 500 ms later through a main-looper Handler message. Activities such as
 * MainActivity and PrivacyPolicyActivity read and write the companion flags directly.
 */
package com.braderen.cherish

import android.annotation.SuppressLint
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.bumptech.glide.request.target.ViewTarget
import com.google.android.gms.ads.MobileAds
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.PRNGFixes
import de.blinkt.openvpn.core.StatusListener
import unnamed.AppInitializer
import unnamed.AppLifecycleCallbacks
import unnamed.AppUtils
import unnamed.ConnectionState
import unnamed.TaskExecutor

class RiderApplication : Application() {

    /**
     * Assigned in onCreate before the delayed message is sent, so it is already set when the
     * handler passes it to TaskExecutor.
     */
    private var delayedTask: Runnable? = null
    private val messageWhat = 0x10

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messageWhat starts the task, and every pending message and callback is cleared
            // first, so repeated sends collapse into one execute.
            if (msg.what == messageWhat) {
                this.removeCallbacksAndMessages(null)
                TaskExecutor.getInstance(this@RiderApplication).execute(delayedTask)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must be set before MMKV.initialize, getDeviceId and createNotificationChannel, which
        // all read appContext.
        appContext = applicationContext
        country = AppUtils.getCountryCode(this)
        // mmkv 初始化
        MMKV.initialize(appContext)
        AppInitializer.init(this)
        initAdjust()
        RiderApplication.deviceId = AppUtils.getDeviceId(appContext)
        ViewTarget.setTagId(R.id.gu)
        // 通知
        createNotificationChannel()

        MobileAds.initialize(this)
        MobileAds.setAppVolume(0.1f)
        // Whatever thread TaskExecutor runs this on drops to background priority before PRNGFixes
        // is applied and the status listener is initialized.
        delayedTask = Runnable {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            PRNGFixes.apply()
            val statusListener = StatusListener()
            statusListener.init(appContext)
        }
        // The 500 ms delay lets onCreate return and the startup steps above finish before this
        // work begins.
        handler.sendEmptyMessageDelayed(messageWhat, 500)
    }

    /**
     * Only Android O and newer have channels: this creates a silent, minimum-importance,
     * badge-free channel REDIR_PROXY_INFO that is hidden on the lock screen. Any exception is
     * printed and swallowed, so startup goes on.
     */
    fun createNotificationChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "REDIR_PROXY_INFO",
                    "Rider VPN",
                    NotificationManager.IMPORTANCE_MIN
                )
                channel.enableLights(false)
                channel.setShowBadge(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                channel.setSound(null, null)
                val service = appContext.getSystemService(NotificationManager::class.java)
                service.createNotificationChannel(channel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initAdjust() {
        // Debug builds report to Adjust's sandbox environment, and every other build type reports
        // to production.
        val environment: String = if ("debug" == BuildConfig.BUILD_TYPE) {
            AdjustConfig.ENVIRONMENT_SANDBOX
        } else {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        }
        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment)
        config.setLogLevel(LogLevel.INFO)
        config.setSendInBackground(true)
        Adjust.onCreate(config)
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
    }

    /**
     * None of these globals are synchronized or volatile. country, appContext and deviceId are
     * lateinit and throw if read before onCreate sets them.
     */
    companion object {
        var firstSplash = true
        lateinit var country: String
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context
        lateinit var deviceId: String

        /**
         * JvmField exposes these as plain static fields to Java callers, with no getters or
         * setters.
         */
        @JvmField
        var splashShown = false

        @JvmField
        var mainScreenActive = false

        @JvmField
        var privacyScreenActive = false

        @JvmField
        var vpnPermissionGranted = false

        /**
         * Starts as DISCONNECTED. MainActivity checks it for CONNECTING before sending its home
         * broadcast.
         */
        @JvmField
        var connectionState = ConnectionState.DISCONNECTED

        @JvmField
        var tunnelRequested = false

        var interstitialShowing = false
        @JvmField
        var launchPending = false

        @JvmField
        var firstScreenShown = false

        @JvmField
        var autoSelectServer = true
    }
}
