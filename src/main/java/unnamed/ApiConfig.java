package unnamed;

import com.braderen.cherish.BuildConfig;

/**
 * The config server's endpoints and the app's ids there. Every URL is BuildConfig.API_URL (the
 * Maven property api.url) plus the endpoint's path.
 */
public final class ApiConfig {
    public static final String ADS_CONFIG_URL = BuildConfig.API_URL + "api/ads/config";
    public static final String APP_CONFIG_URL = BuildConfig.API_URL + "api/app/config";
    public static final String SERVER_LIST_URL = BuildConfig.API_URL + "api/server/list";
    public static final String TOKEN_URL = BuildConfig.API_URL + "api/token";
    /** Node (tunnel) config. */
    public static final String NODE_CONFIG_URL = BuildConfig.API_URL + "api/node/config";
    public static final String IP_INFO_URL = BuildConfig.API_URL + "api/ip/info";
    public static final String FEEDBACK_URL = BuildConfig.API_URL + "api/feedback";
    public static final String EVENT_URL = BuildConfig.API_URL + "api/report/event";
    public static final String INSTALL_LOG_URL = BuildConfig.API_URL + "api/report/install";
    public static final String LOG_URL = BuildConfig.API_URL + "api/report/log";
    public static final String AD_VALUE_URL = BuildConfig.API_URL + "api/report/ad-value";

    /** The app's id on the config server, sent as handsetId, appId, applianceId and mobilephoneNum. */
    public static final String APP_ID = "cherish";

    /** AES key (16 bytes) of the token request body; AppUtils.decryptString decrypts with it too. */
    public static final String ENCRYPT_KEY = "cherish-local-16";

    private ApiConfig() {
    }
}
