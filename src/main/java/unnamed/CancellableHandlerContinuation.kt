/*
 * Coroutine with a Unit result whose uncaught job exceptions go to handleCoroutineException for
 * its context; returning true marks each such exception as handled.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

internal open class CancellableHandlerContinuation(parentContext: CoroutineContext, active: Boolean) : AbstractCoroutine<Unit>(parentContext, true, active) {
    override fun handleJobException(error: Throwable): Boolean {
        handleCoroutineException(context, error)
        return true
    }
}
