package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/**
 * A full-screen dialog that shows one layout centred over a background of a chosen colour.
 * A tap on that background cancels it when it is cancelable and cancelable on outside taps.
 * Listeners receive this dialog.
 */
class CommonDialog(private val context: Context) {
    private val dialog = Dialog(context)
    private val background = FrameLayout(context)
    private var content: View? = null
    private var cancelable = true
    private var cancelableOutside = true

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(
            background,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        background.setOnClickListener {
            if (cancelable && cancelableOutside) {
                dialog.cancel()
            }
        }
    }

    fun setContentLayout(@LayoutRes layoutId: Int): CommonDialog {
        val view = LayoutInflater.from(context).inflate(layoutId, background, false)
        val params = view.layoutParams as FrameLayout.LayoutParams
        if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            params.gravity = Gravity.CENTER
        }
        // Taps on the content itself must not reach the background and cancel the dialog.
        view.isClickable = true
        background.removeAllViews()
        background.addView(view)
        content = view
        return this
    }

    fun setCancelable(cancelable: Boolean): CommonDialog {
        this.cancelable = cancelable
        dialog.setCancelable(cancelable)
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): CommonDialog {
        cancelableOutside = cancel
        return this
    }

    fun setBackgroundColorRes(@ColorRes colorRes: Int): CommonDialog {
        background.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        return this
    }

    fun setOnCancelListener(listener: (CommonDialog) -> Unit): CommonDialog {
        dialog.setOnCancelListener { listener(this) }
        return this
    }

    fun onShow(listener: () -> Unit): CommonDialog {
        dialog.setOnShowListener { listener() }
        return this
    }

    /** Calls listener with this dialog and the clicked view when the view [id] of the content is clicked. */
    fun setOnViewClickListener(listener: (CommonDialog, View) -> Unit, @IdRes id: Int): CommonDialog {
        content!!.findViewById<View>(id).setOnClickListener { view -> listener(this, view) }
        return this
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
