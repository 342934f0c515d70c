package unnamed

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.activity.ConnectFailActivity
import com.braderen.cherish.activity.ServerConnectResultActivit
import com.braderen.cherish.bean.VpnServerBean
import com.braderen.cherish.fragment.HomeFragment
import com.braderen.cherish.service.RiderBaseService

/**
 * State of the home screen (the data-binding variable "model") and the work it hands on: the
 * node config, the session service, ads and the screens shown after a connect or a disconnect.
 */
class HomeViewModel(private val app: Application) : AndroidViewModel(app) {

    val ready = MutableLiveData(true)
    val loading = MutableLiveData(false)
    val connected = MutableLiveData(false)
    val stopEnabled = MutableLiveData(false)
    val cityName = MutableLiveData("NULL")
    val cityConnected = MutableLiveData(false)

    /** The session time, re-emitted each time RiderBaseService ticks. */
    val text = MutableLiveData("")

    /** Shown instead of connecting when the country is blocked. */
    val mLoadingViewShow = MutableLiveData(false)

    private val status = MutableLiveData<ConnectionState?>()

    /** The home banner: the native in the cache slot of the current connection state. */
    val nativeEntry: AdCache.CachedAd?
        get() = AdCache.getCachedAd(
            if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
                AdsStore.AdCachePosition.NATIVE_CONNECTED
            } else {
                AdsStore.AdCachePosition.NATIVE_DISCONNECT
            }
        )

    /** Emits the current connection state to the status observers; the same LiveData every call. */
    fun refreshStatus(): LiveData<ConnectionState?> {
        set(status, RiderApplication.connectionState)
        return status
    }

    fun setReady(value: Boolean) = set(ready, value)

    fun setLoading(value: Boolean) = set(loading, value)

    fun setConnected(value: Boolean) = set(connected, value)

    fun setStopEnabled(value: Boolean) = set(stopEnabled, value)

    fun setCityName(city: String, connected: Boolean) {
        set(cityName, city)
        set(cityConnected, connected)
    }

    fun showLoading() = set(mLoadingViewShow, true)

    fun clearState() {
        set(mLoadingViewShow, false)
        set(text, "")
    }

    fun refreshTimer() = set(text, AppState.formattedTime)

    /** Loads the server list; the list lands in AppState and the default server in vpn_connection_info. */
    fun loadServers() {
        ConfigRepository.getInstance().getServerList(app, object : ServerListListener {
            override fun onSuccess(list: List<VpnServerBean>) {
                refreshStatus()
            }
        })
    }

    /**
     * Starts the session service (its notification follows the connection state) and asks the
     * config server for the selected node's config.
     */
    fun connect(pactType: Int, callback: ConfigCallback) {
        app.startService(Intent(app, RiderBaseService::class.java))
        ServerConfigLoader.getInstance().loadConfig(app, pactType, callback)
    }

    /** Starts the session timer in RiderBaseService. */
    fun startTiming() {
        app.sendBroadcast(
            Intent(RiderBaseService.UPDATE_CONNECT_INFO_BROADCAST).setPackage(app.packageName)
        )
    }

    fun stopTiming() {
        app.sendBroadcast(Intent(RiderBaseService.CONNECT_STOP).setPackage(app.packageName))
    }

    /** The connect interstitial over the connect result screen. */
    fun showConnectAd(placement: AdsStore.AdPosition, fragment: HomeFragment) {
        val activity = fragment.activity ?: return
        activity.startActivity(Intent(activity, ServerConnectResultActivit::class.java))
        InterstitialAdManager.getInstance().showInterstitialWithCache(activity, placement)
    }

    /**
     * Shows the interstitial for [placement]; with [openScreen] the result of the attempt comes
     * first: the report after a user disconnect (5), the fail screen after a cancel (2), a config
     * failure (3) or a time-out (4).
     */
    fun showAd(
        show: Boolean,
        placement: AdsStore.AdPosition,
        fragment: HomeFragment,
        openScreen: Boolean,
        code: Int = 0
    ) {
        val activity = fragment.activity ?: return
        if (openScreen) {
            val screen = if (code == 5) ServerConnectResultActivit::class.java else ConnectFailActivity::class.java
            activity.startActivity(Intent(activity, screen).putExtra("extra_show_type", code))
        }
        if (show) {
            InterstitialAdManager.getInstance().showInterstitialWithCache(activity, placement)
        }
    }

    private fun <T> set(data: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }
}
