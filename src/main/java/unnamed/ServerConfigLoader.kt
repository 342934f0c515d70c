/*
 * Fetches the connection config for a server node over Volley GET requests and passes it to a
 * ConfigCallback. If the response carries no client info, the config file cached in the
 * "vpn_connection_info" MMKV store is used instead. loadConfig first checks for a config held in
 * AppState and uses it without any request. Otherwise it queues a request whose handlers report a
 * status code to ConfigRepository and deliver through notifyResult. notifyResult passes a result
 * on only while the callback matches the one stored by the latest loadConfig, and tryRetry allows
 * one reload before a failure is delivered. fetchConfigByNode is a separate path with no callback:
 * it stores a fetched config into AppState and the MMKV "file" key for later loadConfig calls.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.bean.ServerConfigBean
import com.tencent.mmkv.MMKV

/**
 * Built only through getInstance, so the callback and retryCount fields are shared by every
 * caller.
 */
class ServerConfigLoader private constructor() {

    companion object {
        @Volatile
        private var instance: ServerConfigLoader? = null

        fun getInstance(): ServerConfigLoader = instance ?: synchronized(this) {
            instance ?: ServerConfigLoader().also { instance = it }
        }

        /**
         * Builds a GET request whose success and error listeners call onConfigResponse and
         * onConfigError, and passes the pactType through so a retry reloads with the same type.
         */
        private fun requestConfigFromUrl(
            context: Context,
            userSharedPref: MMKV,
            locationCountry: String?,
            loader: ServerConfigLoader,
            callback: ConfigCallback?,
            pactType: Int,
            hostUrl: String
        ) {
            val request = object : StringRequest(
                Request.Method.GET, hostUrl,
                { response ->
                    onConfigResponse(userSharedPref, locationCountry, context, loader, callback, pactType, response)
                },
                { error ->
                    onConfigError(context, callback, loader, pactType, error)
                }
            ) {
                override fun getHeaders(): MutableMap<String, String> = AppUtils.buildHeaders()
            }
            RequestQueueManager.getInstance(context).addRequest(request)
        }

        /** 处理节点配置成功响应 */
        private fun onConfigResponse(
            userSharedPref: MMKV,
            locationCountry: String?,
            context: Context,
            loader: ServerConfigLoader,
            callback: ConfigCallback?,
            pactType: Int,
            response: String
        ) {
            try {
                // When configBean is null, this response reports nothing and delivers nothing.
                // Parse failures jump to the catch block.
                val bean = JSON.parseObject(response, ServerConfigBean::class.java).configBean
                if (bean != null) {
                    val clientInfo = bean.clientInfo
                    // server_id is written before clientInfo is checked, so it is stored even when
                    // the cached file is used.
                    userSharedPref.encode("server_id", bean.serverId)

                    if (!clientInfo.isNullOrEmpty()) {
                        // Only a location of "America" marks the config as ready here; any other clears it.
                        AppState.configReady = "America" == locationCountry
                        ConfigRepository.getInstance().reportConnectConfig(context, 200)
                        loader.notifyResult(callback, bean.protocol, clientInfo, ConfigCallback.ResultCode.SUCCESS)
                        // Resetting the count gives the next load a fresh retry.
                        loader.retryCount = 0
                    } else {
                        // clientInfo 为空 → 使用缓存
                        val configFile = userSharedPref.decodeString("file")
                        // -1 is the protocol passed on when no cached type was stored.
                        val cacheProtocol = userSharedPref.decodeInt("proxy_type_from_server", -1)
                        if (!configFile.isNullOrEmpty()) {
                            ConfigRepository.getInstance().reportConnectConfig(context, 200)
                            loader.notifyResult(callback, cacheProtocol, configFile, ConfigCallback.ResultCode.SUCCESS)
                        } else {
                            ConfigRepository.getInstance().reportConnectConfig(context, 400, "Cache File Empty!")
                            loader.notifyResult(callback, null, null, ConfigCallback.ResultCode.FILE_NULL_ERROR)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ConfigRepository.getInstance().reportConnectConfig(context, 400, "catch: ${e.message}")
                // Any exception in the try block leads here, including one thrown by the callback.
                // The first one only triggers a reload; a second one in a row delivers JSON_ERROR.
                if (callback != null) {
                    if (loader.tryRetry(context, pactType, callback)) {
                        loader.notifyResult(callback, null, null, ConfigCallback.ResultCode.JSON_ERROR)
                    }
                }
            }
        }

        /** 处理节点配置请求错误 */
        private fun onConfigError(
            context: Context,
            callback: ConfigCallback?,
            loader: ServerConfigLoader,
            pactType: Int,
            error: VolleyError
        ) {
            val errorMsg = error.message
            // Only an error message of exactly "40016" takes the busy branch.
            if ("40016" == errorMsg) {
                // 服务器繁忙
                ConfigRepository.getInstance().reportConnectConfig(context, 400, "Server Busy: $errorMsg")
                if (callback != null) {
                    if (loader.tryRetry(context, pactType, callback)) {
                        loader.notifyResult(callback, null, null, ConfigCallback.ResultCode.BUSY_ERROR)
                    }
                }
            } else {
                // 其他错误 → 使用缓存
                try {
                    // The cached file is read only once the retry is used up: the first error just
                    // reloads. With a null callback nothing is reported or delivered.
                    if (callback != null) {
                        if (loader.tryRetry(context, pactType, callback)) {
                            val userSharedPref = MMKV.mmkvWithID("vpn_connection_info")
                            val cacheFile = userSharedPref.decodeString("file")
                            val cacheProtocol = userSharedPref.decodeInt("proxy_type_from_server", -1)
                            if (!cacheFile.isNullOrEmpty()) {
                                ConfigRepository.getInstance().reportConnectConfig(context, 200, "Cache use:$errorMsg")
                                loader.notifyResult(callback, cacheProtocol, cacheFile, ConfigCallback.ResultCode.SUCCESS)
                            } else {
                                ConfigRepository.getInstance().reportConnectConfig(context, 400, "Cache File Empty!")
                                loader.notifyResult(callback, null, null, ConfigCallback.ResultCode.FILE_NULL_ERROR)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ConfigRepository.getInstance().reportConnectConfig(context, 400, "Cache catch:${e.message}")
                    if (callback != null) {
                        if (loader.tryRetry(context, pactType, callback)) {
                            loader.notifyResult(callback, null, null, ConfigCallback.ResultCode.JSON_ERROR)
                        }
                    }
                }
            }
        }

        /** 按节点请求配置 */
        private fun requestHostConfig(
            context: Context,
            pactType: Int,
            loader: ServerConfigLoader,
            hostUrl: String
        ) {
            // Same request shape as requestConfigFromUrl, but the handlers store the result
            // instead of calling a callback.
            val request = object : StringRequest(
                Request.Method.GET, hostUrl,
                { response -> onHostConfigResponse(pactType, loader, context, response) },
                { error -> onHostConfigError(pactType, loader, context, error) }
            ) {
                override fun getHeaders(): MutableMap<String, String> = AppUtils.buildHeaders()
            }
            RequestQueueManager.getInstance(context).addRequest(request)
        }

        /** 节点配置成功响应 */
        private fun onHostConfigResponse(
            pactType: Int,
            loader: ServerConfigLoader,
            context: Context,
            response: String
        ) {
            try {
                val bean = JSON.parseObject(response, ServerConfigBean::class.java).configBean
                if (bean != null) {
                    val clientInfo = bean.clientInfo
                    val serverId = bean.serverId
                    if (!clientInfo.isNullOrEmpty()) {
                        // 缓存取得的配置
                        val userSharedPref = MMKV.mmkvWithID("vpn_connection_info")
                        // These AppState values feed the cached path at the start of loadConfig.
                        // That path is taken only while AppState.selectedServerId matches the
                        // stored "id".
                        AppState.configReady = true
                        AppState.US_VPN_CONFIG = clientInfo
                        AppState.usServerId = serverId
                        // "file" is the cache that onConfigResponse and onConfigError fall back
                        // to.
                        userSharedPref.encode("file", clientInfo)
                    } else {
                        // 首次请求时再请求一次
                        if (pactType == 0) {
                            // A pactType 0 attempt with no client info makes one more call with 1.
                            // The handlers never call again for 1, so one fetchConfigByNode(…, 0)
                            // makes at most two requests.
                            loader.fetchConfigByNode(context, 1)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (pactType == 0) {
                    loader.fetchConfigByNode(context, 1)
                }
            }
        }

        /** 节点配置请求错误 */
        private fun onHostConfigError(
            pactType: Int,
            loader: ServerConfigLoader,
            context: Context,
            error: VolleyError
        ) {
            // Every error on a pactType 0 attempt also leads to the single second attempt.
            if (pactType == 0) {
                loader.fetchConfigByNode(context, 1)
            }
        }
    }

    /**
     * Set by loadConfig and cleared by clearCallback; notifyResult delivers only to a callback
     * equal to this one.
     */
    private var callback: ConfigCallback? = null
    /**
     * Either 0 or 1: tryRetry raises it to 1 and resets it to 0.
     */
    private var retryCount = 0

    /**
     * 加载服务节点配置
     *
     * @param context   上下文
     * @param pactType  协议类型
     * @param callback  结果回调
     */
    fun loadConfig(context: Context, pactType: Int, callback: ConfigCallback?) {
        // Stored first, so results that arrive for a callback passed to an earlier loadConfig are
        // dropped by notifyResult.
        this.callback = callback
        val userSharedPref = MMKV.mmkvWithID("vpn_connection_info")

        // 优先使用已缓存的美国配置
        val cachedConfig = AppState.US_VPN_CONFIG
        // The cached config is used for the node it was fetched for (AppState.selectedServerId) unless
        // configLocked is set, and no network request is made.
        if (cachedConfig != null && cachedConfig.isNotEmpty() && !AppState.configLocked && AppState.selectedServerId == userSharedPref.decodeString("id")) {
            AppState.configReady = true
            userSharedPref.encode("server_id", AppState.usServerId)
            // On this path the requested pactType is passed on as the protocol type.
            notifyResult(callback, pactType, AppState.US_VPN_CONFIG, ConfigCallback.ResultCode.SUCCESS)
            retryCount = 0
            return
        }

        // "NULL" is the default when no node id is stored. In that case no request is queued and
        // the callback is never called.
        val nodeId = userSharedPref.decodeString("id", "NULL")
        val locationCountry = userSharedPref.decodeString("city")
        val firstInstallTime = AppUtils.getFirstInstallTime(context)

        val hostUrl = ApiConfig.NODE_CONFIG_URL +
                "?applianceId=" + ApiConfig.APP_ID +
                "&implementor=" + RiderApplication.deviceId +
                "&nationality=" + RiderApplication.country +
                "&nodeNum=" + nodeId +
                "&setupTime=" + firstInstallTime +
                "&pactType=" + pactType +
                "&handOut=1" +
                "&translateId=2"

        // The request runs on TaskExecutor, so loadConfig returns before any result arrives.
        if (nodeId != null && nodeId != "NULL") {
            TaskExecutor.getInstance(context).execute(Runnable {
                requestConfigFromUrl(context, userSharedPref, locationCountry, this, callback, pactType, hostUrl)
            })
        }
    }

    /** 仅当回调仍是当前回调时通知结果 */
    fun notifyResult(
        callback: ConfigCallback?,
        protocolType: Int?,
        text: String?,
        resultCode: ConfigCallback.ResultCode
    ) {
        val currentCallback = this.callback
        // Callbacks are compared by hashCode. Example: after loadConfig(A) and then loadConfig(B),
        // a result carrying A is dropped. After clearCallback, every result is dropped.
        if (currentCallback != null && currentCallback.hashCode() == (callback?.hashCode() ?: 0)) {
            callback?.onResult(protocolType, text, resultCode)
        }
    }

    /**
     * 根据节点 ID 获取服务配置
     */
    fun fetchConfigByNode(context: Context, pactType: Int) {
        // No node selected means no request.
        if (TextUtils.isEmpty(AppState.selectedServerId)) {
            return
        }

        val firstInstallTime = AppUtils.getFirstInstallTime(context)
        // The query always sends pactType=0. The pactType argument only tells the response
        // handlers whether to make one more attempt.
        val hostUrl = ApiConfig.NODE_CONFIG_URL +
                "?applianceId=" + ApiConfig.APP_ID +
                "&implementor=" + RiderApplication.deviceId +
                "&nationality=" + RiderApplication.country +
                "&nodeNum=" + AppState.selectedServerId +
                "&setupTime=" + firstInstallTime +
                "&pactType=0" +
                "&handOut=1" +
                "&translateId=2"

        // Runs on TaskExecutor, so this method returns at once.
        TaskExecutor.getInstance(context).execute(Runnable {
            requestHostConfig(context, pactType, this, hostUrl)
        })
    }

    /**
     * 尝试重试，返回 true 表示已用尽重试，应通知结果
     */
    fun tryRetry(context: Context, pactType: Int, callback: ConfigCallback): Boolean {
        // Allows exactly one retry: at count 0 it reloads and returns false, and after that it
        // returns true and resets the count for the next load. The reload runs through loadConfig
        // again, including its cached-config fast path.
        return if (retryCount < 1) {
            retryCount++
            loadConfig(context, pactType, callback)
            false
        } else {
            retryCount = 0
            true
        }
    }

    /** 清理回调 */
    fun clearCallback() {
        // Until loadConfig is called again, notifyResult delivers nothing.
        callback = null
    }
}
