package unnamed

import android.content.Context

/** Creates the app's [CommonDialog]; the context must not be null. */
object DialogFactory {
    fun create(context: Context?): CommonDialog = CommonDialog(context!!)
}
