package unnamed

/**
 * Runnable task that carries a time and a [TaskContext].
 */
abstract class TimedTask(
    @JvmField var time: Long,
    @JvmField var context: TaskContext
) : Runnable {
    /**
     * Defaults to time 0 and DefaultTaskContext.
     */
    constructor() : this(0L, DefaultTaskContext)
}
