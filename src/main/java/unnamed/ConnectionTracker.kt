package unnamed

import com.tencent.mmkv.MMKV

/**
 * Counts successful connections and keeps the time of the last one.
 */
class ConnectionTracker private constructor() {

    fun record() {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode("connect_count", mmkv.decodeInt("connect_count", 0) + 1)
        mmkv.encode("last_connect_time", System.currentTimeMillis())
    }

    companion object {
        private val instance = ConnectionTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
