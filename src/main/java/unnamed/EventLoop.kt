package unnamed

/**
 * Event loop that keeps a weighted use count and a queue of unconfined tasks.
 */
internal abstract class EventLoop : EventLoopBase() {

    // weighted count of current uses, see useCountDelta
    @JvmField
    var useCount = 0L

    // set once a use that is not unconfined has been counted
    @JvmField
    var shutdownRequested = false

    @JvmField
    var queue: LockFreeQueue<DispatchedTask<*>>? = null

    /**
     * Increments the use count of this event loop.
     * @param unconfined whether the use is unconfined; such a use weighs 2^32.
     */
    public fun incrementUseCount(unconfined: Boolean = false) {
        // Unconfined uses count in the high 32 bits. For example, one unconfined use and two other
        // uses give 2^32 + 2.
        useCount += useCountDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    /**
     * Decrements the use count of this event loop and shuts it down once no use is left
     * and a use that is not unconfined was counted before.
     * @param unconfined whether the use is unconfined; such a use weighs 2^32.
     */
    public fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        // Returns while any use, of either kind, is still counted.
        if (useCount > 0) return
        // the use count must not drop below zero
        if (assertionsEnabled && useCount != 0L) throw AssertionError()
        // A loop that only ever had unconfined uses is not shut down here.
        if (shutdownRequested) shutdown()
    }

    /**
     * Queues [task] as an unconfined task, creating the queue on first use.
     */
    public fun dispatchUnconfined(task: DispatchedTask<*>) {
        // The queue is created lazily on first dispatch and kept afterwards.
        val queue = queue ?: LockFreeQueue<DispatchedTask<*>>().also { q ->
            queue = q
        }
        queue.add(task)
    }

    /**
     * Returns 0 if unconfined tasks are queued, else [Long.MAX_VALUE].
     */
    public open fun nextTime(): Long {
        val queue = queue
        // 0 means a queued task can run now; MAX_VALUE means there is nothing to wait for.
        if (queue == null || queue.isEmpty) return Long.MAX_VALUE
        return 0
    }

    /**
     * True while at least one unconfined use is counted, since one such use alone adds 2^32.
     */
    public val isUnconfinedLoopActive: Boolean get() = useCount >= useCountDelta(unconfined = true)

    public val isUnconfinedQueueEmpty: Boolean get() = (queue?.isEmpty ?: true)

    /**
     * Runs the next queued unconfined task; returns `false` if there is none.
     */
    public fun processUnconfinedEvent(): Boolean {
        val queue = queue ?: return false
        val task = queue.removeFirstOrNull() ?: return false
        // The task is removed before it runs, so work it dispatches is queued behind the remaining
        // tasks.
        task.run()
        return true
    }

    // weight of one use: 2^32 for an unconfined use, 1 otherwise
    public fun useCountDelta(unconfined: Boolean): Long =
        if (unconfined) (1L shl 32) else 1L

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun shutdown() {}
}
