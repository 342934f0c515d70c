// Stand-in for Kotlin stdlib internals (PlatformImplementations, Function/Supplier-like bases) and the
// empty kotlinx-style supertypes that the library-like Kotlin fragments in unnamed/ extend.
// Called members only; the marker types have no members because their users need none.
package unnamed

/** stdlib PlatformImplementations: the JDK's suppressed-exception support. */
internal class PlatformImplementations {
    fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    companion object {
        @JvmField
        val IMPLEMENTATIONS: PlatformImplementations = PlatformImplementations()
    }
}

/** Supertypes of Deferred.kt. */
public interface ReadOnlyValue<out T>

public interface ValueSupplier<out T> {
    fun get(): T
}

/** kotlinx DisposableHandle-like supertype of CancellableTask.kt. */
public interface Disposable

/** Supertypes of ResumeHandler.kt (kotlinx ChildJob / ParentJob). */
public interface WorkHandle

public interface ParentHandle

public interface ScopeBase

public open class ContextScopeBase

public open class BaseLayer

public open class ResultMemo

public interface Saved

public interface Labelable

/** kotlinx scheduling TaskContext, and the context of tasks that do not block. */
public interface TaskContext

internal object DefaultTaskContext : TaskContext

/** Dispatcher base of NonDispatchingDispatcher.kt: by default every resumption is dispatched. */
public open class DispatcherBase {
    open fun isDispatchNeeded(): Boolean = true
}

/** Base of ProviderFactory.kt: creates the Provider in use. */
internal abstract class ProviderBase {
    abstract fun create(): Provider
}

internal interface Provider

internal class DefaultProvider : Provider
