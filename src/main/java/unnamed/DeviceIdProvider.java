package unnamed;

import android.content.Context;

/** The device id the app sends to its config server: AppUtils.getDeviceFingerprint. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getId(Context context) {
        return AppUtils.getDeviceFingerprint(context);
    }
}
