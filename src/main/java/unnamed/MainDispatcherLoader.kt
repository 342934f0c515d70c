/*
 * Chooses the main dispatcher once, when the object initializes, from the MainDispatcherFactory
 * with the highest loadPriority.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * We are trying to load the dispatcher
 */
internal object MainDispatcherLoader {
    /**
     * True selects FastServiceLoader; false selects MainDispatcherFactoryServices.
     */
    private val FAST_SERVICE_LOADER_ENABLED = systemProp(
        "kotlinx.coroutines.fast.service.loader", true
    )

    @JvmField
    val MAIN_DISPATCHER: MainDispatcherWrapper = loadMainDispatcher()

    fun loadMainDispatcher(): MainDispatcherWrapper {
        return try {
            val factories: List<MainDispatcherFactory> = if (FAST_SERVICE_LOADER_ENABLED) {
                FastServiceLoader.loadMainDispatcherFactory()
            } else MainDispatcherFactoryServices.load().asSequence().toList()
            val factory = factories.maxByOrNull { it.loadPriority }
            // No factories makes maxByOrNull return null, so a missing-dispatcher wrapper is
            // created.
            if (factory == null) createMissingDispatcher() else createMainDispatcher(factory, factories)
        } catch (e: Throwable) {
            // Any failure while loading also yields a missing dispatcher, which is passed the
            // error.
            createMissingDispatcher(e)
        }
    }
}
