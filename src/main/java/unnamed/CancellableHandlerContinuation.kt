package unnamed

import kotlin.coroutines.CoroutineContext

internal open class CancellableHandlerContinuation(parentContext: CoroutineContext, handle: Boolean) : AbstractCoroutine<Unit>(parentContext, true, handle) {
    /**
     * Always reports the error as handled after passing it to handleCoroutineException with this
     * context.
     */
    override fun handleException(error: Throwable): Boolean {
        handleCoroutineException(context, error)
        return true
    }
}
