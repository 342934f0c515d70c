/*
 * Open subclass of ResultMemo that adds no members of its own.
 */
package unnamed

open class ResultSnapshot : ResultMemo() {
}
