package unnamed

import java.util.concurrent.CancellationException

/**
 * Disposable that also exposes the exception describing its cancellation.
 */
public interface CancellableTask : Disposable {
    /**
     * Returns the cancellation exception of this task.
     */
    public fun getCancellationException(): CancellationException
}
