/*
 * Checks that StatsBuilder's setters chain and that instance carries each value given.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class StatsBuilderTest {
    @Test
    fun eachSetterWritesTheCallersValue() {
        val stats = StatsBuilder().setIntT(2).setIntU(3).instance as ClientStats
        assertEquals(listOf(2, 3), listOf(stats.intT, stats.intU))
    }
}
