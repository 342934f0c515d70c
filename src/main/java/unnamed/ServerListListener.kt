package unnamed

import com.braderen.cherish.bean.VpnServerBean

/**
 * Result of ConfigRepository.getServerList, which calls onSuccess / onFailure. By default these
 * forward to the other names that listeners implement: onLoaded and onServersLoaded, onError and
 * onServersFailed.
 */
interface ServerListListener {
    fun onSuccess(list: List<VpnServerBean>) {
        onLoaded(list)
        onServersLoaded(list)
    }

    fun onFailure() {
        onError()
        onServersFailed()
    }

    fun onLoaded(list: List<VpnServerBean>?) {}

    fun onServersLoaded(list: List<VpnServerBean?>?) {}

    fun onError() {}

    fun onServersFailed() {}
}
