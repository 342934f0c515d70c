// Stand-in for kotlinx.coroutines internals that the library-like fragments in unnamed/ call
// (DispatchedTask/DispatchedContinuation, the thread-local event loop, thread context handling and
// the Main dispatcher loader). Called members only; the real public kotlinx API (CoroutineDispatcher,
// handleCoroutineException, ThreadContextElement, MainDispatcherFactory) is used.
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.MainDispatcherFactory
import java.util.ServiceLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** A resumption of [delegate] that can be run by a dispatcher or on the unconfined event loop. */
internal abstract class DispatchedTask<in T>(@JvmField var resumeMode: Int) : Runnable {
    abstract val delegate: Continuation<T>

    abstract fun takeState(): Any?

    /** The failure a state carries (see [HandledCause]), or null. */
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? HandledCause)?.cause

    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(state: Any?): T = state as T

    /** Reports a failure of the dispatch machinery itself through the delegate's context. */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) exception.addSuppressed(finallyException)
        val cause = exception ?: finallyException
        handleCoroutineException(delegate.context, Error("Fatal exception in coroutines machinery for $this", cause))
    }

    /** Run by the dispatcher (or the event loop): resumes in place on the current thread. */
    override fun run() = resume(delegate, delegate is DispatchedContinuation<*>)
}

/** A continuation that resumes through [dispatcher]. */
internal class DispatchedContinuation<in T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<T>
) : Continuation<T> by continuation {
    // the number of thread-context elements of the wrapped continuation's context
    @JvmField
    val countOrElement: Any? = continuation.context.fold(0) { count, element ->
        if (element is ThreadContextElement<*>) count + 1 else count
    }
}

internal object ThreadLocalEventLoop {
    private val loops = ThreadLocal<EventLoop>()

    /** This thread's event loop, created on first use. */
    val eventLoop: EventLoop
        get() = loops.get() ?: (object : EventLoop() {}).also { loops.set(it) }
}

internal abstract class EventLoopBase

/** Single-threaded FIFO queue (each event loop belongs to one thread). */
internal class LockFreeQueue<T : Any> {
    private val items = ArrayDeque<T>()

    fun add(element: T) {
        items.addLast(element)
    }

    val isEmpty: Boolean get() = items.isEmpty()

    fun removeFirstOrNull(): T? = items.removeFirstOrNull()
}

internal val assertionsEnabled: Boolean get() = EventLoop::class.java.desiredAssertionStatus()

// The state returned when a context has no thread-context elements.
@JvmField
internal val NO_THREAD_ELEMENTS = Any()

/** Installs the context's ThreadContextElements on this thread; returns what restoreThreadContext needs. */
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    if (countOrElement == 0) return NO_THREAD_ELEMENTS
    val states = context.fold(ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()) { acc, element ->
        @Suppress("UNCHECKED_CAST")
        if (element is ThreadContextElement<*>) {
            val typed = element as ThreadContextElement<Any?>
            acc.add(typed to typed.updateThreadContext(context))
        }
        acc
    }
    return if (states.isEmpty()) NO_THREAD_ELEMENTS else states
}

/** Gives each element back the thread state it replaced, in reverse order. */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    @Suppress("UNCHECKED_CAST")
    (oldState as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed().forEach { (element, state) ->
        element.restoreThreadContext(context, state)
    }
}

/** A completion further up the stack that takes over restoring the thread context. */
internal interface UndispatchedCompletion {
    fun saveThreadContext(context: CoroutineContext, oldValue: Any?)

    fun clearThreadContext(): Boolean
}

/** Finds an [UndispatchedCompletion] among the continuation's callers and hands it the old thread state. */
internal fun updateUndispatchedCompletion(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedCompletion? {
    var frame: CoroutineStackFrame? = continuation as? CoroutineStackFrame ?: return null
    while (frame != null) {
        if (frame is UndispatchedCompletion) {
            frame.saveThreadContext(context, oldValue)
            return frame
        }
        frame = frame.callerFrame
    }
    return null
}

internal object Dispatchers {
    val Main: MainDispatcherWrapper get() = MainDispatcherLoader.MAIN_DISPATCHER
}

internal fun classLabel(obj: Any): String = obj::class.java.simpleName

internal fun hexAddress(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

internal fun systemProp(propertyName: String, defaultValue: Boolean): Boolean =
    System.getProperty(propertyName)?.toBoolean() ?: defaultValue

/** Reads the MainDispatcherFactory service files itself instead of going through ServiceLoader. */
internal object FastServiceLoader {
    fun loadMainDispatcherFactory(): List<MainDispatcherFactory> {
        val service = MainDispatcherFactory::class.java
        val loader = service.classLoader
        val names = loader.getResources("META-INF/services/" + service.name).toList().flatMap { url ->
            url.openStream().bufferedReader().useLines { lines ->
                lines.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.toList()
            }
        }
        return names.distinct().map { service.cast(Class.forName(it, true, loader).getDeclaredConstructor().newInstance()) }
    }
}

internal object MainDispatcherFactoryServices {
    fun load(): Iterable<MainDispatcherFactory> =
        ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader)
}

/** The Main dispatcher made by the factory, or the missing one if the factory fails. */
internal fun createMainDispatcher(factory: MainDispatcherFactory, factories: List<MainDispatcherFactory>): MainDispatcherWrapper =
    try {
        LoadedMainDispatcher(factory.createDispatcher(factories))
    } catch (e: Throwable) {
        createMissingDispatcher(e)
    }

internal fun createMissingDispatcher(cause: Throwable? = null): MainDispatcherWrapper = MissingMainDispatcher(cause)

private class LoadedMainDispatcher(private val main: MainCoroutineDispatcher) : MainDispatcherWrapper() {
    // Reading it rethrows the factory dispatcher's UnsupportedOperationException if it has no immediate variant.
    override val immediate: MainDispatcherWrapper by lazy {
        val mainImmediate = main.immediate
        if (mainImmediate === main) this else LoadedMainDispatcher(mainImmediate)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = main.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = main.dispatch(context, block)
}

/** Stands in when no Main dispatcher could be loaded: any use fails with the cause. */
private class MissingMainDispatcher(private val cause: Throwable?) : MainDispatcherWrapper() {
    override val immediate: MainDispatcherWrapper get() = this

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = missing()

    override fun dispatch(context: CoroutineContext, block: Runnable): Nothing = missing()

    private fun missing(): Nothing =
        throw IllegalStateException("Module with the Main dispatcher is missing", cause)
}
