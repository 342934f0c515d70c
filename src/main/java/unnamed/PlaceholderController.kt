package unnamed

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A skeleton placeholder shown in its container (see [PlaceholderBuilder]) until [stop], which
 * ends the sweep and removes the placeholder from the container.
 */
class PlaceholderController internal constructor(
    private val container: ViewGroup,
    layoutId: Int,
    delayMillis: Int,
    autoStart: Boolean,
    angle: Int
) {
    private val placeholder = FrameLayout(container.context)
    private var sweep: ValueAnimator? = null

    init {
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        placeholder.addView(LayoutInflater.from(container.context).inflate(layoutId, placeholder, false))
        if (autoStart) {
            // A band of light, turned by the angle and drawn over the skeleton, crossing it once per period.
            val band = View(container.context)
            band.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x00FFFFFF, 0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF, 0x00FFFFFF)
            )
            band.rotation = angle.toFloat()
            band.scaleY = 2f
            placeholder.addView(band, FrameLayout.LayoutParams(match, match))
            sweep = ValueAnimator.ofFloat(-1f, 1f).apply {
                duration = delayMillis.toLong()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { band.translationX = it.animatedValue as Float * placeholder.width }
            }
            // The sweep runs only while the placeholder is on screen.
            placeholder.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    sweep?.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    sweep?.cancel()
                }
            })
        }
        container.addView(placeholder, ViewGroup.LayoutParams(match, match))
    }

    fun stop() {
        sweep?.cancel()
        sweep = null
        container.removeView(placeholder)
    }
}
