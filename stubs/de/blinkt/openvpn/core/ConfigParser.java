// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.ConfigParser: reads an OpenVPN config
// (options one a line, comments, inline <tag>...</tag> blocks) and turns its remotes into a VpnProfile.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import de.blinkt.openvpn.VpnProfile;

/**
 * Reads an OpenVPN config into a map from option names to argument lists; convertProfile, called
 * after parseConfig, makes one Connection per remote line, taking the last port and proto lines as
 * defaults.
 */
public class ConfigParser {
    public static final String CONVERTED_PROFILE = "converted Profile";

    // Each option name maps to its lines' arguments (name first); an inline block is kept as
    // its name and its text.
    private final HashMap<String, List<List<String>>> options = new HashMap<>();

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith(";")) {
                continue;
            }
            if (trimmed.startsWith("<") && trimmed.endsWith(">") && !trimmed.startsWith("</")) {
                String tag = trimmed.substring(1, trimmed.length() - 1);
                String endTag = "</" + tag + ">";
                StringBuilder body = new StringBuilder();
                String inner;
                while ((inner = br.readLine()) != null && !inner.trim().equals(endTag)) {
                    body.append(inner).append('\n');
                }
                if (inner == null) {
                    throw new ConfigParseError("No closing tag found for " + endTag);
                }
                addOption(Arrays.asList(tag, body.toString()));
                continue;
            }
            // This stub splits arguments on whitespace only, unlike ics-openvpn's parser, which
            // also honours quotes and backslash escapes, so here a quoted argument containing
            // spaces comes apart.
            addOption(Arrays.asList(trimmed.split("\\s+")));
        }
    }

    private void addOption(List<String> args) {
        List<List<String>> lines = options.get(args.get(0));
        if (lines == null) {
            lines = new ArrayList<>();
            options.put(args.get(0), lines);
        }
        lines.add(args);
    }

    private String lastArgument(String option, String fallback) {
        List<List<String>> lines = options.get(option);
        if (lines == null || lines.get(lines.size() - 1).size() < 2) {
            return fallback;
        }
        return lines.get(lines.size() - 1).get(1);
    }

    /** One Connection per "remote host [port] [proto]" line; "port" and "proto" give the defaults. */
    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile(CONVERTED_PROFILE);
        String defaultPort = lastArgument("port", "1194");
        String defaultProto = lastArgument("proto", "udp");
        List<List<String>> remotes = options.get("remote");
        List<Connection> connections = new ArrayList<>();
        if (remotes != null) {
            for (List<String> remote : remotes) {
                if (remote.size() < 2) {
                    throw new ConfigParseError("remote without a host");
                }
                Connection connection = new Connection();
                connection.mServerName = remote.get(1);
                connection.mServerPort = remote.size() > 2 ? remote.get(2) : defaultPort;
                connection.mUseUdp = (remote.size() > 3 ? remote.get(3) : defaultProto).startsWith("udp");
                connections.add(connection);
            }
        }
        profile.mConnections = connections.toArray(new Connection[0]);
        return profile;
    }
}
