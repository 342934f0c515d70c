/*
 * Holds a token string and its expiry time as a long, mapped by fastjson from "privateKey" and
 * "nullityTime"; a missing expiry reads as 0.
 */
package com.braderen.cherish.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TokenInfoBean {

    @JSONField(name = "privateKey")
    private String mToken;
    @JSONField(name = "nullityTime")
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public String getToken() {
        return mToken;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
