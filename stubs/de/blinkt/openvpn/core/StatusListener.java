// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.StatusListener: once initialised it
// logs the tunnel's state changes, as reported through VpnStatus.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StatusListener implements VpnStatus.StateListener {
    private static final String TAG = "OpenVPN";

    public void init(Context context) {
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
        Log.i(TAG, "state " + state + " (" + level + ") " + logmessage);
    }

    @Override
    public void setConnectedVPN(String uuid) {
        Log.i(TAG, "connected profile " + uuid);
    }
}
