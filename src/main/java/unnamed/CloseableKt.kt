/*
 * Closes a nullable Closeable; when a cause is given, a close failure is added to it as suppressed
 * instead of being thrown.
 */
package unnamed

import java.io.Closeable
import unnamed.addSuppressed as addSuppressedIfDistinct

public fun Closeable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressedIfDistinct(closeException)
        }
}
