/*
 * Wraps a parsed server configuration reply: an integer status under "state" and a nested
 * ConfigBean under "intel". The nested class carries a server id, a usage rate kept as text, an
 * integer protocol and two more strings, all read and written through plain accessors.
 */
package com.braderen.cherish.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ServerConfigBean {

    /**
     * Null when the payload has no "intel" object, so callers must check it before reading its
     * fields.
     */
    @JSONField(name = "intel")
    private ConfigBean mConfigBean;
    @JSONField(name = "state")
    private int mStatus;

    public ConfigBean getConfigBean() {
        return mConfigBean;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setConfigBean(ConfigBean configBean) {
        mConfigBean = configBean;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * A static nested class, so it can be built without a ServerConfigBean; fields whose keys are
     * missing stay null, or 0 for the protocol.
     */
    public static class ConfigBean {

        @JSONField(name = "hardwareId")
        private String mServerId;
        @JSONField(name = "serviceUs")
        private String mNetUsageRate;
        @JSONField(name = "protocol")
        private int mProtocol;
        @JSONField(name = "punterWord")
        private String mClientInfo;
        @JSONField(name = "knowType")
        private String mArgueType;

        public String getArgueType() {
            return mArgueType;
        }

        public String getClientInfo() {
            return mClientInfo;
        }

        public String getNetUsageRate() {
            return mNetUsageRate;
        }

        public int getProtocol() {
            return mProtocol;
        }

        public String getServerId() {
            return mServerId;
        }

        public void setArgueType(String argueType) {
            mArgueType = argueType;
        }

        public void setClientInfo(String clientInfo) {
            mClientInfo = clientInfo;
        }

        public void setNetUsageRate(String netUsageRate) {
            mNetUsageRate = netUsageRate;
        }

        public void setProtocol(int protocol) {
            mProtocol = protocol;
        }

        public void setServerId(String serverId) {
            mServerId = serverId;
        }
    }
}
