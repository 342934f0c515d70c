/*
 * Pulls remote app settings, ad configuration, the VPN server list and an auth token over Volley,
 * and posts analytics events, install data, raw logs and feedback. Each public load or report call
 * hops onto TaskExecutor, builds a request and hands it to RequestQueueManager, so every reply
 * arrives later through listener callbacks rather than a return value. Config and server-list
 * fetches first look in CacheManager under a fixed key, and only a fresh network reply
 * (shouldCache true) is written back to CacheManager and MMKV. Parsed results land in shared
 * holders (AdsStore, AppState and several MMKV stores), and the ad-config and server-list error
 * paths fall back to the MMKV copies. Named events such as config_ads, ad_show or connect_status
 * all funnel through reportEvent, which adds device and app fields before posting JSON.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.braderen.cherish.RiderApplication
import com.braderen.cherish.bean.AdsBean
import com.braderen.cherish.bean.AppConfigBean
import com.braderen.cherish.bean.TokenInfoBean
import com.braderen.cherish.bean.VpnServerBean
import com.google.android.gms.ads.AdValue
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.Locale

/**
 * Has no instance fields; results go to CacheManager, MMKV, AdsStore or AppState, and the private
 * constructor leaves getInstance as the only way to obtain it.
 */
class ConfigRepository private constructor() {
    companion object {
        @Volatile
        private var instance: ConfigRepository? = null

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check stops two threads that both saw null from each building one.
         */
        fun getInstance(): ConfigRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            ConfigRepository()
                    }
                }
            }
            // Both branches leave instance set, so the !! cannot throw here.
            return instance!!
        }
    }

    /**
     * 初始化
     */
    fun initialize(context: Context) {
        // Runs the one-time install check first, which reads its MMKV flag on the calling thread,
        // then schedules the app-config fetch on TaskExecutor.
        uploadInstallLogOnce(context)
        loadAppConfig(context)
    }

    /**
     * 上报 ads 配置事件
     */
    fun reportConfigAds(context: Context?) {
        // parseAdsConfig calls this when a network reply with status 200 and a non-empty list is
        // about to be cached, so cache hits and fallbacks never send config_ads from there.
        reportEvent(context, "config_ads")
    }

    /**
     * 加载广告配置
     */
    fun loadAdsConfig(context: Context) {
        // The fetch, including its cache lookup, runs on TaskExecutor instead of the caller's
        // thread; this method returns at once.
        TaskExecutor.getInstance(context).execute {
            fetchAdsConfig(
                context
            )
        }
    }

    /**
     * 获取广告配置
     */
    private fun fetchAdsConfig(context: Context?) {
        // 先检查缓存
        val cacheManager =
            CacheManager.get(context)
        // A CacheManager hit skips the network and parses with shouldCache false, so nothing is
        // re-cached or re-reported.
        val cachedAdsConfig = cacheManager.getAsString("cache_key_ads_config")
        if (cachedAdsConfig != null) {
            parseAdsConfig(context, cachedAdsConfig, false)
            return
        }
        // 获取广告配置
        val requestUrl =
            buildString {
                // Yields
                // ADS_CONFIG_URL?handsetId=<APP_ID>&apparatusId=<deviceId>&pallet=0&teamType=1;
                // only the device id varies between devices.
                append(ApiConfig.ADS_CONFIG_URL)
                append("?handsetId=").append(ApiConfig.APP_ID)
                append("&apparatusId=").append(RiderApplication.deviceId)
                append("&pallet=").append("0")
                append("&teamType=").append("1")
            }
        // Anonymous StringRequest subclass so getHeaders can be replaced; Volley later calls the
        // success listener with the body text or the error listener with the failure.
        val adsConfigRequest: StringRequest =
            object : StringRequest(
                Request.Method.GET,
                requestUrl,
                Response.Listener { response ->
                    handleAdsConfigResponse(
                        context,
                        response
                    )
                },
                Response.ErrorListener { error ->
                    handleAdsConfigError(
                        context,
                        error
                    )
                }) {
                // Volley asks for headers when it sends the request, so AppUtils.buildHeaders()
                // runs then, not when this object is built.
                override fun getHeaders(): MutableMap<String, String> {
                    return AppUtils.buildHeaders()
                }
            }
        // Returns right after enqueueing; nothing here waits for the reply.
        RequestQueueManager.getInstance(context).addRequest(adsConfigRequest)
    }

    private fun handleAdsConfigResponse(context: Context?, adsConfigData: String) {
        // The only ads-config path that passes true, so only fresh network text reaches the caches
        // and triggers config_ads.
        parseAdsConfig(context, adsConfigData, true)
    }

    private fun handleAdsConfigError(context: Context?, error: VolleyError?) {
        // FAILED goes out before the fallback parse; if the MMKV copy then parses with status 200,
        // parseAdsConfig dispatches SUCCESS too, so a listener sees FAILED followed by SUCCESS.
        StatusReporter.dispatch(ResultStatus.Code.FAILED)
        val adsConfigMmkv = MMKV.defaultMMKV()
        // ads_config_data holds the last network reply that had status 200 and a non-empty list,
        // as written by parseAdsConfig.
        val adsConfigData = adsConfigMmkv.decodeString("ads_config_data")
        if (!"NULL".equals(adsConfigData, true)) {
            parseAdsConfig(context, adsConfigData, false)
        }
    }

    /**
     * 解析广告配置
     */
    private fun parseAdsConfig(context: Context?, adsConfigData: String?, shouldCache: Boolean) {
        try {
            // A parse error or a null bean throws here and ends in the catch, leaving
            // AdsStore.adsList as it was and dispatching no status.
            val adsBean: AdsBean =
                JSON.parseObject(adsConfigData, AdsBean::class.java)
            val status = adsBean.getStatus()
            // Any status other than 200 does nothing at all, not even a FAILED dispatch.
            if (status == 200) {
                val adsList: ArrayList<AdsBean.AdsInfoBean> = adsBean.getAdsList()
                // An empty list keeps the previous AdsStore.adsList but still falls through to the
                // SUCCESS dispatch below.
                if (!adsList.isEmpty()) {
                    // Writes go to two stores: CacheManager under cache_key_ads_config for the
                    // next fetchAdsConfig, and MMKV under ads_config_data for
                    // handleAdsConfigError.
                    if (shouldCache) {
                        reportConfigAds(context)
                        (CacheManager.get(context)).put(
                            "cache_key_ads_config",
                            adsConfigData
                        )
                        val adsConfigMmkv = MMKV.defaultMMKV()
                        adsConfigMmkv.encode("ads_config_data", adsConfigData)
                    }
                    // Replaces the whole list; entries are not merged with the previous one.
                    AdsStore.adsList = adsList
                }
                StatusReporter.dispatch(ResultStatus.Code.SUCCESS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same off-thread pattern as loadAdsConfig; initialize calls this after the install check.
     */
    fun loadAppConfig(context: Context?) {
        TaskExecutor.getInstance(context).execute {
            fetchAppConfig(
                context
            )
        }
    }

    private fun fetchAppConfig(context: Context?) {
        val cacheManager =
            CacheManager.get(context)
        // A hit passes shouldCache false, and parseAppConfig does nothing in that case, so a
        // cached entry only suppresses the request while the settings already stored in MMKV stay
        // in effect.
        val cachedConfig = cacheManager.getAsString("cache_key_app_config")
        if (cachedConfig != null) {
            parseAppConfig(context, cachedConfig, false)
            return
        }

        // Yields
        // APP_CONFIG_URL?appId=<APP_ID>&commonwealth=<country>&apparatusId=<deviceId>&renewalType=1,
        // with country and device id read from RiderApplication at call time.
        val appConfigUrl = buildString {
            append(ApiConfig.APP_CONFIG_URL)
            append("?appId=").append(ApiConfig.APP_ID)
            append("&commonwealth=").append(RiderApplication.country)
            append("&apparatusId=").append(RiderApplication.deviceId)
            append("&renewalType=").append("1")
        }

        // Errors go to the empty ignoreError, so a failed fetch leaves every setting from the last
        // successful reply in place and nothing is retried until loadAppConfig runs again.
        val request =
            object : StringRequest(
                Request.Method.GET,
                appConfigUrl,
                Response.Listener { response ->
                    handleAppConfigResponse(
                        context,
                        response
                    )
                },
                Response.ErrorListener { error -> ignoreError(error) }
            ) {
                override fun getHeaders(): MutableMap<String, String> {
                    return AppUtils.buildHeaders()
                }
            }
        RequestQueueManager.getInstance(context).addRequest(request)
    }

    private fun handleAppConfigResponse(context: Context?, jsonResponse: String) {
        parseAppConfig(context, jsonResponse, true)
    }

    private fun ignoreError(error: VolleyError?) {
    }

    /**
     * 解析应用配置
     */
    private fun parseAppConfig(context: Context?, configData: String?, shouldCache: Boolean) {
        try {
            // Every step sits inside this branch, so the method returns without effect when
            // shouldCache is false.
            if (shouldCache) {
                val responseObject =
                    JSON.parseObject(configData)
                val successCode = 200
                // The reply is an envelope: "state" holds the status and "means" holds the config
                // as a JSON string, parsed a second time into AppConfigBean; fastjson's
                // getIntValue gives 0 for a missing state, which counts as failure.
                if (responseObject.getIntValue("state") == successCode) {
                    val configJson =
                        responseObject.getString("means")
                    val configBean: AppConfigBean =
                        JSON.parseObject(
                            configJson,
                            AppConfigBean::class.java
                        )
                    // 缓存到 MMKV
                    val mmkv = MMKV.defaultMMKV()
                    // Stores the whole envelope, not just the means part.
                    mmkv.putString("app_config_data", configData)
                    // 缓存到 CacheManager
                    val cacheTime = 3600
                    // The 3600 time argument goes with this entry; the ads config above is put
                    // without one.
                    val requestCache = CacheManager.get(context)
                    requestCache.put(
                        "cache_key_app_config",
                        configData,
                        cacheTime
                    )

                    // Limits go to the separate app_config_setting store under the keys shown, for
                    // readers elsewhere; local_proxy alone goes to the default store.
                    val smkv = MMKV.mmkvWithID("app_config_setting")
                    smkv.encode("user_daily_max_ads_show", configBean.getAdsMaxShowNum())
                    smkv.encode("user_deliy_ads_click", configBean.getAdsMaxClickNum())
                    smkv.encode("block_country", configBean.getDisableCountries())
                    smkv.encode("block_white", configBean.getDeviceWhiteList())
                    // Zero or negative refresh times fall back to 20: a bean value of 0 stores 20,
                    // while 45 stores 45.
                    if (configBean.getBannerRefreshTime() > 0) {
                        smkv.encode("auto_refresh_ads_time", configBean.getBannerRefreshTime())
                    } else {
                        smkv.encode("auto_refresh_ads_time", 20)
                    }
                    smkv.encode("auto_disconnect_time", configBean.getAutoDisconnectMinute())
                    MMKV.defaultMMKV().encode("local_proxy", configBean.getLocalProxy())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cache lookup runs on the caller's thread, so on a hit the listener may be called before
     * this method returns; only a miss schedules the network fetch.
     */
    fun getServerList(context: Context, listener: ServerListListener) {
        val cacheManager =
            CacheManager.get(context)
        val cachedVpnServerData =
            cacheManager.getAsString("cache_key_server_list_data")
        // Parsed with shouldCache false: the list and selection are applied, but config_node is
        // not sent and the caches are not rewritten.
        if (cachedVpnServerData != null) {
            parseServerList(
                context,
                cachedVpnServerData,
                listener,
                false
            )
            return
        }
        TaskExecutor.getInstance(context).execute {
            fetchServerList(
                context,
                listener
            )
        }
    }

    private fun fetchServerList(context: Context?, listener: ServerListListener) {
        // Yields SERVER_LIST_URL?handsetId=<APP_ID>&deviceNo=<deviceId>&unitForm=1.
        val requestUrl = buildString {
            append(ApiConfig.SERVER_LIST_URL)
            append("?handsetId=").append(ApiConfig.APP_ID)
            append("&deviceNo=").append(RiderApplication.deviceId)
            append("&unitForm=").append("1")
        }
        // Success goes through handleServerListResponse and errors through handleServerListError,
        // both carrying the caller's listener.
        val request =
            object : StringRequest(
                Request.Method.GET,
                requestUrl,
                Response.Listener { response ->
                    handleServerListResponse(
                        context,
                        listener,
                        response
                    )
                },
                Response.ErrorListener { error ->
                    handleServerListError(
                        context,
                        listener,
                        error
                    )
                }
            ) {
                override fun getHeaders(): MutableMap<String, String> {
                    return AppUtils.buildHeaders()
                }
            }
        RequestQueueManager.getInstance(context).addRequest(request)
    }

    private fun handleServerListResponse(
        context: Context?,
        listener: ServerListListener,
        response: String?
    ) {
        // Copies the parameter into a var so the try block can reassign it.
        var response = response
        // 重新按 UTF-8 解码响应内容
        try {
            response = String(
                response!!.toByteArray(Charsets.UTF_8),
                Charset.forName("UTF-8")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null response makes the !! above throw inside the try, so response stays null,
        // parseServerList is skipped and the listener is never called.
        response?.let { parseServerList(context, it, listener, true) }
    }

    private fun handleServerListError(
        context: Context?,
        listener: ServerListListener,
        error: VolleyError?
    ) {
        // vpn_server_data_list is the last fresh reply that parsed with condition 200 and a
        // non-empty list.
        val mmkv = MMKV.defaultMMKV()
        val cachedData = mmkv.decodeString("vpn_server_data_list")
        // A missing or empty copy reports failure straight away; otherwise the copy is applied
        // like a cache hit, with shouldCache false.
        if (!TextUtils.isEmpty(cachedData)) {
            parseServerList(context, cachedData, listener, false)
        } else {
            listener.onFailure()
        }
    }

    /**
     * 解析服务器列表
     */
    private fun parseServerList(
        context: Context?,
        jsonResponse: String?,
        listener: ServerListListener,
        shouldCache: Boolean
    ) {
        try {
            // Envelope: "condition" carries the status and "means" holds the server array as JSON
            // text, parsed a second time into VpnServerBean entries.
            val responseObject =
                JSON.parseObject(jsonResponse)
            val successCode = 200
            // A missing condition reads as 0 and goes to the else branch.
            if (responseObject.getIntValue("condition") == successCode) {
                val serverListJson =
                    responseObject.getString("means")
                val serverList: List<VpnServerBean> =
                    JSON.parseArray(
                        serverListJson,
                        VpnServerBean::class.java
                    )
                // An empty list counts as failure and leaves AppState.VPN_SERVER_LIST and both caches
                // untouched.
                if (serverList.isEmpty()) {
                    listener.onFailure()
                    return
                }
                // Set before the caching and autoSelectServer checks, so the shared list is
                // replaced even when no server gets selected.
                AppState.VPN_SERVER_LIST = serverList

                // Only fresh network text reaches here with true; it is reported as config_node,
                // then kept in MMKV for the error fallback and in CacheManager with time 3600 for
                // getServerList.
                if (shouldCache) {
                    reportNode(context)
                    MMKV.defaultMMKV().encode("vpn_server_data_list", jsonResponse)
                    val requestCache =
                        CacheManager.get(context)
                    val cacheTime = 3600
                    requestCache.put(
                        "cache_key_server_list_data",
                        jsonResponse,
                        cacheTime
                    )
                }

                // Without autoSelectServer, the list is stored and cached but no server
                // is selected and the listener is never called.
                if (!RiderApplication.autoSelectServer) return

                // 默认选中 "us" 节点（取最后一个匹配项），否则选第一个
                var targetIndex = 0
                // Worked example: simple names ["DE", "US", "jp", "us"] give targetIndex 3, and a
                // list with no "us" keeps index 0; lowercasing lets "US" match.
                for (i in serverList.indices) {
                    val simpleName =
                        serverList.get(i).getEnSimpleName().lowercase(Locale.getDefault())
                    if ("us" == simpleName) {
                        targetIndex = i
                    }
                }
                // The choice goes to the vpn_connection_info store; its "id" key is what
                // reportConnection later sends as nodeNum.
                val smkv = MMKV.mmkvWithID("vpn_connection_info")
                smkv.encode("id", serverList.get(targetIndex).getServerId())
                smkv.encode("file_id", serverList.get(targetIndex).getServerIp())
                smkv.encode("city", serverList.get(targetIndex).getServerName().getEnName())
                smkv.encode("country", serverList.get(targetIndex).getServerName().getEnName())
                smkv.encode("image", serverList.get(targetIndex).getEnSimpleName())
                smkv.encode("ip", serverList.get(targetIndex).getServerIp())
                smkv.encode("active", true)

                // AppState.selectedServerId is set before ServerManager is notified, and the
                // notification uses RiderApplication.appContext, not the context passed in.
                AppState.selectedServerId = serverList.get(targetIndex).getServerId()
                ServerManager.getInstance().onServerSelected(RiderApplication.appContext, 0)

                // The listener gets the full list, not only the selected entry.
                listener.onSuccess(serverList)
            } else {
                // Any condition other than 200 reports failure without touching AppState or the
                // caches.
                listener.onFailure()
            }
        } catch (e: Exception) {
            // The catch also covers the listener: if onSuccess throws, the same listener then gets
            // onFailure.
            e.printStackTrace()
            listener.onFailure()
        }
    }

    /**
     * The token fetch always goes to the network; unlike the config and server-list calls, there
     * is no cache lookup.
     */
    fun loadToken(context: Context, listener: TokenListener) {
        TaskExecutor.getInstance(context).execute {
            requestToken(
                context,
                listener
            )
        }
    }

    private fun requestToken(context: Context?, listener: TokenListener) {
        // Fixed query handleType=1&groupCode=2; the device-specific data travels in the POST body
        // instead.
        val tokenUrl = buildString {
            append(ApiConfig.TOKEN_URL)
            append("?handleType=1")
            append("&groupCode=2")
        }
        val tokenRequest =
            object : StringRequest(
                Request.Method.POST,
                tokenUrl,
                object : Response.Listener<String> {
                    override fun onResponse(jsonString: String) {
                        // An empty or unreadable reply counts as a failure.
                        try {
                            val responseObject =
                                JSON.parseObject(jsonString)
                            val successCode = 200
                            // The token reply uses "backState" as its status key, unlike state and
                            // condition in the other replies.
                            if (responseObject.getIntValue("backState") == successCode) {
                                // 解析 token 信息
                                val tokenString: String =
                                    responseObject.getString("means")
                                // The token JSON sits as a string inside means and is parsed a
                                // second time; AppState.tokenInfo is set before onSuccess so the
                                // listener can read it.
                                val tokenInfoBean =
                                    JSON.parseObject<TokenInfoBean?>(
                                        tokenString,
                                        TokenInfoBean::class.java
                                    )
                                AppState.tokenInfo = tokenInfoBean
                                // 成功回调
                                listener.onSuccess()
                            } else {
                                // 错误回调
                                listener.onFailure()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            listener.onFailure()
                        }
                    }
                },
                object : Response.ErrorListener {
                    // Every Volley failure, such as a timeout or an HTTP error, maps to onFailure
                    // with no retry in this code.
                    override fun onErrorResponse(error: VolleyError?) {
                        // 错误回调
                        listener.onFailure()
                    }
                }) {
                // The body is rebuilt each time Volley asks for it: AppUtils.toJsonParams() is
                // passed through EncryptUtils.encrypt with ApiConfig.ENCRYPT_KEY, then sent as
                // UTF-8 bytes.
                override fun getBody(): ByteArray? {
                    val signedParams: String = EncryptUtils.encrypt(
                        AppUtils.toJsonParams(),
                        ApiConfig.ENCRYPT_KEY
                    )
                    return signedParams.toByteArray(Charsets.UTF_8)
                }

                // Uses the base request's headers rather than AppUtils.buildHeaders().
                override fun getHeaders(): MutableMap<String, String> {
                    return super.getHeaders()
                }

                // Runs on Volley's worker thread before onResponse; the Date header, or null when
                // it is absent, goes to AppUtils.syncServerTime, and decoding the body is then
                // left to StringRequest.
                override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
                    if (response != null) {
                        val headers = response.headers
                        val dateHeader = headers?.get("Date")
                        AppUtils.syncServerTime(dateHeader)
                    }
                    return super.parseNetworkResponse(response)
                }

                // Content type sent along with the body that getBody produces.
                override fun getBodyContentType(): String {
                    return "application/json; charset=utf-8"
                }
            }
        // Goes through addTokenRequest rather than addRequest on the same manager.
        RequestQueueManager.getInstance(context).addTokenRequest(tokenRequest)
    }

    /**
     * parseServerList sends this for fresh network lists that are about to be cached.
     */
    fun reportNode(context: Context?) {
        reportEvent(context, "config_node")
    }

    /**
     * failureReason defaults to an empty string, so success reports can omit it.
     */
    fun reportConnectConfig(context: Context, result: Int, failureReason: String = "") {
        reportConnection(context, "connect_config", result, failureReason)
    }

    fun reportConnectStatus(context: Context, result: Int, failureReason: String) {
        reportConnection(context, "connect_status", result, failureReason)
    }

    /**
     * Node and server ids come from vpn_connection_info, with the string "NULL" when a key is
     * absent; result is sent as its decimal text, e.g. 1 becomes "1".
     */
    fun reportConnection(context: Context?, type: String?, result: Int, failureReason: String?) {
        val connectionMmkv = MMKV.mmkvWithID("vpn_connection_info")
        val nodeId = connectionMmkv.decodeString("id", "NULL")
        val serverId = connectionMmkv.decodeString("server_id", "NULL")
        val params =
            HashMap<String?, String?>()
        params["nodeNum"] = nodeId
        params["serverNum"] = serverId
        params["ship"] = result.toString()
        params["defeatReason"] = failureReason
        reportEvent(
            context,
            type,
            params as HashMap<String, String>
        )
    }

    /**
     * Like the other ad wrappers below, this uses RiderApplication.appContext, so callers need no
     * Context; only the event name and fail reason differ between them.
     */
    fun reportAdLoad(adId: String, adsPosition: String) {
        reportAdEvent(
            RiderApplication.appContext,
            "ad_load",
            adId,
            adsPosition
        )
    }

    fun reportAdLoadSuccess(adId: String, adsPosition: String) {
        reportAdEvent(
            RiderApplication.appContext,
            "ad_load_success",
            adId,
            adsPosition
        )
    }

    /**
     * The only wrapper that passes a failure reason; the others leave reportAdEvent's default
     * empty string.
     */
    fun reportAdLoadFailed(adId: String, adsPosition: String, failReason: String) {
        reportAdEvent(
            RiderApplication.appContext,
            "ad_load_failed",
            adId,
            adsPosition,
            failReason
        )
    }

    /**
     * Clicks go out under the event name save_ads_click rather than an ad_ prefix.
     */
    fun reportAdClick(adId: String, adsPosition: String) {
        reportAdEvent(
            RiderApplication.appContext,
            "save_ads_click",
            adId,
            adsPosition
        )
    }

    fun reportAdShow(adId: String, adsPosition: String) {
        reportAdEvent(
            RiderApplication.appContext,
            "ad_show",
            adId,
            adsPosition
        )
    }

    /**
     * Only hops to TaskExecutor; the arguments are passed on in sendAdValue's order, which differs
     * from this signature.
     */
    fun reportAdValue(
        context: Context,
        adId: String,
        adFormat: String,
        serverIp: String,
        userCountry: String,
        adValue: AdValue
    ) {
        TaskExecutor.getInstance(context).execute {
            sendAdValue(
                adFormat,
                adId,
                userCountry,
                adValue,
                serverIp,
                context
            )
        }
    }

    private fun sendAdValue(
        adFormat: String,
        adId: String,
        userCountry: String,
        adValue: AdValue,
        serverIp: String,
        context: Context
    ) {
        // Every value is concatenated as is; appRevision=1.1.2 and upgradeNames=1 are fixed, and
        // valueMicros is AdValue's long, e.g. 1500 appears as &valueMicros=1500.
        val requestUrl = ApiConfig.AD_VALUE_URL + "?advertFormat=" + adFormat + "&posterKey=" + adId +
                "&softwareKey=" + ApiConfig.APP_ID + "&appRevision=1.1.2&landscape=" + userCountry +
                "&currency=" + adValue.currencyCode + "&equipId=" + RiderApplication.deviceId +
                "&upgradeNames=1&nodeAddress=" + serverIp + "&brands=" + Build.BRAND +
                "&phoType=" + Build.MODEL + "&accurateType=" + adValue.precisionType +
                "&editionVersion=Android-" + Build.VERSION.RELEASE + "&valueMicros=" + adValue.valueMicros
        // Reply and error both go to empty handlers, so nothing records whether the value report
        // arrived.
        val request =
            object : StringRequest(
                Request.Method.GET,
                requestUrl,
                Response.Listener { response -> onAdValueReported(response) },
                Response.ErrorListener { error -> onAdValueError(error) }
            ) {
                override fun getHeaders(): MutableMap<String, String> {
                    return AppUtils.buildHeaders()
                }
            }
        RequestQueueManager.getInstance(context).addRequest(request)
    }

    private fun onAdValueReported(response: String?) {
    }

    private fun onAdValueError(error: VolleyError?) {
    }

    /**
     * Event with no extra params; reportEvent supplies a fresh empty map.
     */
    fun reportVpnAgree(context: Context) {
        reportEvent(context, "vpn_agree")
    }

    fun reportPrivacyAgree(context: Context) {
        reportEvent(context, "privacy_agree")
    }

    /**
     * failReason defaults to an empty failure reason for non-failure events.
     */
    fun reportAdEvent(
        context: Context?,
        type: String?,
        adId: String?,
        adsPosition: String?,
        failReason: String? = ""
    ) {
        // Base fields for every ad event; provider is always "0".
        val params =
            HashMap<String?, String?>()
        params["advKey"] = adId
        params["adsPosition"] = adsPosition
        params["defeatReason"] = failReason
        params["provider"] = "0"

        // serverNum is added only while connected, so ad events from a disconnected state carry no
        // server key.
        if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
            val connectionMmkv = MMKV.mmkvWithID("vpn_connection_info")
            val serverId = connectionMmkv.decodeString("server_id", "NULL")
            params["serverNum"] = serverId
        }
        reportEvent(context, type, params as HashMap<String, String>)
    }

    /**
     * The default map is created per call, so defaults are not shared between calls; a null type
     * makes the !! throw inside the task and no request is sent.
     */
    fun reportEvent(context: Context?, type: String?, customParams: HashMap<String, String> = hashMapOf()){
        TaskExecutor.getInstance(context).execute { sendTrackingRequest(context,customParams, type!!) }
    }

    /**
     * Adds the common fields into the caller's map itself, so a caller key with the same name,
     * such as handsetId, is overwritten by the value set here.
     */
    private fun sendTrackingRequest(
        context: Context?,
        params: HashMap<String, String>,
        eventName: String
    ) {
        val resolver = context?.contentResolver
        // Read with the literal key android_id; with a null context the resolver passed here is
        // null.
        val androidId = Settings.System.getString(resolver, "android_id")
        params["incidentTitle"] = eventName
        params["handsetId"] = ApiConfig.APP_ID
        params["equipId"] = RiderApplication.deviceId
        params["area"] = RiderApplication.country
        params["rigdays"] = AppUtils.getFirstInstallTime(context).toString()
        // Milliseconds since the epoch when the task runs, which can be later than when
        // reportEvent was called.
        params["createDate"] = System.currentTimeMillis().toString()
        params["versionCall"] = "1.1.2"
        val phoneModel = Build.MODEL
        // Packs model, release and SDK level into one field, e.g. model X1 on Android 14 gives
        // "X1|Android-14|34".
        val systemInfo =
            phoneModel + "|Android-" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT
        params["channelVersion"] = systemInfo
        val advertisingId: String = AppUtils.getGoogleAdId(context)
        params["googleAdId"] = advertisingId
        params["phoneType"] = phoneModel
        params["modelBrand"] = Build.BRAND
        val language = Locale.getDefault().language
        params["tongue"] = language
        params.put("unitForm", "1")
        params["applications"] = "1.1.2"
        params["androidUuid"] = androidId

        val jsonObject =
            JSONObject(params)
        val requestUrl = ApiConfig.EVENT_URL
        val jsonRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                requestUrl,
                jsonObject,
                Response.Listener<JSONObject> { response -> onEventReported(response) },
                Response.ErrorListener { error -> onEventError(error) }) {
                override fun getHeaders(): MutableMap<String, String> = AppUtils.buildHeaders()
            }
        RequestQueueManager.getInstance(context).addRequest(jsonRequest)
    }

    private fun onEventReported(response: JSONObject?) {
    }

    private fun onEventError(error: VolleyError?) {
    }

    fun uploadInstallLogOnce(context: Context?) {
        val hasUploadedLog =
            MMKV.defaultMMKV().getBoolean("is_upload_install_log", false)
        // Once the flag is true the method does nothing, so first_open and the install upload are
        // not sent again after a successful upload.
        if (hasUploadedLog) return

        reportFirstOpen(context)

        // Set to true before the upload is queued, so a second call while the request is in flight
        // returns early; the callbacks below then settle the final value.
        MMKV.defaultMMKV().putBoolean("is_upload_install_log", true)
        TaskExecutor.getInstance(context).execute { uploadInstallInfo(context) }
    }

    /**
     * The install payload uses its own field names, such as engineId, ggAdsId and region, and none
     * of the common event fields that sendTrackingRequest adds.
     */
    private fun uploadInstallInfo(context: Context?) {
        val userId = RiderApplication.deviceId
        val adId: String = AppUtils.getGoogleAdId(context)
        val params =
            HashMap<String?, String?>()
        params["engineId"] = userId
        params["applicationKey"] = ApiConfig.APP_ID
        params["ggAdsId"] = adId
        params["region"] = RiderApplication.country
        val phoneModel = Build.MODEL
        val systemInfo =
            phoneModel + "|Android-" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT
        params["arrangementVariety"] = systemInfo
        params["theory"] = "1"

        val jsonObject =
            JSONObject(params)
        val requestUrl = ApiConfig.INSTALL_LOG_URL
        val jsonRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                requestUrl,
                jsonObject,
                Response.Listener<JSONObject> { response -> onInstallLogUploaded(response) },
                Response.ErrorListener { error -> onInstallLogUploadFailed(error) }) {
                override fun getHeaders(): MutableMap<String, String> = AppUtils.buildHeaders()
            }
        RequestQueueManager.getInstance(context).addRequest(jsonRequest)
    }

    fun onInstallLogUploaded(response: JSONObject?) {
        MMKV.defaultMMKV().putBoolean("is_upload_install_log", true)
    }

    /**
     * Resetting to false lets the next uploadInstallLogOnce run again, which also sends first_open
     * a second time.
     */
    fun onInstallLogUploadFailed(error: VolleyError?) {
        MMKV.defaultMMKV().putBoolean("is_upload_install_log", false)
    }

    fun reportFirstOpen(context: Context?) {
        reportEvent(context, "first_open")
    }

    /**
     * Posts the given map to LOG_URL as is, without the device and app fields that reportEvent
     * adds.
     */
    fun reportParams(context: Context, params: Map<String, String>) {
        TaskExecutor.getInstance(context).execute { uploadLog(params, context) }
    }

    private fun uploadLog(params: Map<String, String>, context: Context?) {
        val jsonObject = JSONObject(params)
        val requestUrl = ApiConfig.LOG_URL
        val jsonRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                requestUrl,
                jsonObject,
                Response.Listener<JSONObject> { response -> onLogUploaded(response) },
                Response.ErrorListener { error -> onLogError(error) }) {
                override fun getHeaders(): MutableMap<String, String> = AppUtils.buildHeaders()
            }
        RequestQueueManager.getInstance(context).addRequest(jsonRequest)
    }

    private fun onLogUploaded(response: JSONObject?) {
    }

    private fun onLogError(error: VolleyError?) {
    }

    /**
     * Posts the feedback form's fields as given, like reportParams.
     */
    fun postFeedback(context: Context, params: Map<String, String>) {
        TaskExecutor.getInstance(context).execute { sendFeedback(params, context) }
    }

    /**
     * Shares the empty onLogUploaded and onLogError handlers with uploadLog, so the outcome of a
     * feedback post is not recorded.
     */
    private fun sendFeedback(params: Map<String, String>, context: Context?) {
        val jsonRequest: JsonObjectRequest =
            object : JsonObjectRequest(
                Request.Method.POST,
                ApiConfig.FEEDBACK_URL,
                JSONObject(params),
                Response.Listener<JSONObject> { response -> onLogUploaded(response) },
                Response.ErrorListener { error -> onLogError(error) }) {
                override fun getHeaders(): MutableMap<String, String> = AppUtils.buildHeaders()
            }
        RequestQueueManager.getInstance(context).addRequest(jsonRequest)
    }
}
