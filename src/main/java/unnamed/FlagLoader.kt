package unnamed

import android.content.Context
import android.widget.ImageView
import com.braderen.cherish.R
import java.util.Locale

/**
 * Shows the flag image of a country code ("us", "gb", ...; any case) in an ImageView, from the
 * app's flag_<code> drawables; an unknown or null code shows the neutral placeholder. The code
 * shown is kept as the view's tag.
 */
class FlagLoader {

    companion object {
        @JvmField
        val instance = FlagLoader()
    }

    fun loadFlag(context: Context, imageView: ImageView, code: String?) {
        val key = code?.lowercase(Locale.ROOT)
        val resId = when (key) {
            "us" -> R.drawable.flag_us
            "gb" -> R.drawable.flag_gb
            "de" -> R.drawable.flag_de
            "jp" -> R.drawable.flag_jp
            "sg" -> R.drawable.flag_sg
            else -> R.drawable.flag_unknown
        }
        imageView.setImageDrawable(context.getDrawable(resId))
        imageView.tag = key
    }
}
