package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Wraps a [cause] together with a flag telling whether it has been handled.
 */
open class HandledCause(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {
    // updated through handledUpdater, which looks the field up by name
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    /**
     * Whether this cause has been marked as handled.
     */
    val isHandled: Boolean
        get() = _handled != 0

    /**
     * Safely atomically marks this cause as [handled][isHandled].
     * Returns `true` if this call marked it as handled,
     * or `false` if it was already marked as such.
     */
    fun markHandled(): Boolean =
        handledUpdater.compareAndSet(this, 0, 1)

    /**
     * The text shows the wrapped cause, not the handled flag.
     */
    override fun toString(): String = "${classLabel(this)}[$cause]"

    /**
     * The string must name _handled, which must stay a volatile Int; otherwise newUpdater throws
     * when the class initializes.
     */
    companion object {
        // operations on _handled
        private val handledUpdater: AtomicIntegerFieldUpdater<HandledCause> =
            AtomicIntegerFieldUpdater.newUpdater(HandledCause::class.java, "_handled")
    }
}
