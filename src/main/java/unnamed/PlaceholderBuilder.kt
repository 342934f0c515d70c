package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Builds a skeleton placeholder: of(container).layoutId(layout)... build() inflates the layout
 * into the container and shows it, with a light band sweeping across it every delayMillis ms at
 * the given angle (in degrees) when autoStart is set, until the controller's stop().
 */
class PlaceholderBuilder private constructor(private val container: ViewGroup) {
    private var layoutId = 0
    private var delayMillis = 1000
    private var autoStart = false
    private var angle = 0

    companion object {
        fun of(view: View): PlaceholderBuilder = PlaceholderBuilder(view as ViewGroup)
    }

    fun layoutId(@LayoutRes layoutId: Int): PlaceholderBuilder {
        this.layoutId = layoutId
        return this
    }

    fun delayMillis(delayMillis: Int): PlaceholderBuilder {
        this.delayMillis = delayMillis
        return this
    }

    fun autoStart(autoStart: Boolean): PlaceholderBuilder {
        this.autoStart = autoStart
        return this
    }

    fun angle(angle: Int): PlaceholderBuilder {
        this.angle = angle
        return this
    }

    fun build(): PlaceholderController = PlaceholderController(container, layoutId, delayMillis, autoStart, angle)
}
