// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.OpenVPNService. A device here has no
// real tunnel: a session reports the connect states and then, every second, the device's traffic
// since the session began (android.net.TrafficStats) through VpnStatus, on the main looper.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.PROFILE";
    private static final long BYTE_COUNT_INTERVAL_MS = 1000;

    // The service running a session; static stopVPN() reaches it without a binder.
    private static OpenVPNService sRunning;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mRxStart;
    private long mTxStart;
    private long mLastIn;
    private long mLastOut;

    private final IOpenVPNServiceInternal.Stub mBinder = new IOpenVPNServiceInternal.Stub() {
        // No other connection is queued here, so a stop that is to be replaced is an ordinary stop.
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return endSession();
        }
    };

    private final Runnable mByteCountTick = new Runnable() {
        @Override
        public void run() {
            long in = TrafficStats.getTotalRxBytes() - mRxStart;
            long out = TrafficStats.getTotalTxBytes() - mTxStart;
            VpnStatus.updateByteCount(in, out, in - mLastIn, out - mLastOut);
            mLastIn = in;
            mLastOut = out;
            mHandler.postDelayed(this, BYTE_COUNT_INTERVAL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (START_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    /** Starts a session for the profile in the intent (put there by OpenVpnApi.startVpn), replacing a running one. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = (VpnProfile) intent.getSerializableExtra(EXTRA_PROFILE);
        Connection remote = profile.mConnections[0];
        synchronized (OpenVPNService.class) {
            if (sRunning != null) {
                sRunning.mHandler.removeCallbacksAndMessages(null);
            }
            sRunning = this;
        }
        mRxStart = TrafficStats.getTotalRxBytes();
        mTxStart = TrafficStats.getTotalTxBytes();
        mLastIn = 0;
        mLastOut = 0;
        String server = remote.mServerName + ":" + remote.mServerPort + (remote.mUseUdp ? "/udp" : "/tcp");
        // The library's state texts are not among the app's resources, so no localized id (0) is given.
        mHandler.post(() -> VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", 0, ConnectionStatus.LEVEL_START, null));
        mHandler.post(() -> VpnStatus.updateStateString("CONNECTING", server, 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, null));
        mHandler.post(() -> {
            VpnStatus.setConnectedVPN(profile.getUUIDString());
            VpnStatus.updateStateString("CONNECTED", server, 0, ConnectionStatus.LEVEL_CONNECTED, null);
        });
        mHandler.postDelayed(mByteCountTick, BYTE_COUNT_INTERVAL_MS);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (sRunning == this) {
            endSession();
        }
        super.onDestroy();
    }

    /** Stops the running session, if any, and reports that no tunnel runs. */
    public static void stopVPN() {
        endSession();
    }

    private static boolean endSession() {
        OpenVPNService running;
        synchronized (OpenVPNService.class) {
            running = sRunning;
            sRunning = null;
        }
        if (running != null) {
            running.mHandler.removeCallbacksAndMessages(null);
            running.stopSelf();
        }
        new Handler(Looper.getMainLooper()).post(() ->
                VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED, null));
        return running != null;
    }
}
