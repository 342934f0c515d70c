// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.PRNGFixes, whose SecureRandom fixes
// concern Android 4.1-4.3 (API 16-18) only; the app needs API 21 or later.
package de.blinkt.openvpn.core;

import android.os.Build;
import android.util.Log;

public final class PRNGFixes {
    public static void apply() {
        Log.d("PRNGFixes", "API " + Build.VERSION.SDK_INT + ": no PRNG fixes needed");
    }
}
