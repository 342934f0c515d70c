package unnamed

import com.braderen.cherish.bean.TokenInfoBean
import com.braderen.cherish.bean.VpnServerBean

/**
 * Process-wide state shared by the screens, the config loaders and RiderBaseService; Java reads
 * and writes the @JvmField fields directly.
 */
object AppState {
    /** Server list from the config server, in the order it arrived. */
    @JvmField
    var VPN_SERVER_LIST: List<VpnServerBean> = ArrayList()

    /** The list as shown (DEFAULT) and sorted by ping (SPEED) on the select server screen. */
    @JvmField
    var PEERS_INFO_LIST_WITH_DELAY_DEFAULT: ArrayList<VpnServerBean>? = null
    @JvmField
    var PEERS_INFO_LIST_WITH_DELAY_SPEED: ArrayList<VpnServerBean>? = null

    /** Id of the server picked by default when the list arrived. */
    @JvmField
    var selectedServerId: String? = null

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

    /** Session time written by RiderBaseService every second ("HH:mm:ss"). */
    @JvmField
    var formattedTime = ""
    @JvmField
    var formattedTimeDetail = ""
    @JvmField
    var elapsedMillis = 0L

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
