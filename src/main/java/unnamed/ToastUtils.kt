/*
 * Shows a short toast of a string resource through the application context.
 */
package unnamed

import android.widget.Toast
import androidx.annotation.StringRes
import com.braderen.cherish.RiderApplication

object ToastUtils {
    fun showShort(@StringRes resId: Int) {
        Toast.makeText(RiderApplication.appContext, resId, Toast.LENGTH_SHORT).show()
    }
}
