package unnamed

import kotlin.coroutines.Continuation

/**
 * Goes through the continuation's dispatcher only when the mode is not 4 and both modes agree on
 * cancellability; otherwise it resumes directly.
 */
@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    // -1 marks a mode that was never set
    if (assertionsEnabled && mode == -1) {
        throw AssertionError()
    }
    val delegate = delegate
    // mode 4 resumes in place without dispatching
    val undispatched = mode == 4
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // hand this task to the continuation's dispatcher
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // If the dispatcher declines, the task runs on this thread's unconfined event loop
        // instead.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeUnconfined()
        }
    } else {
        resume(delegate, undispatched)
    }
}

/**
 * A nested call is queued on the loop that is already running instead of recursing, so the stack
 * stays flat.
 */
internal fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        // An unconfined loop is already running: queue the task there
        eventLoop.dispatchUnconfined(this)
    } else {
        // Otherwise, directly increment unconfined loop and run
        eventLoop.incrementUseCount(unconfined = true)
        try {
            resume(delegate, undispatched = true)
            // Drain the events enqueued while resuming
            while (eventLoop.processUnconfinedEvent()) { /* pass */
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            // The use count is released even if resuming or draining threw.
            eventLoop.decrementUseCount(unconfined = true)
        }
    }
}

internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(state))
    if (undispatched) {
        // Resume in place under the thread context of the wrapped continuation
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val context = continuation.context
        // The thread context of the wrapped continuation is installed for the resume and restored
        // afterwards.
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        val completion = if (oldValue !== NO_THREAD_ELEMENTS) updateUndispatchedCompletion(continuation, context, oldValue) else null
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // Restores only when no completion took over the context, or when the completion
            // reports that it may be cleared.
            if (completion == null || completion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

/**
 * Modes 1 and 2 are cancellable; only 2 is also reusable.
 */
internal val Int.isCancellableMode get() = this == 1 || this == 2

internal val Int.isReusableMode get() = this == 2
