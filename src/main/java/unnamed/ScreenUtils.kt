package unnamed

import android.app.Activity
import android.content.res.Resources

object ScreenUtils {
    /** Width of the screen in pixels (the system's when no activity is given). */
    fun screenWidth(activity: Activity?): Int =
        (activity?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    fun dp2px(activity: Activity?, dp: Int): Int {
        val density = (activity?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
