package unnamed

import com.braderen.cherish.bean.TokenInfoBean
import com.braderen.cherish.bean.VpnServerBean

/**
 * Process-wide state shared by the screens, the config loaders and RiderBaseService. Java reads
 * and writes the @JvmField fields directly; the one-letter names are other names for the same
 * values.
 */
object AppState {
    /** Server list from the config server, in the order it arrived. */
    @JvmField
    var VPN_SERVER_LIST: List<VpnServerBean> = ArrayList()
    var serverList: List<VpnServerBean>
        get() = VPN_SERVER_LIST
        set(value) {
            VPN_SERVER_LIST = value
        }
    var l: List<VpnServerBean>
        get() = VPN_SERVER_LIST
        set(value) {
            VPN_SERVER_LIST = value
        }

    /** The list as shown (DEFAULT) and sorted by ping (SPEED) on the select server screen. */
    @JvmField
    var PEERS_INFO_LIST_WITH_DELAY_DEFAULT: ArrayList<VpnServerBean>? = null
    @JvmField
    var PEERS_INFO_LIST_WITH_DELAY_SPEED: ArrayList<VpnServerBean>? = null

    /** Id of the server picked by default when the list arrived. */
    @JvmField
    var selectedServerId: String? = null
    var nodeId: String?
        get() = selectedServerId
        set(value) {
            selectedServerId = value
        }

    @JvmField
    var tokenInfo: TokenInfoBean? = null

    /** Node config kept for reuse, its server id, and whether it may be used. */
    @JvmField
    var US_VPN_CONFIG: String? = null
    @JvmField
    var usServerId: String? = null
    @JvmField
    var configReady = false
    /** Set on a reconnect so the next node config is fetched fresh. */
    @JvmField
    var configLocked = false
    var p: String?
        get() = US_VPN_CONFIG
        set(value) {
            US_VPN_CONFIG = value
        }
    var q: String?
        get() = usServerId
        set(value) {
            usServerId = value
        }
    var t: Boolean
        get() = configReady
        set(value) {
            configReady = value
        }
    var s: Boolean
        get() = configLocked
        set(value) {
            configLocked = value
        }

    /** Session time written by RiderBaseService every second ("HH:mm:ss"). */
    @JvmField
    var formattedTime = ""
    @JvmField
    var formattedTimeDetail = ""
    @JvmField
    var elapsedMillis = 0L
    var b: String
        get() = formattedTime
        set(value) {
            formattedTime = value
        }
    var c: String
        get() = formattedTimeDetail
        set(value) {
            formattedTimeDetail = value
        }
    var e: Long
        get() = elapsedMillis
        set(value) {
            elapsedMillis = value
        }
    val defaultTimerText: CharSequence
        get() = formattedTime

    @JvmField
    var stopRequested = false
    @JvmField
    var baseRxBytes = 0L
    @JvmField
    var baseTxBytes = 0L
    @JvmField
    var rxDelta = 0L
    @JvmField
    var txDelta = 0L
}
