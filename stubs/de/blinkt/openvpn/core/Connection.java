// Stand-in for the OpenVPN library's de.blinkt.openvpn.core.Connection (one "remote" of a profile);
// the library is not served, so this holds only what the app and the stand-in read.
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName;
    public String mServerPort;
    public boolean mUseUdp;
}
