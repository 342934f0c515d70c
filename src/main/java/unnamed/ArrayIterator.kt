/*
 * Iterates an array in order; calling next past the end undoes the increment, leaving index at
 * size, and throws NoSuchElementException.
 */
package unnamed

public class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
