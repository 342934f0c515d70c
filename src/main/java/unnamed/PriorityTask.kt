/*
 * Task contract pairing a priority value with an execute action.
 */
package unnamed

interface PriorityTask {
    val priority: Int
    fun execute()
}
