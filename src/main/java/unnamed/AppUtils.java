/*
 * Static helpers for a proxy app. They format transfer speeds, refresh the login token and build
 * the shared request parameters and headers. They also create and post status notifications and
 * track the gap between the local and the server clock. syncServerTime stores that gap in MMKV
 * under "difference_server_time", and ensureLoggedIn and buildRequestParams add it to the local
 * time. Device identity comes from getDeviceFingerprint, which hashes system ids through md5Hex.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.braderen.cherish.R;
import com.braderen.cherish.RiderApplication;
import com.braderen.cherish.activity.MainActivity;
import com.braderen.cherish.bean.TokenInfoBean;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AppUtils {

    /**
     * Returns a two-element array: the number text, then the unit.
     */
    @SuppressLint("DefaultLocale")
    public static String[] formatSpeed(long byteCount) {
        String[] result = new String[2];

        // Zero is reported as "0.0" KB/S, not in bytes.
        if (byteCount == 0) {
            result[0] = "0.0";
            result[1] = "KB/S";
            return result;
        }

        // Using IEC binary standard (1 KB = 1024 Bytes)
        if (byteCount >= (1 << 30)) { // GB
            result[0] = String.format("%.1f", (float) byteCount / (1 << 30));
            result[1] = "GB/S";
        } else if (byteCount >= (1 << 20)) { // MB
            float value = (float) byteCount / (1 << 20);
            // Values above 100 drop the decimal, so 150 MiB gives "150" but 50.5 MiB gives "50.5".
            result[0] = String.format(value > 100 ? "%.0f" : "%.1f", value);
            result[1] = "MB/S";
        } else if (byteCount > (1 << 10)) { // KB
            // Only counts above 1024 get here, so exactly 1024 falls to the byte branch as "1024"
            // B/S. For 1536 the result is 1536 / 1024 = 1.5, giving "1.5" KB/S.
            float value = (float) byteCount / (1 << 10);
            result[0] = String.format(value > 100 ? "%.0f" : "%.1f", value);
            result[1] = "KB/S";
        } else { // B
            result[0] = String.format("%d", byteCount);
            result[1] = "B/S";
        }

        return result;
    }

    /**
     * Calls listener.onReady exactly once in every branch. That happens after loadToken finishes,
     * or at once when the token is still fresh.
     */
    public static void ensureLoggedIn(TokenReadyListener listener) {
        if (AppState.tokenInfo == null) {
            // onReady also runs on failure, so the listener must check AppState.tokenInfo itself.
            ConfigRepository.Companion.getInstance().loadToken(RiderApplication.appContext, new TokenListener() {
                @Override
                public void onSuccess() {
                    listener.onReady();
                }

                @Override
                public void onFailure() {
                    listener.onReady();
                }
            });
        } else if (Calendar.getInstance().getTimeInMillis() + 120000 + MMKV.defaultMMKV().getLong("difference_server_time", 0) > AppState.tokenInfo.getExpireTime()) {
            // Reloads once the server-adjusted clock is within 120000 ms of expireTime or past it,
            // so no token is sent that runs out in the meantime.
            ConfigRepository.Companion.getInstance().loadToken(RiderApplication.appContext, new TokenListener() {
                @Override
                public void onSuccess() {
                    listener.onReady();
                }

                @Override
                public void onFailure() {
                    listener.onReady();
                }
            });
        } else {
            listener.onReady();
        }
    }

    /**
     * Base64-decodes the input, then decrypts it with the UTF-8 bytes of ApiConfig.ENCRYPT_KEY. Any
     * failure, including null input, returns an empty string.
     */
    public static String decryptString(String input) {
        try {
            byte[] decrypted = EncryptUtils.decrypt(Base64.decode(input.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), ApiConfig.ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the proxy notification but does not post it. Tapping it opens MainActivity.
     */
    public static Notification buildProxyNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pnt = getActivityIntent(context, 0, intent, 0);

        String title = context.getString(R.string.hm);
        String content = context.getString(R.string.hl);

        Notification notification;
        // Notification.Builder with a channel id only exists from Android O on, so older versions
        // use the compat builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, "REDIR_PROXY_INFO")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.q)
                    .setContentIntent(pnt).build();
        } else {
            notification = new Notification.Builder(context, "REDIR_PROXY_INFO")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.q)
                    .setContentIntent(pnt).build();
        }

        return notification;
    }

    /**
     * Uses the network country ISO. It falls back to the configuration locale when that ISO is
     * null or empty, and to the default locale when context is null.
     */
    public static String getCountryCode(Context context) {
        if (context == null) {
            return Locale.getDefault().getCountry();
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getNetworkCountryIso();
        if (countryCode == null || "".equalsIgnoreCase(countryCode)) {
            return context.getResources().getConfiguration().locale.getCountry();
        }
        return countryCode;
    }

    /**
     * The timestamp is local time plus the stored server offset, which is 0 until syncServerTime
     * records one.
     */
    public static HashMap<String, String> buildRequestParams() {
        long timeStamp = Calendar.getInstance().getTimeInMillis() + MMKV.defaultMMKV().getLong("difference_server_time", 0);
        String timeStampVal = timeStamp + "";

        HashMap<String, String> paramBody = new HashMap<>();
        paramBody.put("appId", ApiConfig.APP_ID);
        paramBody.put("packageName", RiderApplication.appContext.getPackageName());
        paramBody.put("deviceId", RiderApplication.deviceId);
        paramBody.put("timeStamp", timeStampVal);

        return paramBody;
    }

    /**
     * Returns an empty string, never null, when getDeviceFingerprint throws or yields nothing.
     */
    public static String getDeviceId(Context context) {
        String device = "";
        try {
            device = getDeviceFingerprint(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(device)) {
            return "";
        } else {
            return device;
        }
    }

    /**
     * The Google advertising id, or an empty string when it can't be had (no Play services, main
     * thread, null context).
     */
    public static String getGoogleAdId(Context context) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Authorization is added only when a token is cached, so requests made before login carry just
     * the two version fields.
     */
    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        try {
            headers.put("versionName", "1.1.2");
            headers.put("versionCode", "1.1.2");
            TokenInfoBean tokenInfo = AppState.tokenInfo;
            if (tokenInfo != null) {
                headers.put("Authorization", tokenInfo.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * getPackageInfo declares a checked exception, and sneakyThrow rethrows it unchecked, so this
     * method declares none.
     */
    public static Long getFirstInstallTime(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Picks the title from RiderApplication.connectionState and posts the notification before
     * returning it. content must be non-null.
     */
    public static Notification showStatusNotification(final Context context, String content) {
        String title;
        Intent intent = new Intent(RiderApplication.appContext, MainActivity.class);
        PendingIntent contentIntent = getActivityIntent(RiderApplication.appContext, 0, intent, 0);

        if (RiderApplication.connectionState == ConnectionState.DISCONNECTED) {
            title = context.getString(R.string.ho);
        } else if (RiderApplication.connectionState == ConnectionState.CONNECTING) {
            title = context.getString(R.string.hk);
        } else if (RiderApplication.connectionState == ConnectionState.CONNECTED) {
            title = context.getString(R.string.hj);
        } else {
            title = context.getString(R.string.a7);
        }

        // A content of "NULL", in any case, forces the same title as an unknown state.
        if (content.equalsIgnoreCase("NULL")) {
            title = context.getString(R.string.a7);
        }

        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(RiderApplication.appContext, "REDIR_PROXY_INFO")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.q)
                    .setContentIntent(contentIntent).build();
        } else {
            notification = new Notification.Builder(RiderApplication.appContext, "REDIR_PROXY_INFO")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.q)
                    .setContentIntent(contentIntent).build();
        }

        NotificationManager notificationManager = (NotificationManager) RiderApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id, so each call replaces the previous status notification instead of stacking a
        // new one.
        notificationManager.notify(10002, notification);
        return notification;
    }

    /**
     * From Android S on, the caller's flag is replaced entirely by FLAG_MUTABLE. Below S it is
     * passed through unchanged.
     */
    public static PendingIntent getActivityIntent(Context context, int i, Intent intent, int flag) {
        int flags = flag;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE;
        }

        return PendingIntent.getActivity(context, i, intent, flags);
    }

    /**
     * Serializes buildRequestParams to JSON, or returns an empty string if serialization throws.
     */
    public static String toJsonParams() {
        String jsonParams = "";

        try {
            jsonParams = JSON.toJSONString(AppUtils.buildRequestParams());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonParams + "";
    }

    /**
     * Concatenates ANDROID_ID, Build.SERIAL and Build.TIME. A null ANDROID_ID becomes the text
     * "null" in the concatenation.
     */
    public static String getDeviceFingerprint(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        String timestamp = Build.TIME + "";
        String fingerprint = androidId + serial + timestamp;
        try {
            return md5Hex(fingerprint);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without MD5 the raw concatenated string is returned unhashed.
            return fingerprint;
        }
    }

    /**
     * True if any WIFI or MOBILE network reports connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean wifiAvailable = false;
        boolean gprsAvailable = false;

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            for (NetworkInfo netInfo : info) {
                if (netInfo.getTypeName().equalsIgnoreCase("WIFI") && netInfo.isConnected()) {
                    wifiAvailable = true;
                }
                if (netInfo.getTypeName().equalsIgnoreCase("MOBILE") && netInfo.isConnected()) {
                    gprsAvailable = true;
                }
            }
        } catch (Exception ignored) {
            // Any failure, such as a missing service or a null network array, counts as offline.
            wifiAvailable = false;
            gprsAvailable = false;
        }

        return gprsAvailable || wifiAvailable;
    }

    /**
     * Parses an HTTP Date-style string, in RFC 1123 form in US locale, and stores server time
     * minus local time.
     */
    public static void syncServerTime(String dateTime) {
        DateFormat dateFormat = new SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Date date = null;

        try {
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            long dif = date.getTime() - currentTime;
            // A gap within 60000 ms is not written, so the previously stored offset stays. For
            // example, 90000 ms ahead stores 90000, while 30000 ahead leaves the old value. A
            // parse failure also stores nothing.
            if (Math.abs(dif) > 60000) { // 1 minuto
                MMKV.defaultMMKV().putLong("difference_server_time", dif);
            }
        }
    }

    public static String md5Hex(String input) throws NoSuchAlgorithmException {
        // input.getBytes() uses the platform default charset.
        byte hash[] = MessageDigest.getInstance("MD5").digest(input.getBytes());
        StringBuilder hex = new StringBuilder();

        for (byte b : hash) {
            int i = (b & 0xFF);
            // Pads single-digit bytes so that each byte takes two hex characters, giving 32 in
            // all.
            if (i < 0x10) hex.append('0');
            hex.append(Integer.toHexString(i));
        }

        // Keeps hex characters 8 to 23, which are 16 characters covering hash bytes 4 to 11.
        return hex.substring(8, 24);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
