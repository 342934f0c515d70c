/*
 * Dispatcher base whose isDispatchNeeded always returns false.
 */
package unnamed

open class NonDispatchingDispatcher() : DispatcherBase() {
    override fun isDispatchNeeded(): Boolean = false
}
