package unnamed

import android.content.Context

/** Creates the app's [CommonDialog]; dialog() is the other name that HomeFragment uses. */
object DialogFactory {
    fun create(context: Context): CommonDialog = CommonDialog(context)

    fun dialog(context: Context?): CommonDialog = create(context!!)
}
