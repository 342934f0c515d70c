// Stand-in for de.blinkt.openvpn.OpenVpnApi, the start helper that OpenVPN wrapper libraries put
// beside ics-openvpn: parses the config text and starts OpenVPNService with the profile.
package de.blinkt.openvpn;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.StringReader;

import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {
    public static void startVpn(Context context, String config) throws IOException, ConfigParser.ConfigParseError {
        ConfigParser parser = new ConfigParser();
        parser.parseConfig(new StringReader(config));
        VpnProfile profile = parser.convertProfile();
        if (profile.mConnections.length == 0) {
            // Nothing to connect to: no tunnel runs (reported as NOPROCESS).
            OpenVPNService.stopVPN();
            return;
        }
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE, profile);
        context.startService(intent);
    }
}
