/*
 * Shows the VPN server list, measures each server's latency and saves the server the user taps.
 * onCreate builds the list view, then picks a default server from the shared AppState lists, or
 * loads them through ConfigRepository when they are empty. runSpeedTest pings servers on a
 * 40-thread pool, then copies VPN_SERVER_LIST into a list in server order and a list sorted by
 * delay; the sort button switches the adapter between the two. While a VPN is connected, a test
 * first asks to stop the connection and then retries through a delayed handler message. Picking a
 * server writes it to MMKV, and finish posts an AdEvent on EventBus.
 */
package com.braderen.cherish.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.braderen.cherish.R
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.base.BaseActivity
import com.braderen.cherish.bean.VpnServerBean
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdEvent
import unnamed.AdsStore
import unnamed.ActivitySelectServerBinding
import unnamed.AppState
import unnamed.CommonDialog
import unnamed.ConfigRepository
import unnamed.ConnectionState
import unnamed.DialogFactory
import unnamed.ServerListAdapter
import unnamed.ServerListListener
import org.greenrobot.eventbus.EventBus

class SelectServerActivity : BaseActivity() {

    /**
     * Set when sortServersByDelay has to queue a full test; cleared only when that test ends while
     * the sorted view is shown.
     */
    private var speedTestPending = false
    /**
     * Copied from the "run_speed_test" intent extra; when true, selectDefaultServer schedules a
     * forced retest one second after showing a cached list.
     */
    private var runSpeedTest = false

    private lateinit var binding: ActivitySelectServerBinding
    private var adapter: ServerListAdapter? = null
    private var saveSucceeded = false
    /**
     * Reset at the start of each test and checked after every ping submission to end the submit
     * loop early.
     */
    private var speedTestOk = false
    /**
     * Blocks re-entry into startServerTest, sortServersByDelay and onSortClick while pings are
     * outstanding.
     */
    private var speedTestInProgress = false
    private var serverList: List<VpnServerBean>? = null
    private var finishing = false
    private var serverChosen = false


    companion object {
        /**
         * Kept in the companion object, so the chosen view order lasts for the process and applies
         * to every new instance of this screen.
         */
        private var sortMode: SortMode = SortMode.DEFAULT

        /**
         * Runs on a pool thread. It writes the integer part of the average round-trip time into
         * the server at index, or 10000 when no output line contains "avg".
         */
        private fun pingServer(ip: String, index: Int) {
            try {
                val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-i", "0.2", "-W", "1", ip))
                val r = BufferedReader(InputStreamReader(process.inputStream))
                var line: String? = r.readLine()
                var useTime = 10000
                while (line != null) {
                    if (line.contains("avg")) {
                        // For "rtt min/avg/max/mdev = 12.345/23.456/34.567/1.234 ms", the first
                        // slash at or after position 20 follows "12.345". The substring up to the
                        // next dot is "23", so useTime becomes 23.
                        val i = line.indexOf("/", 20)
                        val str = line.substring(i + 1, line.indexOf(".", i))
                        useTime = str.toInt()
                    }
                    line = r.readLine()
                }
                // Also closes the process's streams.
                process.destroy()
                AppState.VPN_SERVER_LIST[index].delay = useTime
            } catch (e: Exception) {
                e.printStackTrace()
                // The bounds check keeps this failure path from throwing again when the list has
                // shrunk since the task was queued.
                if (AppState.VPN_SERVER_LIST.size > index) {
                    AppState.VPN_SERVER_LIST[index].delay = 0
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Sent ten seconds after a test starts; handling it only clears any other pending
                // copies.
                274 -> removeMessages(274)
                275 -> {
                    removeMessages(275)
                    // Comes from the stop dialog (after 1.5 s) or from selectDefaultServer (after
                    // 1 s). If the VPN is still connected, the stop dialog simply appears again.
                    startServerTest(true)
                }
            }
        }
    }

    private fun dismissDialog(dialog: CommonDialog, holder: CommonDialog) {
        dialog.dismiss()
    }

    private fun onStopDialogConfirm(dialog: CommonDialog, holder: CommonDialog, view: View) {
        dialog.dismiss()
        // The broadcast asks another screen to stop the connection. The retest is delayed so the
        // state can change to not connected before startServerTest checks it.
        val intent = Intent("home_fragment_broadcast_stop")
        sendBroadcast(intent)
        showLoadingView()
        handler.sendEmptyMessageDelayed(275, 1500)
    }

    private fun onStopDialogCancel(dialog: CommonDialog, holder: CommonDialog, view: View) {
        dialog.dismiss()
        hideLoadingView()
    }

    /**
     * Writes only when no city is stored yet, so an earlier choice in "vpn_connection_info" is
     * never overwritten by the default server.
     */
    private fun cacheFirstServerInfo(serverBean: VpnServerBean) {
        try {
            val mmkv = MMKV.mmkvWithID("vpn_connection_info")
            val cityName = mmkv.decodeString("city")
            if (TextUtils.isEmpty(cityName)) {
                mmkv.encode("id", serverBean.serverId)
                mmkv.encode("city", serverBean.serverName.enName)
                mmkv.encode("country", serverBean.serverName.enName)
                mmkv.encode("image", serverBean.enSimpleName)
                mmkv.encode("ip", serverBean.serverIp)
                mmkv.encode("ping", serverBean.delay)
                mmkv.encode("active", "true")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives each ping thread the name "DownloadTask#n", with n counting up from 1.
     */
    private class DownloadThreadFactory : ThreadFactory {
        private val threadNumber = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            return Thread(r, "DownloadTask#" + threadNumber.getAndIncrement())
        }
    }

    /**
     * Holds every ping submitted by this activity. runSpeedTest waits until all of them are done
     * before it publishes results.
     */
    private val pingFutures: MutableList<Future<*>> = mutableListOf()

    private var pingExecutor: ExecutorService = createPingExecutor()

    /**
     * The pool has 40 fixed threads and a queue of 128. With the default rejection handler, a
     * submission made while 40 pings run and 128 wait throws RejectedExecutionException.
     */
    private fun createPingExecutor(): ExecutorService {
        val threadFactory = DownloadThreadFactory()
        val queue = LinkedBlockingQueue<Runnable>(128)
        return ThreadPoolExecutor(
            40, 40, 0, TimeUnit.SECONDS,
            queue, threadFactory
        ).also { pingExecutor = it }
    }

    private fun submitPingTask(ip: String, index: Int) {
        pingFutures.add(pingExecutor.submit(Runnable { pingServer(ip, index) }))
    }

    private fun saveSelectedServer(serverBean: VpnServerBean) {
        try {
            // While connected, the choice goes to "connection_data_cache" rather than
            // "vpn_connection_info", so the record of the active connection is left as it is.
            val mmkv = if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
                MMKV.mmkvWithID(
                    "connection_data_cache"
                )
            } else {
                MMKV.mmkvWithID(
                    "vpn_connection_info"
                )
            }
            mmkv.encode("id", serverBean.serverId)
            mmkv.encode("city", serverBean.serverName.enName)
            mmkv.encode("country", serverBean.serverName.enName)
            mmkv.encode("image", serverBean.enSimpleName)
            mmkv.encode("ip", serverBean.serverIp)
            mmkv.encode("ping", serverBean.delay)
            mmkv.encode("active", "true")
            saveSucceeded = true
        } catch (e: Exception) {
            e.printStackTrace()
            saveSucceeded = false
        }
        // The activity closes only after the whole record is written. Setting serverChosen makes
        // finish() post the event carrying this activity's class instead of BACK_AD.
        if (saveSucceeded) {
            serverChosen = true
            finish()
        } else {
            // On a write failure the screen stays open and only a long toast appears.
            Toast.makeText(
                RiderApplication.appContext,
                getString(R.string.h5), Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showStopDialog() {
        val dialog = DialogFactory.create(this).setContentLayout(R.layout.bi)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setBackgroundColorRes(R.color.cw)
        dialog.setOnCancelListener { holder -> dismissDialog(dialog, holder) }
        dialog.setOnViewClickListener({ holder, view -> onStopDialogConfirm(dialog, holder, view) },
            R.id.ez
        )
        dialog.setOnViewClickListener({ holder, view -> onStopDialogCancel(dialog, holder, view) },
            R.id.ey
        )
        dialog.show()
    }

    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
    }

    /**
     * If a tested list exists, sorts it in place by ascending delay and stops there; delays [45,
     * 0, 120] become [0, 45, 120], so servers that failed or have no IP come first. If no tested
     * list exists, it starts a forced test instead.
     */
    private fun sortServersByDelay() {
        // guard against re-entry while a speed test is already running
        if (speedTestInProgress) return

        // reuse the previously tested speed list
        val speedList = AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED
        if (speedList != null && speedList.isNotEmpty()) {
            speedList.forEach { it.delay = it.delay }
            speedList.sortWith { a, b ->
                val d = a.delay - b.delay
                if (d != 0) d else (a.delay - b.delay)
            }
            return
        }

        // no tested list yet: queue a full server speed test
        val regionDelayList = AppState.VPN_SERVER_LIST
        if (regionDelayList != null && regionDelayList.isNotEmpty()) {
            showLoadingView()
            startServerTest(true)
            speedTestPending = true
        }
    }

    /**
     * The work runs on Dispatchers.IO. Servers whose short name is "us" get a random delay of 20
     * to 59 instead of a ping; servers with an empty IP get 0; every other server is queued on the
     * pool.
     */
    fun runSpeedTest() {
        val regionDelayList = AppState.VPN_SERVER_LIST
        if (regionDelayList == null || regionDelayList.isEmpty()) {
            return
        }
        speedTestOk = false
        speedTestInProgress = true
        handler.sendEmptyMessageDelayed(274, 10000)
        lifecycleScope.launch(Dispatchers.IO) {
            for (i in AppState.VPN_SERVER_LIST.indices) {
                val ip = AppState.VPN_SERVER_LIST[i].serverIp
                if ("us" == AppState.VPN_SERVER_LIST[i].enSimpleName) {
                    val useTime = Random().nextInt(40) + 20
                    AppState.VPN_SERVER_LIST[i].delay = useTime
                } else {
                    if (ip == null || TextUtils.isEmpty(ip)) {
                        AppState.VPN_SERVER_LIST[i].delay = 0
                    } else {
                        submitPingTask(ip, i)
                        if (speedTestOk) {
                            break
                        }
                    }
                }
            }
            // wait for all futures to complete before declaring done
            while (pingFutures.any { !it.isDone }) {
            }
            speedTestInProgress = false
            // Both lists are fresh ArrayList copies that share the same bean objects. The default
            // one keeps server order; the speed one is sorted by the next call, because
            // speedTestInProgress was cleared just before it.
            AppState.PEERS_INFO_LIST_WITH_DELAY_DEFAULT = ArrayList(AppState.VPN_SERVER_LIST)
            AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED = ArrayList(AppState.VPN_SERVER_LIST)
            sortServersByDelay()
            // The adapter and views are updated on the main thread, showing whichever list matches
            // the current sortMode.
            withContext(Dispatchers.Main) {
                if (sortMode == SortMode.SORTED) {
                    speedTestPending = false
                    adapter?.setData(AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED)
                } else {
                    adapter?.setData(AppState.PEERS_INFO_LIST_WITH_DELAY_DEFAULT)
                }
                hideLoadingView()
            }
        }

    }

    /**
     * forceTest decides whether a connected VPN triggers the stop dialog and whether the loading
     * view is shown. A non-forced call while connected does nothing.
     */
    private fun startServerTest(forceTest: Boolean) {
        if (speedTestInProgress) return
        if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
            if (forceTest) {
                showStopDialog()
            }
            return
        }
        if (forceTest) {
            showLoadingView()
        }
        runSpeedTest()
    }

    override fun finish() {
        // finish is reached from the back key, the back button and a saved choice. The flag makes
        // sure the AdEvent is posted only once.
        if (finishing) return
        finishing = true
        if (serverChosen) {
            EventBus.getDefault().post(AdEvent(true, SelectServerActivity::class.java))
        } else {
            EventBus.getDefault().post(
                AdEvent(
                    true,
                    AdsStore.AdPosition.BACK_AD
                )
            )
        }
        super.finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RiderApplication.mainScreenActive = false
        binding = ActivitySelectServerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before initServerList, because selectDefaultServer uses it. initViews must run
        // first so that adapter exists when the lists are set.
        runSpeedTest = intent.getBooleanExtra("run_speed_test", false)
        initViews()
        initServerList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A retest still pending (275) must not reach the closed screen; the ping threads end
        // once their pings are done.
        handler.removeCallbacksAndMessages(null)
        pingExecutor.shutdown()
    }

    override fun onResume() {
        super.onResume()
        runSpeedTest = intent.getBooleanExtra("run_speed_test", false)
    }

    private fun loadServerList() {
        // autoSelectServer stays true until a fetch succeeds; onFailure leaves it set and shows
        // nothing.
        RiderApplication.autoSelectServer = true
        ConfigRepository.getInstance().getServerList(this, object : ServerListListener {
            override fun onSuccess(list: List<VpnServerBean>) {
                RiderApplication.autoSelectServer = false
                // The list passed in is ignored; selectDefaultServer reads the AppState lists
                // again.
                selectDefaultServer()
            }

            override fun onFailure() {
            }
        })
    }

    private fun hideLoadingView() {
        binding.loadingView.visibility = View.GONE
    }

    private fun initServerList() {
        val vpnServerBeans = AppState.VPN_SERVER_LIST
        if (vpnServerBeans != null && vpnServerBeans.isNotEmpty()) {
            selectDefaultServer()
        } else {
            loadServerList()
        }
    }

    /**
     * Shows the list that matches sortMode when it is non-empty, otherwise the raw server list. In
     * every branch it caches the last server whose short name lowercases to "us", or else the
     * first server.
     */
    private fun selectDefaultServer() {
        var serverBean: VpnServerBean? = null
        val peersWithDelayDefault: ArrayList<VpnServerBean>? = AppState.PEERS_INFO_LIST_WITH_DELAY_DEFAULT
        if (peersWithDelayDefault != null && peersWithDelayDefault.isNotEmpty() && sortMode == SortMode.DEFAULT) {
            adapter?.setData(peersWithDelayDefault)
            if (runSpeedTest) {
                handler.sendEmptyMessageDelayed(275, 1000)
            }
            for ((index, data) in peersWithDelayDefault.withIndex()) {
                if ("us" == data.enSimpleName.lowercase(Locale.getDefault())) {
                    serverBean = peersWithDelayDefault[index]
                }
            }
            serverBean = serverBean ?: peersWithDelayDefault[0]
            cacheFirstServerInfo(serverBean)
        } else {
            val peersWithDelaySpeed: ArrayList<VpnServerBean>? = AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED
            if (peersWithDelaySpeed != null && peersWithDelaySpeed.isNotEmpty() && sortMode == SortMode.SORTED) {
                adapter?.setData(peersWithDelaySpeed)
                if (runSpeedTest) {
                    handler.sendEmptyMessageDelayed(275, 1000)
                }
                for ((index, data) in peersWithDelaySpeed.withIndex()) {
                    if ("us" == data.enSimpleName.lowercase(Locale.getDefault())) {
                        serverBean = peersWithDelaySpeed[index]
                    }
                }
                serverBean = serverBean ?: peersWithDelaySpeed[0]
                cacheFirstServerInfo(serverBean)
            } else {
                adapter?.setData(AppState.VPN_SERVER_LIST)
                for ((index, data) in AppState.VPN_SERVER_LIST.withIndex()) {
                    if ("us" == data.enSimpleName.lowercase(Locale.getDefault())) {
                        serverBean = AppState.VPN_SERVER_LIST[index]
                    }
                }
                serverBean = serverBean ?: AppState.VPN_SERVER_LIST[0]
                cacheFirstServerInfo(serverBean)
                // Only the raw-list branch starts a test itself, and it does so without forcing,
                // so a connected VPN skips it without showing a dialog.
                startServerTest(false)
            }
        }
    }

    private fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // serverList is still null here; the default list is assigned and set on the adapter two
        // lines below.
        adapter = ServerListAdapter(serverList, this)
        adapter?.setOnItemClickListener { view, serverBean ->
            onServerItemClick(view, serverBean)
        }
        binding.recyclerView.adapter = adapter
        serverList = AppState.PEERS_INFO_LIST_WITH_DELAY_DEFAULT
        adapter?.setData(serverList)
        binding.backButton.setOnClickListener { view -> onBackClick(view) }
        binding.refreshButton.setOnClickListener { view -> onRefreshClick(view) }
        // Visibility is decided once, at creation, from the connection state at that moment.
        if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
            binding.refreshButton.visibility = View.GONE
        } else {
            binding.refreshButton.visibility = View.VISIBLE
        }
        binding.sortButton.setOnClickListener { view -> onSortClick(view) }
    }

    private fun onServerItemClick(view: View?, serverBean: VpnServerBean) {
        saveSelectedServer(serverBean)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onRefreshClick(view: View?) {
        startServerTest(true)
    }

    /**
     * Switches between the default and sorted lists when the target list is non-empty. Otherwise
     * it falls back to sortServersByDelay, which sorts an existing tested list or starts a forced
     * test.
     */
    private fun onSortClick(view: View?) {
        if (speedTestInProgress) return

        // toggle DEFAULT -> SORTED
        val sortedList = AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED
        if (sortedList != null && sortedList.isNotEmpty() && sortMode == SortMode.DEFAULT) {
            sortMode = SortMode.SORTED
            adapter?.setData(AppState.PEERS_INFO_LIST_WITH_DELAY_SPEED)
            return
        }

        // toggle SORTED -> DEFAULT
        val defaultList = AppState.PEERS_INFO_LIST_WITH_DELAY_DEFAULT
        if (defaultList != null && defaultList.isNotEmpty() && sortMode == SortMode.SORTED) {
            sortMode = SortMode.DEFAULT
            adapter?.setData(AppState.PEERS_INFO_LIST_WITH_DELAY_DEFAULT)
            return
        }

        // otherwise sort the tested list or start a speed test
        sortServersByDelay()
    }

    enum class SortMode {
        DEFAULT,
        SORTED
    }

}
