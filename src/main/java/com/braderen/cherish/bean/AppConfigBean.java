/*
 * Carries app-wide settings parsed by fastjson: ad click and display ceilings, auto-disconnect
 * minutes, a banner refresh time, a localAgent integer and two text values. Each field is bound to
 * its JSON key through @JSONField and read through a getter and setter. No field has an
 * initializer, so a missing numeric key reads as 0 and a missing text key as null.
 */
package com.braderen.cherish.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AppConfigBean {

    @JSONField(name = "userQuotidianTopAdsSlapFigure")
    private int mAdsMaxClickNum;
    @JSONField(name = "userQuotidianGreatestAdsDisplayFigure")
    private int mAdsMaxShowNum;
    @JSONField(name = "autoOpenMinute")
    private int mAutoDisconnectMinute;
    @JSONField(name = "posterStrengthenTime")
    private int mBannerRefreshTime;
    /**
     * Stored as an int, not a boolean, so whatever integer the server sends is kept unchanged.
     */
    @JSONField(name = "localAgent")
    private int mLocalProxy;
    /**
     * Both lists are held as single strings; splitting or matching them is left to the code that
     * reads them.
     */
    @JSONField(name = "debilitateCountries")
    private String disableCountries;
    @JSONField(name = "utensilGrantRota")
    private String deviceWhiteList;

    public int getAdsMaxClickNum() {
        return mAdsMaxClickNum;
    }

    public int getAdsMaxShowNum() {
        return mAdsMaxShowNum;
    }

    public int getAutoDisconnectMinute() {
        return mAutoDisconnectMinute;
    }

    public int getBannerRefreshTime() {
        return mBannerRefreshTime;
    }

    public String getDeviceWhiteList() {
        return deviceWhiteList;
    }

    public String getDisableCountries() {
        return disableCountries;
    }

    public int getLocalProxy() {
        return mLocalProxy;
    }

    public void setAdsMaxClickNum(int adsMaxClickNum) {
        mAdsMaxClickNum = adsMaxClickNum;
    }

    public void setAdsMaxShowNum(int adsMaxShowNum) {
        mAdsMaxShowNum = adsMaxShowNum;
    }

    public void setAutoDisconnectMinute(int autoDisconnectMinute) {
        mAutoDisconnectMinute = autoDisconnectMinute;
    }

    public void setBannerRefreshTime(int bannerRefreshTime) {
        mBannerRefreshTime = bannerRefreshTime;
    }

    public void setDeviceWhiteList(String deviceWhiteList) {
        this.deviceWhiteList = deviceWhiteList;
    }

    public void setDisableCountries(String disableCountries) {
        this.disableCountries = disableCountries;
    }

    public void setLocalProxy(int localProxy) {
        mLocalProxy = localProxy;
    }
}
