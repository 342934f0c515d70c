/*
 * Adds a suppressed exception unless it is the same instance.
 */
package unnamed

public fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        PlatformImplementations.IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}
