// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.ProfileManager: the profiles by UUID,
// each saved to the app's files as "<uuid>.vp", their list in the shared preferences "VPNList".
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {
    private static final String TAG = "ProfileManager";
    private static final String PREFS_NAME = "VPNList";
    private static final String PREFS_KEY = "vpnlist";
    private static ProfileManager instance;

    private final LinkedHashMap<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
            instance.loadVPNList(context);
        }
        return instance;
    }

    private void loadVPNList(Context context) {
        for (String uuid : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(PREFS_KEY, Collections.emptySet())) {
            try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(uuid + ".vp"))) {
                VpnProfile profile = (VpnProfile) in.readObject();
                profiles.put(profile.getUUIDString(), profile);
            } catch (IOException | ClassNotFoundException e) {
                Log.e(TAG, "Loading VPN profile " + uuid + " failed", e);
            }
        }
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfileList(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(PREFS_KEY, new HashSet<>(profiles.keySet())).apply();
    }

    public static void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(profile.getUUIDString() + ".vp", Context.MODE_PRIVATE))) {
            out.writeObject(profile);
        } catch (IOException e) {
            Log.e(TAG, "Saving VPN profile " + profile.mName + " failed", e);
        }
    }

    /** The newest profile of that name, or null. */
    public VpnProfile getProfileByName(String name) {
        VpnProfile found = null;
        // The last match in insertion order wins here, whereas the library returns at its first
        // match.
        for (VpnProfile profile : profiles.values()) {
            if (profile.mName.equals(name)) {
                found = profile;
            }
        }
        return found;
    }

    public void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile.getUUIDString());
        context.deleteFile(profile.getUUIDString() + ".vp");
        saveProfileList(context);
    }

    /** No profile is the connected one any more. */
    public static void setConntectedVpnProfileDisconnected(Context context) {
        // The context goes unused; the library instead clears the last connected profile in its
        // default shared preferences, while this stub sets an empty UUID in VpnStatus.
        VpnStatus.setConnectedVPN("");
    }
}
