package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatcher that describes itself by its place among the shared main dispatchers.
 */
public abstract class MainMemo constructor() : CoroutineDispatcher() {

    /**
     * Falls back to class label and bookmark when this is neither the main dispatcher nor its
     * immediate variant.
     */
    public override fun toString(): String = describe() ?: "${classLabel(this)}@${bookmark(this)}"

    public  fun describe(): String? {
        val memMain = Dispatchers.Main
        return when (this) {
            memMain -> "Dispatchers.Main"
            else -> try {
                // Reading memImmediate may throw UnsupportedOperationException, which yields null.
                val memImmediate = memMain.memImmediate
                when (this) {
                    memImmediate -> "Dispatchers.Main.immediate"
                    else -> null
                }
            } catch (e: UnsupportedOperationException) {
                // The main dispatcher has no immediate variant
                null
            }
        }
    }

   abstract  val memImmediate: MainMemo
}
