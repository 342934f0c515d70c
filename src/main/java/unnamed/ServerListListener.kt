package unnamed

import com.braderen.cherish.bean.VpnServerBean

/**
 * Result of ConfigRepository.getServerList, which calls onSuccess / onFailure. Both do nothing
 * unless the listener overrides them.
 */
interface ServerListListener {
    fun onSuccess(list: List<VpnServerBean>) {}

    fun onFailure() {}
}
