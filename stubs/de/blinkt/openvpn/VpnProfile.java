// Stand-in for the OpenVPN library's de.blinkt.openvpn.VpnProfile: the fields the app sets and
// reads, a UUID, and the profile check.
package de.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.UUID;

import de.blinkt.openvpn.core.Connection;

public class VpnProfile implements Serializable {
    public String mName;
    public String mUsername;
    public String mPassword;
    public Connection[] mConnections = new Connection[0];
    public boolean mAllowLocalLAN;
    public boolean mAllowedAppsVpnAreDisallowed;
    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    /**
     * Returns the id of the "no error" string for a profile with a server to connect to, else the
     * id of the "no remote" error string. The library's strings are merged into the app (as an
     * AAR's are in a Gradle build), where they are named "et" (no error) and "eu" (no remote).
     */
    public int checkProfile(Context context) {
        for (Connection connection : mConnections) {
            if (!TextUtils.isEmpty(connection.mServerName)) {
                return context.getResources().getIdentifier("et", "string", context.getPackageName());
            }
        }
        return context.getResources().getIdentifier("eu", "string", context.getPackageName());
    }
}
