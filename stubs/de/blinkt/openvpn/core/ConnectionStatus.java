// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.ConnectionStatus: the state levels
// the stand-in's VpnStatus reports.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_START,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
