/*
 * Combines ReadOnlyValue and ValueSupplier under a single get returning T.
 */
package unnamed

public interface Deferred<out T> : ReadOnlyValue<T>, ValueSupplier<T> {
    override fun get(): T
}
