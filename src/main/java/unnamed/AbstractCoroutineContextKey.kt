/*
 * Context key for element subtype E that also answers to its base key; isSubKey matches either
 * key, and tryCast narrows elements through safeCast.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@Suppress("UNCHECKED_CAST")
public abstract class AbstractCoroutineContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    /**
     * Chained keys resolve to the root base key.
     */
    private val topmostKey: CoroutineContext.Key<*> = if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    public fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key

    public fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
