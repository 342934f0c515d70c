// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.VpnStatus: keeps the last tunnel state,
// connected profile and byte counts, and hands them to the registered listeners.
package de.blinkt.openvpn.core;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    private static String mLaststate = "NOPROCESS";
    private static String mLaststatemsg = "";
    private static int mLastStateresid = 0;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static Intent mLastIntent = null;
    private static String mLastConnectedVPNUUID = null;
    private static long mLastIn = 0;
    private static long mLastOut = 0;

    /** A new listener is told the last state (and the connected profile, if any) at once. */
    public static synchronized void addStateListener(StateListener listener) {
        if (stateListeners.addIfAbsent(listener)) {
            listener.updateState(mLaststate, mLaststatemsg, mLastStateresid, mLastLevel, mLastIntent);
            if (mLastConnectedVPNUUID != null) {
                listener.setConnectedVPN(mLastConnectedVPNUUID);
            }
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /** A new listener is told the last totals at once; the rates are only known at the next count. */
    public static synchronized void addByteCountListener(ByteCountListener listener) {
        if (byteCountListeners.addIfAbsent(listener)) {
            listener.updateByteCount(mLastIn, mLastOut, 0, 0);
        }
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level, Intent intent) {
        mLaststate = state;
        mLaststatemsg = msg;
        mLastStateresid = resid;
        mLastLevel = level;
        mLastIntent = intent;
        for (StateListener listener : stateListeners) {
            listener.updateState(state, msg, resid, level, intent);
        }
    }

    public static synchronized void setConnectedVPN(String uuid) {
        mLastConnectedVPNUUID = uuid;
        for (StateListener listener : stateListeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    /** in/out are the session's totals, diffIn/diffOut the bytes since the previous count. */
    public static synchronized void updateByteCount(long in, long out, long diffIn, long diffOut) {
        mLastIn = in;
        mLastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
