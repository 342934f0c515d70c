/*
 * Describes one VPN server entry from fastjson: its IP, a nested name object, an id, a short
 * English name and a delay value. Every field except the delay is bound to a JSON key through
 * @JSONField.
 */
package com.braderen.cherish.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VpnServerBean {

    @JSONField(name = "locationIp")
    private String mServerIp;
    @JSONField(name = "appellationNames")
    private ServerNameBean mServerName;
    private int mDelay;
    @JSONField(name = "bearOut")
    private String mServerId;
    @JSONField(name = "enSimpleName")
    private String mEnSimpleName;

    public int getDelay() {
        return mDelay;
    }

    public String getEnSimpleName() {
        return mEnSimpleName;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerIp() {
        return mServerIp;
    }

    public ServerNameBean getServerName() {
        return mServerName;
    }

    public void setDelay(int delay) {
        mDelay = delay;
    }

    public void setEnSimpleName(String enSimpleName) {
        mEnSimpleName = enSimpleName;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public void setServerIp(String serverIp) {
        mServerIp = serverIp;
    }

    public void setServerName(ServerNameBean serverName) {
        mServerName = serverName;
    }

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing VpnServerBean to
     * be created.
     */
    public class ServerNameBean {

        @JSONField(name = "en")
        private String mEnName;

        public String getEnName() {
            return mEnName;
        }

        public void setEnName(String enName) {
            mEnName = enName;
        }
    }
}
