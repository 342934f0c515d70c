/*
 * Turns the close-system-dialogs broadcast into listener calls, chosen by its reason extra. The
 * receiver is registered when the watcher is constructed and is unregistered on the same context
 * by stop.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Watches the system's close-dialogs broadcast for the Home and recent-apps keys. Registered on
 * creation until stop().
 */
class SystemEventWatcher(private val context: Context, private val listener: Listener) {

    interface Listener {
        fun onHomePressed()
        fun onRecentAppsPressed()
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other reason, or a missing one, is ignored.
            when (intent.getStringExtra("reason")) {
                "homekey" -> listener.onHomePressed()
                "recentapps" -> listener.onRecentAppsPressed()
            }
        }
    }

    init {
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * A second stop throws IllegalArgumentException because the receiver is no longer registered.
     */
    fun stop() {
        context.unregisterReceiver(receiver)
    }
}
