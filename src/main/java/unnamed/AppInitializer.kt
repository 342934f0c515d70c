package unnamed

import android.app.Application

/**
 * Creates the app-wide executor and request queue with the application context, so later callers
 * that only have a nullable context get the same instances.
 */
object AppInitializer {
    @JvmStatic
    fun init(application: Application) {
        TaskExecutor.getInstance(application)
        RequestQueueManager.getInstance(application)
    }
}
