package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatcher that describes itself by its place among the shared main dispatchers.
 */
public abstract class MainDispatcherWrapper constructor() : CoroutineDispatcher() {

    /**
     * Falls back to class label and hex address when this is neither the main dispatcher nor its
     * immediate variant.
     */
    public override fun toString(): String = describe() ?: "${classLabel(this)}@${hexAddress(this)}"

    public  fun describe(): String? {
        val main = Dispatchers.Main
        return when (this) {
            main -> "Dispatchers.Main"
            else -> try {
                // Reading immediate may throw UnsupportedOperationException, which yields null.
                val immediate = main.immediate
                when (this) {
                    immediate -> "Dispatchers.Main.immediate"
                    else -> null
                }
            } catch (e: UnsupportedOperationException) {
                // The main dispatcher has no immediate variant
                null
            }
        }
    }

   abstract  val immediate: MainDispatcherWrapper
}
