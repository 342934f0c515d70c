/*
 * Lazily creates one shared executor backed by a fixed pool of four threads. Double-checked
 * locking on the volatile field means concurrent first calls build only one instance.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor: one shared pool for network and other work off the main thread.
 */
public final class TaskExecutor implements Executor {
    private static volatile TaskExecutor instance;

    /**
     * Tasks beyond four at a time wait in the pool's unbounded queue.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
