package unnamed

/**
 * Maps a byte rate (bytes since the last byte-count update) to the level of the speed icons'
 * level-list drawables: 0 idle (under 1 KB), 1 under 100 KB, 2 under 1 MB, 3 from 1 MB up.
 */
object SpeedLevels {
    fun toLevel(bytes: Long): Int {
        return when {
            bytes < 1024L -> 0
            bytes < 100 * 1024L -> 1
            bytes < 1024 * 1024L -> 2
            else -> 3
        }
    }
}
