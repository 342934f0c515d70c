/*
 * Runs the home screen of the VPN app: it starts and stops an OpenVPN tunnel, shows connection
 * state, traffic speed and the chosen server, and mixes ads into these steps. A connect goes from
 * a click through checkAndConnect to handleConnectClick, which starts the 60-second timeOutTimer
 * and asks homeModel for a config through a ConfigCallback. connectVpn turns that config into a
 * VpnProfile, asks for the VPN permission when needed and starts the tunnel; updateState then
 * reports CONNECTED and, possibly after waiting for an interstitial, onConnectSuccess finishes the
 * connect. State is shared through the global RiderApplication.connectionState, the companion
 * fields and the MMKV store that holds the selected server. setupTimers must run in onViewCreated
 * before any path that touches timeOutTimer or showBannerTimer.
 */
package com.braderen.cherish.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.braderen.cherish.R
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.activity.AboutActivity
import com.braderen.cherish.activity.FeedbackActivity
import com.braderen.cherish.activity.HelpActivity
import com.braderen.cherish.activity.LocalMapActivity
import com.braderen.cherish.activity.MainActivity
import com.braderen.cherish.activity.SelectServerActivity
import com.braderen.cherish.bean.VpnServerBean
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCache
import unnamed.AdEvent
import unnamed.AdsLoader
import unnamed.AdsStore
import unnamed.AppState
import unnamed.AppUtils
import unnamed.BaseAdsFragment
import unnamed.ConfigRepository
import unnamed.ConfigCallback
import unnamed.ConnectionState
import unnamed.ConnectionState.CONNECTED
import unnamed.ConnectionState.CONNECTING
import unnamed.ConnectionState.DISCONNECTED
import unnamed.ConnectionTracker
import unnamed.DialogFactory
import unnamed.FlagLoader
import unnamed.HomeFragmentBinding
import unnamed.HomeViewModel
import unnamed.InterstitialAdManager
import unnamed.ScreenUtils
import unnamed.ServerListListener
import unnamed.TemplateStyle
import unnamed.ToastUtils
import unnamed.ViewModelFactory
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.setDebouncedClick

/**
 * Gets ad callbacks from BaseAdsFragment and listens to VpnStatus for tunnel state and byte
 * counts. The state listener is added in bindVpnService and removed in onDestroy. The byte-count
 * listener is added in onCreateView and removed in onDestroyView.
 */
class HomeFragment : BaseAdsFragment(), VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Handler messages, broadcasts and speed
     * updates that arrive with no view reach it through safe calls, so they do nothing then.
     */
    private var binding: HomeFragmentBinding? = null

    /**
     * Assigned only inside connectVpn and disconnectVpn, and read only after those assignments.
     */
    lateinit var mVpnProfile: VpnProfile

    /**
     * Non-null only while vpnServiceConnection is connected. disconnectVpn chooses between the
     * service's stopVPN and the static OpenVPNService.stopVPN based on it.
     */
    private var vpnService: IOpenVPNServiceInternal? = null
    lateinit var mProfileManager: ProfileManager

    /**
     * Holds the selected server under keys such as city, image, ping, id, country and ip, and
     * later also server_ip, server_id and file. A missing "city" is taken to mean that no server
     * has been chosen yet.
     */
    private val mmkvLatestData = MMKV.mmkvWithID("vpn_connection_info")

    /**
     * Scoped to this fragment by viewModels. The factory is built from the host activity, so
     * requireActivity must succeed the first time homeModel is read.
     */
    val homeModel: HomeViewModel
            by viewModels(factoryProducer = { ViewModelFactory(requireActivity()) })

    /**
     * Runs on the main looper. Each branch first removes pending messages with its own code, so
     * several sends in a row collapse into one run.
     */
    internal var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // close the side menu
                257 -> {
                    removeMessages(257)
                    binding?.let { it.drawer.closeDrawer(it.drawerMenu) }
                }

                // move the app to the background
                260 -> {
                    removeMessages(260)
                    activity?.moveTaskToBack(true)
                }

                // Only drops pending messages of this code; nothing else happens.
                261 -> {
                    removeMessages(261)
                }

                // wait for the connect interstitial before finishing the connection
                514 -> {
                    removeMessages(514)
                    // Each run decrements countdown once a second. Example: CONNECTED arrives 20
                    // seconds after startTimeout set countdown to 60, and updateState cancels
                    // timeOutTimer. countdown is then near 40, so this loop waits at most about 40
                    // more seconds for the interstitial.
                    countdown--
                    val connectInterAdShowed: Boolean = if (AdCache.hasCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)) {
                        AdCache.getCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)
                            ?.interstitial?.isFinish ?: false
                    } else {
                        false
                    }

                    if (connectInterAdShowed) {
                        onConnectSuccess()
                    } else {
                        if (countdown <= 0) {
                            onConnectSuccess()
                        } else {
                            // The loop keeps going only by reposting itself. Once onConnectSuccess
                            // runs nothing is reposted, so the loop stops.
                            sendEmptyMessageDelayed(514, 1000L)
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts at 60 and is reset to 60 by startTimeout. It is decremented both by timeOutTimer
     * ticks and by message 514, and onAdShowFailed sets it to 0 so the 514 loop ends on its next
     * run.
     */
    internal var countdown = 60

    /**
     * True between onPause and onResume. While it is true, ad callbacks do not clear or redisplay
     * the banner.
     */
    internal var isPaused = false
    /**
     * The string "NULL" stands in whenever the store has no city; updateHomeInfo and
     * onActivityResult reload it.
     */
    var city = "NULL"
    var image = "NULL"
    /**
     * Guards nearly every click handler and the back-ad display. updateState sets it false on
     * CONNECTED and onConnectSuccess sets it true again 500 ms later, so clicks are ignored while
     * the connect interstitial is awaited.
     */
    internal var canShowAds = true
    private var nativeAd: NativeAd? = null
    private val adManager: InterstitialAdManager = InterstitialAdManager.getInstance()
    /**
     * Set when a connect starts. handleConnectClick compares it with the current time to refuse a
     * stop within the first 30 seconds of CONNECTING.
     */
    internal var connectStartTime: Long = 0
    /**
     * Set by disconnectVpn and by the timeout. While it is true the SUCCESS branch of the config
     * callback returns at once, so a config that arrives after a stop is not used. startTimeout
     * and connectSelectedServer clear it.
     */
    internal var isStopping = false

    private lateinit var msgReceiver: MsgReceiver
    private lateinit var connectCallback: ConfigCallback

    /**
     * Created in setupTimers as an AdRefreshTimer; loadBannerAd restarts it after each banner is
     * shown.
     */
    private lateinit var showBannerTimer: CountDownTimer

    /**
     * Sets flags on RiderApplication and SplashFragment that other screens read. The two
     * SplashFragment flags are set false again in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RiderApplication.privacyScreenActive = true
        SplashFragment.navigateOnTimeout = false
        SplashFragment.splashAllowed = false
        RiderApplication.tunnelRequested = true
        RiderApplication.autoSelectServer = false
    }

    /**
     * The same connection object is passed to both bindService calls and to unbindService in
     * onDestroy.
     */
    private val vpnServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(binder)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            vpnService = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Added once per view; onDestroyView removes it, so it lives exactly as long as binding.
        VpnStatus.addByteCountListener(this)
        msgReceiver = MsgReceiver()

        val messageFilter = IntentFilter()
        messageFilter.addAction("home_fragment_broadcast")
        messageFilter.addAction("free_connect_time_broadcast")
        messageFilter.addAction("home_fragment_broadcast_stop")
        // Registered only if a context exists. RECEIVER_NOT_EXPORTED limits it to broadcasts from
        // this app, which is why refreshState sets the package on its intent.
        context?.let {
            ContextCompat.registerReceiver(
                it, msgReceiver, messageFilter, ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        binding = HomeFragmentBinding.inflate(inflater, container, false)
        // Observers and binding variables are set before the root is returned, so the first frame
        // already reflects the current LiveData values.
        bindViewModel(binding!!)
        return binding!!.root
    }

    /**
     * All observers use viewLifecycleOwner, so they are dropped with the view and added again for
     * a recreated view.
     */
    internal fun bindViewModel(binding: HomeFragmentBinding) {
        binding.viewModel = homeModel
        binding.activity = activity
        binding.lifecycleOwner = this

        // Only a true value is acted on; a false value never disables the connecting animation
        // here.
        homeModel.ready.observe(viewLifecycleOwner) { ready ->
            if (ready) {
                binding.content.connectingAnim.isEnabled = ready
            }
        }

        // The emitted value is ignored and the label is read from AppState.formattedTime instead.
        // It is written only while CONNECTED and only when the text is non-empty and not "null";
        // formatting with "%s" leaves the string as it is.
        homeModel.text.observe(viewLifecycleOwner) {
            if (!"".equals(AppState.formattedTime, ignoreCase = true)) {
                val text = String.format(Locale.US, "%s", AppState.formattedTime)
                if (!TextUtils.isEmpty(text) && !"null".equals(text, ignoreCase = true) && RiderApplication.connectionState == CONNECTED) {
                    binding.content.connectingText.text = text
                }
            }
        }

        // The code calls refreshStatus again after most changes to connectionState. Each of the
        // three states sets five views; for example CONNECTING shows the connecting animation,
        // hides the power button, city picker and connected layout, and keeps the speed-test row.
        // Any other value leaves the views as they are.
        homeModel.refreshStatus().observe(viewLifecycleOwner) {
            it?.let {
                when (it) {
                    ConnectionState.CONNECTED -> {
                        binding.content.connectingAnim.visibility = View.GONE
                        binding.content.connectedLayout.visibility = View.VISIBLE
                        binding.content.cityPickIcon.visibility = View.GONE
                        binding.content.powerAnim.visibility = View.GONE
                        binding.menu.speedTestRow.visibility = View.GONE
                    }

                    ConnectionState.CONNECTING -> {
                        binding.content.connectingAnim.visibility = View.VISIBLE
                        binding.content.connectedLayout.visibility = View.GONE
                        binding.content.cityPickIcon.visibility = View.GONE
                        binding.content.powerAnim.visibility = View.GONE
                        binding.menu.speedTestRow.visibility = View.VISIBLE
                    }

                    ConnectionState.DISCONNECTED -> {
                        binding.content.connectingAnim.visibility = View.GONE
                        binding.content.connectedLayout.visibility = View.GONE
                        binding.content.cityPickIcon.visibility = View.VISIBLE
                        binding.content.powerAnim.visibility = View.VISIBLE
                        binding.menu.speedTestRow.visibility = View.VISIBLE
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Clearing bannerShown for a closed native ad lets the next loadBannerAd show a new banner
     * before the refresh timer runs out, but only while the fragment is resumed.
     */
    override fun onAdClosed(state: AdsStore.AdCachePosition?, placement: AdsStore.AdPosition?, kind: AdsStore.AdType?) {
        super.onAdClosed(state, placement, kind)
        if (kind == AdsStore.AdType.NATIVE_AD && !isPaused) {
            bannerShown = false
        }
    }

    /**
     * An interstitial that fails to show sets countdown to 0, so the 514 wait loop finishes the
     * connect on its next run instead of waiting.
     */
    override fun onAdShowFailed(state: AdsStore.AdCachePosition?, placement: AdsStore.AdPosition?, kind: AdsStore.AdType?) {
        super.onAdShowFailed(state, placement, kind)
        if (kind == AdsStore.AdType.INTERSTITIAL_AD) {
            countdown = 0
        }
    }

    /**
     * A native ad loaded while resumed and with ads allowed is shown at once through loadBannerAd.
     * The same method requests the ad when none is ready, so the two methods form a
     * request-then-show cycle.
     */
    override fun onAdLoaded(state: AdsStore.AdCachePosition?, placement: AdsStore.AdPosition?, kind: AdsStore.AdType?) {
        super.onAdLoaded(state, placement, kind)
        if (kind == AdsStore.AdType.NATIVE_AD && !isPaused && canShowAds) {
            loadBannerAd()
        }
    }

    /**
     * Each failure schedules one new request. An ad that keeps failing is therefore asked for
     * again every 1.5 seconds for as long as failures come back.
     */
    override fun onAdLoadFailed(state: AdsStore.AdCachePosition?, placement: AdsStore.AdPosition?, kind: AdsStore.AdType?) {
        super.onAdLoadFailed(state, placement, kind)
        // retry the failed ad a little later
        handler.postDelayed({
            if (activity != null && kind != null && placement != null) {
                adManager.dispatchAd(kind, placement)
            }
        }, 1500L)
    }

    /**
     * Three request codes are handled. 273 with result 274 reloads city and image from the store
     * and resets the connection; 257 is the VPN permission result; 513 with RESULT_OK resets the
     * connection, and for a state outside the three enum values it calls resetState.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 273 && resultCode == 274) {
            city = mmkvLatestData.decodeString("city") ?: "NULL"
            image = mmkvLatestData.decodeString("image") ?: "NULL"
            homeModel.setCityName(
                city, false
            )
            // CONNECTED and CONNECTING stop the tunnel through resetVpnState(true), while
            // DISCONNECTED only resets the UI. Every branch leaves connectionState at
            // DISCONNECTED.
            when (RiderApplication.connectionState) {
                CONNECTED -> resetVpnState(true)

                CONNECTING -> resetVpnState(true)
                DISCONNECTED -> resetVpnState(false)
                else -> {}
            }
        } else if (requestCode == 257) {
            // result of the VPN permission request
            if (resultCode == Activity.RESULT_OK) {
                context?.run {
                    ConfigRepository.getInstance().reportConfigAds(this)
                }
                // vpnFile was stored by the SUCCESS callback before connectVpn asked for
                // permission. connectVpn cancelled the timeout when it started the permission
                // request, so startTimeout starts it again before the same config is tried once
                // more.
                val file = vpnFile
                if (file == null) {
                    resetVpnState(false)
                } else {
                    startTimeout()
                    connectVpn(file)
                }
            } else {
                // With the permission denied, the attempt is dropped without stopping any tunnel.
                RiderApplication.connectionState = DISCONNECTED
                resetVpnState(false)
            }
        }
        // This is a separate check rather than an else branch, but its request code differs from
        // the two above, so at most one of them runs.
        if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
            when (RiderApplication.connectionState) {
                CONNECTED -> resetVpnState(true)

                CONNECTING -> resetVpnState(true)

                DISCONNECTED -> resetVpnState(false)

                else -> resetState()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Undoes what onCreate and onViewCreated set up for the whole fragment: the state listener,
     * the service binding and the EventBus registration. It also clears bannerShown, which lives
     * in the companion object, so the next instance starts with no banner marked as shown.
     */
    override fun onDestroy() {
        VpnStatus.removeStateListener(this)
        try {
            // Released whether or not the service is connected now; unbindService throws for a
            // connection that was never bound, and the catch covers that.
            context?.unbindService(vpnServiceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        EventBus.getDefault().unregister(this)
        bannerShown = false
        SplashFragment.navigateOnTimeout = false
        SplashFragment.splashAllowed = false
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        VpnStatus.removeByteCountListener(this)
        // Registered in onCreateView, so each view has its own receiver. unregisterReceiver
        // throws for a receiver that was never registered; the catch covers that case.
        try {
            context?.unregisterReceiver(msgReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared last, after the receiver and listener are gone, so callbacks already queued no
        // longer touch the views.
        binding = null
    }

    /**
     * Delivered on the main thread. An event matching MainActivity (refreshState posts one) only
     * refreshes the server info. Any other event first preloads ads and then shows the back ad, or
     * for SelectServerActivity switches servers; both are skipped while canShowAds is false, and
     * the back ad is also skipped while CONNECTING.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(messageEvent: AdEvent) {
        // matches returns a nullable Boolean; comparing with true treats null as no match.
        if (messageEvent.matches(MainActivity::class.java) == true) {

            updateHomeInfo()

        } else {
            context?.run {
                AdsLoader.getInstance().preload()
            }
            if (messageEvent.matches(AdsStore.AdPosition.BACK_AD) == true) {
                if (canShowAds) {
                    if (RiderApplication.connectionState != ConnectionState.CONNECTING) {
                        homeModel.showAd(
                            true, AdsStore.AdPosition.BACK_AD, this, false
                        )
                    }
                }
            } else if (messageEvent.matches(SelectServerActivity::class.java) == true) {
                if (canShowAds) {
                    when (RiderApplication.connectionState) {
                        // While connected, a dialog asks before switching. Its R.id.ez button
                        // copies the cached server fields from "connection_data_cache" into the
                        // main store, refreshes the screen, cancels the timeout and reconnects;
                        // R.id.ey only dismisses it. The back ad is requested right after the
                        // dialog opens, whatever the user chooses.
                        CONNECTED -> {
                            DialogFactory.create(context)
                                .setContentLayout(R.layout.b9).apply {
                                    setCancelable(true)
                                    setCanceledOnTouchOutside(true)
                                    setBackgroundColorRes(R.color.cw)
                                    onShow {
                                    }
                                    setOnViewClickListener({ layerView, view ->
                                        val connectionCache = MMKV.mmkvWithID("connection_data_cache")
                                        mmkvLatestData.encode(
                                            "id",
                                            connectionCache.decodeString("id")
                                        )
                                        mmkvLatestData.encode(
                                            "index_group",
                                            connectionCache.decodeInt("index_group")
                                        )
                                        mmkvLatestData.encode(
                                            "index_child",
                                            connectionCache.decodeInt("index_child")
                                        )
                                        mmkvLatestData.encode(
                                            "city",
                                            connectionCache.decodeString("city")
                                        )
                                        mmkvLatestData.encode(
                                            "country",
                                            connectionCache.decodeString("country")
                                        )
                                        mmkvLatestData.encode(
                                            "image",
                                            connectionCache.decodeString("image")
                                        )
                                        mmkvLatestData.encode(
                                            "ip",
                                            connectionCache.decodeString("ip")
                                        )
                                        mmkvLatestData.encode(
                                            "ping",
                                            connectionCache.decodeInt("ping")
                                        )
                                        mmkvLatestData.encode(
                                            "activit",
                                            "true"
                                        )
                                        // setCityName first gets the old city field;
                                        // updateHomeInfo then reloads city from the store and sets
                                        // the name again, so the new city is the one that stays.
                                        this@HomeFragment.activity?.runOnUiThread {
                                            homeModel.setCityName(city, false)
                                            updateHomeInfo()
                                        }
                                        timeOutTimer.cancel()
                                        connectSelectedServer()
                                        dismiss()
                                    }, R.id.ez)
                                    setOnViewClickListener({ layerView, view ->
                                        dismiss()
                                    }, R.id.ey)
                                    show()
                                }
                            homeModel.showAd(
                                true, AdsStore.AdPosition.BACK_AD, this, false
                            )
                        }

                        else -> {
                            // When not connected, the selected server is already in the store, so
                            // it is loaded and connected without a dialog.
                            city = mmkvLatestData.decodeString(
                                "city"
                            ) ?: "NULL"
                            image = mmkvLatestData.decodeString(
                                "image"
                            ) ?: "NULL"
                            homeModel.setCityName(
                                city, false
                            )
                            updateHomeInfo()
                            connectSelectedServer()
                        }
                    }
                }
            } else if (RiderApplication.connectionState != ConnectionState.CONNECTING && canShowAds) {
                homeModel.showAd(
                    true, AdsStore.AdPosition.BACK_AD, this, false
                )
            }
        }
    }

    /**
     * Refreshes on every return to the screen: it clears isPaused so ad callbacks can redraw the
     * banner, tries to show a banner, and fetches the server list or ads when they are missing.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        updateHomeInfo()
        loadBannerAd()
        loadServersAndAds()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * Requires mLoadingViewShow to hold a value, since it is read with !!.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("city", city)
        outState.putString("image", image)
        outState.putBoolean("show_loading", homeModel.mLoadingViewShow.value!!)
        super.onSaveInstanceState(outState)
    }

    /**
     * Pushes the current state again on start, unless a connect is waiting for its interstitial.
     */
    override fun onStart() {
        super.onStart()
        if (canShowAds) homeModel.refreshStatus()
    }

    /**
     * The order matters: bindVpnService adds the state listener, setupTimers creates timeOutTimer
     * for the click handlers and callbacks that use it, and the isRegistered check keeps a
     * recreated view from registering this instance with EventBus twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sizePowerButton()
        bindVpnService()
        bindViewClicks()
        setupTimers()
        homeModel.loadServers()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        updateHomeInfo()
    }

    /**
     * The width is half of the screen width minus 67 dp on each side. Example: on a 1080 px screen
     * where dp2px returns 201 for 67 dp, the width is (1080 − 402) / 2 = 339 px.
     */
    private fun sizePowerButton() {
        val connectAnimLayoutParams =
            binding?.content?.powerAnim?.layoutParams
        connectAnimLayoutParams?.width =
            (ScreenUtils.screenWidth(activity) - ScreenUtils.dp2px(activity, 67) * 2) / 2
        binding?.content?.powerAnim?.layoutParams = connectAnimLayoutParams
    }

    /**
     * Without a context, neither the state listener nor the binding is set up. Any exception is
     * only printed.
     */
    private fun bindVpnService() {
        try {

            context?.let {
                VpnStatus.addStateListener(this)
                val intent = Intent(it, OpenVPNService::class.java)
                intent.setAction(OpenVPNService.START_SERVICE)
                it.bindService(intent, vpnServiceConnection, Context.BIND_AUTO_CREATE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every handler is debounced by setDebouncedClick. All of them except the menu icon return at
     * once while canShowAds is false.
     */
    private fun bindViewClicks() {
        binding?.content?.cityPickIcon?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            // With no stored city, no server has been chosen, so the server picker opens instead
            // of a connect.
            if (mmkvLatestData?.decodeString("city") == null) {
                if (activity != null) {
                    startActivity(
                        Intent(
                            activity,
                            SelectServerActivity::class.java
                        ).putExtra("run_speed_test", false)
                    )
                }
            } else {
                // The city picker reacts in any connection state, so here checkAndConnect also
                // works as a disconnect or stop.
                if (TextUtils.isEmpty(city)) {
                    updateHomeInfo()
                }
                checkAndConnect()
            }
        }
        // The power button, connect layout and disconnect layout only act while DISCONNECTED; in
        // other states a click on them does nothing.
        binding?.content?.powerAnim?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            if (RiderApplication.connectionState == DISCONNECTED) {
                if (mmkvLatestData?.decodeString("city") == null) {
                    if (activity != null) {
                        startActivity(
                            Intent(
                                activity,
                                SelectServerActivity::class.java
                            ).putExtra("run_speed_test", false)
                        )
                    }
                } else {
                    if (TextUtils.isEmpty(city)) {
                        updateHomeInfo()
                    }
                    checkAndConnect()
                }
            }
        }
        binding?.content?.connectLayout?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            if (RiderApplication.connectionState == DISCONNECTED) {
                if (mmkvLatestData?.decodeString("city") == null) {
                    if (activity != null) {
                        startActivity(
                            Intent(
                                activity,
                                SelectServerActivity::class.java
                            ).putExtra("run_speed_test", false)
                        )
                    }
                } else {
                    if (TextUtils.isEmpty(city)) {
                        updateHomeInfo()
                    }
                    checkAndConnect()
                }
            }
        }
        binding?.content?.disconnectLayout?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            if (RiderApplication.connectionState == DISCONNECTED) {
                if (mmkvLatestData?.decodeString("city") == null) {
                    if (activity != null) {
                        startActivity(
                            Intent(
                                activity,
                                SelectServerActivity::class.java
                            ).putExtra("run_speed_test", false)
                        )
                    }
                } else {
                    if (TextUtils.isEmpty(city)) {
                        updateHomeInfo()
                    }
                    checkAndConnect()
                }
            }
        }
        // While CONNECTING this reaches handleConnectClick, which shows a toast during the first
        // 30 seconds and stops the attempt after that.
        binding?.content?.connectingAnim?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            checkAndConnect()
        }
        // Reports status 4 and then disconnects through checkAndConnect. When either connect ad
        // has not finished, the banner container is shown, the missing ads are requested, and 5
        // seconds later the disconnect goes ahead whatever the ads did.
        binding?.content?.connectedLayout?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick

            ConfigRepository.getInstance().reportConnectStatus(RiderApplication.appContext, 4, "")

            val connectInterAdShown: Boolean = if (AdCache.hasCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)) {
                AdCache.getCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)
                    ?.interstitial?.isFinish ?: false
            } else {
                false
            }

            val connectReportAdShown: Boolean = if (AdCache.hasCachedAd(AdsStore.AdCachePosition.NATIVE_CONNECTED)) {
                AdCache.getCachedAd(AdsStore.AdCachePosition.NATIVE_CONNECTED)
                    ?.nativeBean?.isFinish ?: false
            } else {
                false
            }

            if (connectInterAdShown && connectReportAdShown) {
                checkAndConnect()
            } else {
                binding?.content?.bannerContainer?.visibility = View.VISIBLE

                if (!connectInterAdShown) {
                    handler.post {
                        loadConnectInterAd()
                    }
                }
                if (!connectReportAdShown) {
                    handler.post {
                        loadConnectReportAd()
                    }
                }

                handler.postDelayed(
                    {
                        binding?.content?.bannerContainer?.visibility = View.GONE
                        checkAndConnect()
                    }, 5000
                )
            }
        }

        // Message 257, sent 200 ms after the new screen starts, closes the side menu so it is
        // closed when the user comes back.
        binding?.content?.serverLayout?.setDebouncedClick {

            if (!canShowAds) return@setDebouncedClick
            activity?.run {
                startActivity(
                    Intent(
                        activity, SelectServerActivity::class.java
                    ).putExtra("run_speed_test", false)
                )
                handler.sendEmptyMessageDelayed(257, 200)
            }
        }

        binding?.content?.mapIcon?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            activity?.run {
                startActivity(
                    Intent(
                        activity, LocalMapActivity::class.java
                    )
                )
                handler.sendEmptyMessageDelayed(257, 200)
            }
        }

        // Unlike the other handlers, opening the drawer is not gated by canShowAds.
        binding?.content?.menuIcon?.setDebouncedClick {
            binding?.drawer?.openDrawer(GravityCompat.START)
        }

        binding?.menu?.speedTestRow?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            activity?.run {
                startActivity(
                    Intent(
                        activity, SelectServerActivity::class.java
                    ).putExtra("run_speed_test", true)
                )
                handler.sendEmptyMessageDelayed(
                    257, 200
                )
            }
        }

        binding?.menu?.feedbackRow?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            activity?.run {
                startActivity(Intent(activity, FeedbackActivity::class.java))
                handler.sendEmptyMessageDelayed(
                    257, 200
                )
            }
        }
        binding?.menu?.usageHelpRow?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            activity?.run {
                startActivity(
                    Intent(
                        activity, HelpActivity::class.java
                    ).putExtra("type", 1)
                )
                handler.sendEmptyMessageDelayed(
                    257, 200
                )
            }
        }
        binding?.menu?.aboutRow?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            activity?.run {
                startActivity(
                    Intent(
                        activity, AboutActivity::class.java
                    )
                )
                handler.sendEmptyMessageDelayed(
                    257, 200
                )
            }
        }

        binding?.menu?.connectHelpRow?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            activity?.run {
                startActivity(
                    Intent(
                        activity, HelpActivity::class.java
                    ).putExtra("type", 0)
                )
                handler.sendEmptyMessageDelayed(
                    257, 200
                )
            }
        }

        binding?.menu?.closeRow?.setDebouncedClick {
            if (!canShowAds) return@setDebouncedClick
            handler.sendEmptyMessageDelayed(257, 200)
        }
    }

    /**
     * The banner refresh interval is given in seconds in "auto_refresh_ads_time", with 20 as the
     * default; values below 10 become 20. Example: 5 gives a 20000 ms timer and 30 gives 30000 ms.
     * A failure here is only printed and leaves showBannerTimer unset.
     */
    private fun setupTimers() {

        try {
            val mmkv = MMKV.mmkvWithID("app_config_setting")
            var interval = mmkv.decodeInt("auto_refresh_ads_time", 20).toLong()
            if (interval < 10L) {
                interval = 20L
            }
            showBannerTimer = AdRefreshTimer(interval * 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // gives up on a connection attempt after 60 seconds
        timeOutTimer = object : CountDownTimer(60000L, 1000L) {

            // Setting isStopping first makes a config that arrives later be dropped. The UI is
            // reset with a disconnect, the timeout is reported as status 3, and the disconnect
            // interstitial is requested.
            override fun onFinish() {
                isStopping = true
                homeModel.setStopEnabled(false)
                try {
                    resetUi(true, false)
                    context?.run {
                        ConfigRepository.getInstance()
                            .reportConnectStatus(
                                this, 3,
                                "CONNECT_TIME_OUT"
                            )
                        homeModel.showAd(
                            true, AdsStore.AdPosition.DISCONNECT_INTER_AD, this@HomeFragment, true, 4
                        )

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onTick(millisUntilFinished: Long) {
                // Ticks once a second and shares countdown with message 514. It also cancels
                // itself as soon as connectionState becomes CONNECTED.
                countdown--
                if (RiderApplication.connectionState == CONNECTED) timeOutTimer.cancel()
            }
        }
    }

    /**
     * Returns at once while an interstitial is showing. A banner is shown only when the placement
     * is enabled, homeModel holds a finished native ad that has not been displayed, and
     * bannerShown is false. Showing one sets bannerShown and restarts the refresh timer, and the
     * timer's end clears the flag. When no ad is ready, one is requested and onAdLoaded calls back
     * here.
     */
    private fun loadBannerAd() {

        if (RiderApplication.interstitialShowing) return
        val nativeEntry = homeModel.nativeEntry
        nativeAd = if (nativeEntry?.nativeBean != null) {
            nativeEntry.nativeBean!!.nativeAd
        } else null

        if (AdsStore.isEnabled(AdsStore.AdPosition.MAIN_BANNER_AD)) {
            if (nativeEntry != null && nativeAd != null && !bannerShown && nativeEntry.nativeBean?.isFinish == true && nativeEntry.nativeBean?.isShowed == false && context != null) {
                binding?.content?.let {

                    // If the entry gives no button status, 2 is used.
                    val status = nativeEntry.nativeBean?.adButtonStatus ?: 2
                    val adStyle = TemplateStyle.Builder().build()
                    adStyle.buttonStatus = status
                    val nativeLoader =
                        nativeEntry.nativeBean?.nativeAdLoader
                    nativeLoader?.setShowPosition(AdsStore.AdPosition.MAIN_BANNER_AD)
                    adStyle.layoutStyle = 5
                    it.nativeAdContainer.visibility = View.VISIBLE
                    it.nativeAdView.setStyles(adStyle)
                    it.nativeAdView.nativeAd = nativeAd
                    bannerShown = true
                    // Cancelling before starting makes each displayed banner get a full interval.
                    showBannerTimer.cancel()
                    showBannerTimer.start()
                    if (RiderApplication.connectionState == CONNECTED) {
                        binding?.content?.scrollView?.fullScroll(View.FOCUS_DOWN)
                    }
                }
            } else if (context != null) {
                handler.post {
                    adManager.dispatchAd(AdsStore.AdType.NATIVE_AD, AdsStore.AdPosition.MAIN_BANNER_AD)
                }
            }
        } else {
            // A disabled placement hides the container even if an ad is cached.
            binding?.content?.nativeAdContainer?.visibility = View.GONE
        }
    }

    /**
     * Fetches the server list only when AppState has none; on success the screen info is
     * refreshed, and a failure is ignored. Ads are preloaded only when AdsStore has none.
     */
    private fun loadServersAndAds() {
        if (AppState.VPN_SERVER_LIST == null || AppState.VPN_SERVER_LIST.isEmpty() || AppState.VPN_SERVER_LIST.size <= 0) {
            ConfigRepository.getInstance().getServerList(
                RiderApplication.appContext,
                object : ServerListListener {
                    override fun onSuccess(list: List<VpnServerBean>) {
                        updateHomeInfo()
                    }

                    override fun onFailure() {}
                })
        }
        if (AdsStore.adsList == null || AdsStore.adsList.isEmpty() || AdsStore.adsList.size <= 0) {
            AdsLoader.getInstance().preload()
        }
    }

    /**
     * Does all of its work inside context?.let, so without a context even connectionState is left
     * unchanged. With a bound service it calls stopVPN(true) and then removes the "RIDERVPN"
     * profile, ignoring any errors; without one it calls the static OpenVPNService.stopVPN and
     * refreshes the city name.
     */
    private fun disconnectVpn() {
        isStopping = true
        homeModel.stopTiming()
        context?.let {
            ProfileManager.setConntectedVpnProfileDisconnected(it)
            homeModel.apply {
                setLoading(false)
                setConnected(false)
                setStopEnabled(false)
                setReady(true)
            }
            RiderApplication.connectionState = DISCONNECTED
            timeOutTimer.cancel()
            if (vpnService != null) {
                try {
                    vpnService!!.stopVPN(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    mProfileManager = ProfileManager.getInstance(RiderApplication.appContext)
                    mVpnProfile =
                        mProfileManager.getProfileByName("RIDERVPN")
                    mProfileManager.removeProfile(RiderApplication.appContext, mVpnProfile)
                } catch (e: Exception) {
                }
            } else {
                OpenVPNService.stopVPN()
                homeModel.setCityName(city, false)
            }

        }
    }

    /**
     * Needs a network, or an existing connection so that disconnecting still works offline. A
     * device whose id appears in "block_white" skips the country check. Otherwise "block_country"
     * is searched for the locale and app country codes. Example: a list "xx,yy" and locale country
     * "YY" give "yy", which matches, so only loading is shown. A missing list becomes the
     * uppercase "NULL", which no lowercase code can match.
     */
    fun checkAndConnect() {
        if ((AppUtils.isNetworkAvailable(RiderApplication.appContext) || CONNECTED == RiderApplication.connectionState)) {
            RiderApplication.apply {
                // These three flags are set the same way before every user-started connect;
                // updateState reads mainScreenActive and vpnPermissionGranted to decide whether it
                // handles CONNECTED and NOPROCESS.
                vpnPermissionGranted = false
                mainScreenActive = false
                firstScreenShown = true
            }
            AppState.configLocked = false
            val country = Locale.getDefault().country
            context?.run {
                var country2 = RiderApplication.country.lowercase(Locale.getDefault())
                val globalVault = MMKV.mmkvWithID("app_config_setting")
                var countrys = globalVault.decodeString("block_country")
                if (null == countrys) {
                    countrys = "NULL"
                } else {
                    countrys = countrys.lowercase(Locale.getDefault())
                }
                var whitelist = globalVault.decodeString("block_white")
                if (null == whitelist) {
                    whitelist = "NA"
                }
                if (whitelist.contains(RiderApplication.deviceId)) {
                    handleConnectClick()
                } else {
                    // block_country is matched as a substring against lowercase codes from the
                    // locale and from RiderApplication.country. A match shows loading instead of
                    // connecting.
                    if (countrys.contains(country.lowercase(Locale.getDefault())) || countrys.contains(country2)) {
                        homeModel.showLoading()
                    } else {
                        handleConnectClick()
                    }
                }

            }
        }
    }

    // drops the current connection and connects to the newly selected server
    private fun connectSelectedServer() {
        // Resets the UI to DISCONNECTED, so handleConnectClick below takes the start branch; an
        // attempt still connecting is stopped first, a connected tunnel is left to the new start.
        if (RiderApplication.connectionState == CONNECTING) {
            resetVpnState(true)
        }
        // After the call above, connectionState is already DISCONNECTED, so this runs only for a
        // state that was neither CONNECTING nor DISCONNECTED.
        if (RiderApplication.connectionState != DISCONNECTED) {
            resetVpnState(false)
        }
        // disconnectVpn sets isStopping, so it is cleared here; otherwise the SUCCESS callback of
        // the new attempt would be dropped.
        isStopping = false
        RiderApplication.apply {
            vpnPermissionGranted = false
            mainScreenActive = false
            firstScreenShown = true
        }
        AppState.configLocked = false
        // This gate matches checkAndConnect's country and whitelist check, but without the network
        // check.
        connectStartTime = System.currentTimeMillis()
        val country = Locale.getDefault().country
        context?.run {
            var country2 = RiderApplication.country.lowercase(Locale.getDefault())
            val globalVault = MMKV.mmkvWithID("app_config_setting")
            var countrys = globalVault.decodeString("block_country")
            if (null == countrys) {
                countrys = "NULL"
            } else {
                countrys = countrys.lowercase(Locale.getDefault())
            }
            var whitelist = globalVault.decodeString("block_white")
            if (null == whitelist) {
                whitelist = "NA"
            }
            if (whitelist.contains(RiderApplication.deviceId)) {
                handleConnectClick()
            } else {
                if (countrys.contains(country.lowercase(Locale.getDefault())) || countrys.contains(country2)) {
                    homeModel.showLoading()
                } else {
                    handleConnectClick()
                }
            }
        }
    }

    /**
     * Brings the model and connectionState back to DISCONNECTED and cancels the timeout. With
     * notifyState false the caller has to push the state itself; the CONNECTED branch of
     * handleConnectClick calls refreshStatus first for that.
     */
    fun resetUi(disconnectVpn: Boolean, notifyState: Boolean) {
        homeModel.clearState()
        if (disconnectVpn) {
            disconnectVpn()
        }
        homeModel.stopTiming()
        homeModel.apply {
            setLoading(false)
            setConnected(false)
            setStopEnabled(false)
            setReady(true)
        }
        timeOutTimer.cancel()
        RiderApplication.connectionState = DISCONNECTED
        if (notifyState) {
            homeModel.refreshStatus()
        }
    }

    /**
     * Always notifies, so the observers redraw the disconnected views.
     */
    private fun resetVpnState(disconnectVpn: Boolean) {
        resetUi(disconnectVpn, true)
    }

    /**
     * Unlike resetUi, this always stops the tunnel.
     */
    private fun resetState() {
        // Unlike resetUi, it does not call clearState on the model.
        homeModel.apply {
            setLoading(false)
            setConnected(false)
            setStopEnabled(false)
            setReady(true)
            stopTiming()
        }
        RiderApplication.connectionState = DISCONNECTED
        homeModel.refreshStatus()
        timeOutTimer.cancel()
        disconnectVpn()
    }

    /**
     * Called before each connect and again after the VPN permission is granted; it clears
     * isStopping so the coming config is accepted.
     */
    fun startTimeout() {
        isStopping = false
        countdown = 60
        timeOutTimer.start()
    }

    /**
     * Works as a toggle based on the current state. CONNECTED disconnects and shows the disconnect
     * ad, CONNECTING stops the attempt, and DISCONNECTED starts a new one.
     */
    private fun handleConnectClick() {
        when (RiderApplication.connectionState) {
            CONNECTED -> {
                RiderApplication.connectionState = DISCONNECTED
                homeModel.refreshStatus()
                resetUi(true, false)
                homeModel.showAd(
                    true, AdsStore.AdPosition.DISCONNECT_INTER_AD, this, true, 5
                )

            }

            CONNECTING -> {
                // Example: a click 12 seconds after the start shows the toast and keeps
                // connecting; a click at 31 seconds resets the UI, stops the tunnel and reports
                // status 2.
                if (System.currentTimeMillis() - connectStartTime < 30000L) {
                    ToastUtils.showShort(R.string.h8)
                    return
                }

                resetUi(true, false)
                context?.let {
                    homeModel.showAd(
                        true, AdsStore.AdPosition.DISCONNECT_INTER_AD, this@HomeFragment, true, 2
                    )
                    ConfigRepository.getInstance()
                        .reportConnectStatus(it, 2, "")
                } ?: return

            }

            DISCONNECTED -> {
                connectStartTime = System.currentTimeMillis()
                startTimeout()
                homeModel.apply {
                    setConnected(true)
                    setReady(false)
                    setLoading(true)
                }
                AppState.formattedTime = "00:00:00"
                AppState.formattedTimeDetail = "00:00:00"
                AppState.elapsedMillis = 0L
                RiderApplication.connectionState = CONNECTING
                homeModel.refreshStatus()
                // Clearing vpnFile keeps a permission result from reusing the config of an earlier
                // attempt.
                vpnFile = "NULL"
                startVpnCallback()
            }

            else -> {}
        }
    }

    /**
     * Each call builds a new callback and gives it to homeModel.connect with 0. BUSY_ERROR resets
     * the flags without stopping the tunnel, SUCCESS connects with the returned config, and every
     * other result code disconnects; all failure paths request the disconnect ad.
     */
    private fun startVpnCallback() {

        // Clears the elapsed-time fields before every connect or reconnect. The text observer
        // ignores an empty formattedTime, so the label keeps its text until timing writes a new
        // value.
        AppState.apply {
            elapsedMillis = 0L
            formattedTime = ""
            formattedTimeDetail = ""
        }

        connectCallback = ConfigCallback { protocolType, file, state ->
            when (state) {
                ConfigCallback.ResultCode.BUSY_ERROR -> {
                    timeOutTimer.cancel()
                    homeModel.apply {
                        setConnected(false)
                        setReady(true)
                        setLoading(false)
                    }
                    RiderApplication.connectionState = DISCONNECTED
                    // Without a context, the state has already been reset and only the ad is
                    // skipped.
                    context ?: return@ConfigCallback
                    homeModel.showAd(
                        true, AdsStore.AdPosition.DISCONNECT_INTER_AD, this@HomeFragment, true, 3
                    )
                }

                ConfigCallback.ResultCode.SUCCESS -> {
                    if (isStopping) return@ConfigCallback
                    // Stored before it is checked, so onActivityResult and the CONNECTED handler
                    // of updateState can use the same config later.
                    vpnFile = file

                    // Both an empty result and the string "NULL" count as no config.
                    if (!file.isNullOrEmpty() && "NULL" != file) {
                        connectVpn(file)
                    } else {
                        disconnectVpn()
                        context?.let {
                            homeModel.showAd(
                                true, AdsStore.AdPosition.DISCONNECT_INTER_AD,
                                this@HomeFragment, true, 3
                            )
                        } ?: return@ConfigCallback
                    }
                }

                else -> {
                    disconnectVpn()
                    context?.let {
                        homeModel.showAd(
                            true, AdsStore.AdPosition.DISCONNECT_INTER_AD, this@HomeFragment, true, 3
                        )
                    } ?: return@ConfigCallback
                }
            }
        }
        homeModel.connect(0, connectCallback)
    }

    /**
     * Requests the interstitial that the 514 loop and the connected-layout click check through
     * AdCache.
     */
    private fun loadConnectInterAd() {
        InterstitialAdManager.getInstance().dispatchAd(
            AdsStore.AdType.INTERSTITIAL_AD,
            AdsStore.AdPosition.CONNECT_INTER_AD
        )
    }

    private fun loadConnectReportAd() {
        InterstitialAdManager.getInstance().dispatchAd(
            AdsStore.AdType.NATIVE_AD,
            AdsStore.AdPosition.CONNECT_REPORT_AD
        )
    }

    /**
     * Reached either directly from updateState or when the 514 wait loop ends. It starts the
     * session timer, closes the drawer, sets CONNECTED, records the connection, shows the connect
     * interstitial, and turns ads and clicks back on 500 ms later.
     */
    private fun onConnectSuccess() {
        homeModel.startTiming()
        handler.sendEmptyMessageDelayed(257, 200L)
        homeModel.apply {
            setReady(true)
            setLoading(false)
            setCityName(
                city, true
            )
        }
        RiderApplication.connectionState = CONNECTED
        homeModel.refreshStatus()
        activity?.run {
            runOnUiThread {
                ConnectionTracker.getInstance().record()
                homeModel.showConnectAd(AdsStore.AdPosition.CONNECT_INTER_AD, this@HomeFragment)
                updateHomeInfo()
            }
        }
        handler.postDelayed({ canShowAds = true }, 500)
    }

    /**
     * Turns the config text into a VpnProfile saved under the name "RIDERVPN" and starts the
     * tunnel. If VpnService.prepare returns an intent, permission is missing: the request is
     * launched and the timeout stops until onActivityResult resumes. An exception from prepare
     * leaves the intent null, so the connect goes on.
     */
    private fun connectVpn(vpnFile: String) {
        if ("NULL".equals(vpnFile, ignoreCase = true)) {
            disconnectVpn()
            return
        }

        // This local value shadows the fragment's context property for the rest of the method.
        val context = context ?: return
        var intent: Intent? = null
        try {
            intent = VpnService.prepare(RiderApplication.appContext)
        } catch (e: Exception) {
        }
        if (intent != null) {
            // the VPN permission has to be granted first
            try {
                startActivityForResult(intent, 257)
                timeOutTimer.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
        try {
            val serviceIntent = Intent(context, OpenVPNService::class.java)
            serviceIntent.action = OpenVPNService.START_SERVICE
            // Binding again, as bindVpnService does, gives disconnectVpn a service handle.
            context.bindService(serviceIntent, vpnServiceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            var byteArrayInputStream: ByteArrayInputStream? = null
            try {
                byteArrayInputStream = ByteArrayInputStream(vpnFile.toByteArray(StandardCharsets.UTF_8))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var bufferedReader: BufferedReader? = null
            try {
                val inputStreamReader = InputStreamReader(byteArrayInputStream, StandardCharsets.UTF_8)
                bufferedReader = BufferedReader(inputStreamReader)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val configParser = ConfigParser()

            // Parsing reads the config text from memory. Any exception from here to the start is
            // only printed, which leaves connectionState as CONNECTING until the timeout fires.
            configParser.parseConfig(bufferedReader)
            mVpnProfile = configParser.convertProfile()
            mVpnProfile.mAllowedAppsVpnAreDisallowed = true
            mVpnProfile.mName = "RIDERVPN"
            val allowLan = MMKV.mmkvWithID("app_config_setting").decodeBool("allow_lan", false)
            mVpnProfile.mUsername = ""
            mVpnProfile.mPassword = ""
            // Only the first connection entry is read; a config with none throws here and is
            // caught below.
            val ipAddress = mVpnProfile.mConnections[0].mServerName
            mmkvLatestData.encode("server_ip", ipAddress)
            mVpnProfile.mAllowLocalLAN = allowLan
            mProfileManager = ProfileManager.getInstance(RiderApplication.appContext)
            mProfileManager.addProfile(mVpnProfile)
            mProfileManager.saveProfileList(RiderApplication.appContext)
            ProfileManager.saveProfile(RiderApplication.appContext, mVpnProfile)
            // The profile is read back by name from the manager after saving, and that copy is the
            // one checked.
            mVpnProfile =
                mProfileManager.getProfileByName("RIDERVPN")
            val errorResId = mVpnProfile.checkProfile(RiderApplication.appContext)

            // Any result other than R.string.et stops the service and marks the state DISCONNECTED
            // without a start.
            if (errorResId != R.string.et) {
                OpenVPNService.stopVPN()
                RiderApplication.connectionState = DISCONNECTED
                return
            }
            // The raw config string is passed on, not the saved profile object.
            OpenVpnApi.startVpn(RiderApplication.appContext, vpnFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fields here are shared by every instance in the process and outlive any one view.
     */
    companion object {

        /**
         * Assigned in setupTimers; reading it earlier throws because it is lateinit.
         */
        lateinit var timeOutTimer: CountDownTimer

        /**
         * Set by loadBannerAd and cleared by AdRefreshTimer.onFinish, onAdClosed and onDestroy.
         */
        var bannerShown = false

        /**
         * Holds the last config from the SUCCESS callback, or the string "NULL" when there is
         * none.
         */
        var vpnFile: String? = "NULL"

        /**
         * Refreshes the home info from another screen; with disconnectVpn the tunnel is stopped
         * first, through the same broadcast RiderBaseService uses.
         */
        @JvmStatic
        fun refreshState(disconnectVpn: Boolean) {
            if (disconnectVpn) {
                RiderApplication.appContext.sendBroadcast(
                    Intent("home_fragment_broadcast").putExtra("broadcast_type", 1)
                        .setPackage(RiderApplication.appContext.packageName)
                )
            }
            // Handled by the MainActivity branch of onEventMessage, which only refreshes the
            // server info; if no instance is registered, nothing happens.
            EventBus.getDefault().post(AdEvent(true, MainActivity::class.java))
        }
    }

    /**
     * Does nothing without a view. Ping falls back to 35 when none is stored. When not connected
     * the speed labels are reset to "0.0 KB/S", matching what updateSpeedViews shows in that
     * state.
     */
    private fun updateHomeInfo() {
        binding?.let {
            city = mmkvLatestData.decodeString("city") ?: "NULL"
            image = mmkvLatestData.decodeString("image") ?: "NULL"
            it.content.cityText.text = city
            val flagImage = it.content.flagImage
            activity?.let { act ->
                FlagLoader.instance.loadFlag(act, flagImage, image)
            }
            val pingValue = mmkvLatestData.decodeInt("ping", 35).toString()
            it.content.pingText.text = "${pingValue}ms"

            if (RiderApplication.connectionState == CONNECTED) {
                homeModel.setCityName(
                    city, true
                )
            } else {
                homeModel.setCityName(
                    city, false
                )
                it.content.downloadValue.text = "0.0"
                it.content.downloadUnit.text = "KB/S"
                it.content.uploadValue.text = "0.0"
                it.content.uploadUnit.text = "KB/S"
            }
        }
    }

    /**
     * Registered per view in onCreateView. Type 1 stops everything through resetState, other types
     * are ignored, the free-time action refreshes the model's timer, and the stop action resets
     * with a disconnect.
     */
    inner class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "home_fragment_broadcast" -> {
                    when (intent.getIntExtra("broadcast_type", 0)) {
                        1 -> {
                            resetState()
                        }
                    }
                }

                "free_connect_time_broadcast" -> homeModel.refreshTimer()

                "home_fragment_broadcast_stop" -> resetVpnState(true)
            }
        }
    }

    override fun updateByteCount(inTotal: Long, outTotal: Long, inSpeed: Long, outSpeed: Long) {
        // The argument order swaps here: updateSpeedViews takes the upload speed first.
        updateSpeedViews(outSpeed, inSpeed)
    }

    /**
     * Launches on the Main dispatcher, so the views are updated on the main thread whichever
     * thread reports the bytes. formatSpeed is indexed as value then unit. Outside CONNECTED the
     * labels show "0.0" and "KB/S" instead of the measured speed.
     */
    private fun updateSpeedViews(outSpeed: Long, inSpeed: Long) {
        lifecycleScope.launch(Dispatchers.Main) {

            val sOutSpeed: Array<String> = AppUtils.formatSpeed(outSpeed)
            binding?.content?.uploadValue?.let { uploadValue ->
                if (RiderApplication.connectionState == CONNECTED) uploadValue.text =
                    sOutSpeed[0] else uploadValue.text = "0.0"
            }
            binding?.content?.uploadUnit?.let { uploadUnit ->
                if (RiderApplication.connectionState == CONNECTED) uploadUnit.text =
                    sOutSpeed[1] else uploadUnit.text = "KB/S"
            }
            val sInSpeed: Array<String> = AppUtils.formatSpeed(inSpeed)
            binding?.content?.downloadValue?.let { downloadValue ->
                if (RiderApplication.connectionState == CONNECTED) downloadValue.text =
                    sInSpeed[0] else downloadValue.text = "0.0"
            }
            binding?.content?.downloadUnit?.let { downloadUnit ->
                if (RiderApplication.connectionState == CONNECTED) downloadUnit.text =
                    sInSpeed[1] else downloadUnit.text = "KB/S"
            }
        }

    }

    /**
     * Reacts to three tunnel states and ignores all others. On CONNECTED, a
     * "user_daily_max_ads_show" of 80 or 100 (100 is the default) finishes the connect at once.
     * Any other value, such as 50, finishes at once only if the connect interstitial is already
     * done; otherwise it requests that ad and starts the 514 loop. The report ad is requested in
     * every case.
     */
    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?
    ) {
        when (state) {
            "NOPROCESS" -> if (!RiderApplication.mainScreenActive && !RiderApplication.vpnPermissionGranted) {
                homeModel.apply {
                    setConnected(false)
                    setLoading(false)
                    setReady(true)
                    setCityName(
                        city, false
                    )
                    stopTiming()
                }
                activity?.run {
                    runOnUiThread {
                        updateHomeInfo()
                    }
                }
            }

            "RECONNECTING" -> {
                // A reconnect requests a fresh config through the same callback.
                // AppState.configLocked is set true here, while user-started connects set it false.
                AppState.configLocked = true
                startVpnCallback()
            }

            "CONNECTED" -> {
                // When AppState.configReady is set, the active config and server id are copied into
                // AppState and the file is persisted under "file".
                if (AppState.configReady) {
                    AppState.US_VPN_CONFIG = vpnFile
                    AppState.usServerId = mmkvLatestData.decodeString("server_id")
                    mmkvLatestData.encode("file", vpnFile)
                }
                // The earlier config update happens even when this check returns early.
                if (RiderApplication.mainScreenActive || RiderApplication.vpnPermissionGranted) {
                    return
                }
                // Clicks and back ads stay blocked from here until 500 ms after onConnectSuccess.
                canShowAds = false
                timeOutTimer.cancel()
                RiderApplication.connectionState = CONNECTED

                activity?.run {
                    runOnUiThread {
                        ConfigRepository.getInstance().reportConnectStatus(this, 1, "")
                    }
                }
                val globalVault = MMKV.mmkvWithID("app_config_setting")
                val adLimit = globalVault.decodeInt("user_daily_max_ads_show", 100)
                if (adLimit == 80 || adLimit == 100) {
                    onConnectSuccess()
                } else {
                    if (AdCache.hasCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED) && AdCache.getCachedAd(AdsStore.AdCachePosition.INTERSTITIAL_CONNECTED)
                            ?.interstitial?.isFinish ?: false
                    ) {
                        onConnectSuccess()
                    } else {
                        context?.run {
                            handler.post {
                                loadConnectInterAd()
                            }
                        }
                        handler.sendEmptyMessageDelayed(514, 1000)
                    }
                }
                context?.run {
                    handler.post {
                        loadConnectReportAd()
                    }
                }
            }
        }

    }

    /**
     * Left empty; this listener ignores which profile is connected.
     */
    override fun setConnectedVPN(uuid: String?) {
    }
}
