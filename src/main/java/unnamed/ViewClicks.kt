package unnamed

import android.os.SystemClock
import android.view.View

private const val DEBOUNCE_MILLIS = 500L

/**
 * A click listener that ignores taps coming less than half a second after the last one it
 * accepted, so a double tap opens a screen or starts a connect once.
 */
fun View.setDebouncedClick(block: () -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= DEBOUNCE_MILLIS) {
            lastClick = now
            block()
        }
    }
}
