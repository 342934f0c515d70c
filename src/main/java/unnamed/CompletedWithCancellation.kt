/*
 * Holds a result with a callback to run if cancelled.
 */
package unnamed

public data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
