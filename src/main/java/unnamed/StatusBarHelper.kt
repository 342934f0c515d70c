/*
 * Collects status-bar settings through chained setters that start from with(activity). init then
 * applies them all at once, so it must be called after the setters.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

/**
 * Sets an activity's status bar: colour, icon tint and whether the content fits the system
 * windows.
 */
class StatusBarHelper private constructor(private val activity: Activity) {
    private var darkFont = false
    private var colorRes = 0
    private var fitsSystemWindows = false

    fun setDarkFont(darkFont: Boolean) = apply { this.darkFont = darkFont }

    fun setStatusBarColor(colorRes: Int) = apply { this.colorRes = colorRes }

    fun setFitsSystemWindows(fits: Boolean) = apply { fitsSystemWindows = fits }

    fun init() {
        val window = activity.window
        // A colour resource of 0, the default, leaves the window's current status-bar colour
        // unchanged.
        if (colorRes != 0) {
            window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        }
        val decor = window.decorView
        // Only the light-status-bar bit is set or cleared, so other system UI flags already on the
        // decor view are kept. darkFont true gives dark icons.
        decor.systemUiVisibility = if (darkFont) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        activity.findViewById<ViewGroup>(android.R.id.content).fitsSystemWindows = fitsSystemWindows
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = StatusBarHelper(activity)
    }
}
