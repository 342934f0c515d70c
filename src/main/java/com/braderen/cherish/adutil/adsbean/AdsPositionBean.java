/*
 * Holds the settings and running counters of one ad slot: its id, type and position, show and
 * click limits and counts, a show flag, a time mark and a button status. It only stores values.
 * Nothing here compares counts with limits or changes canShow, so callers must read and update
 * everything through the getters and setters.
 */
package com.braderen.cherish.adutil.adsbean;

public class AdsPositionBean {

    private String adsId;// 广告位ID

    private int adsType;// 广告类型

    private int adsPosition;// 广告位置

    private int adsMaxShowNum;// 广告最大显示次数

    private int adsMaxClickNum;// 广告最大的点击次数

    private int adsShowNum;// 广告显示的次数

    private int adsClickNum;// 广告点击的次数

    private boolean canShow;// 广告是否可以显示

    private long adsShowTimeFlag;// 显示广告的时间标记

    private int adButtonStatus;//广告按钮状态
    /**
     * Starts at 2 from the constructor, the same start value NativeAdBean gives its own button
     * status.
     */
    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    /**
     * A new slot starts with limits of 100 shows and 5 clicks, zero counts, canShow true, a zero
     * time mark and button status 2. adsId stays null, and adsType and adsPosition stay 0, until
     * they are set.
     */
    public AdsPositionBean() {
        this.adsMaxShowNum = 100;
        this.adsMaxClickNum = 5;
        this.adsShowNum = 0;
        this.adsClickNum = 0;
        this.canShow = true;
        this.adsShowTimeFlag = 0;
        this.adButtonStatus = 2;
    }

    public int getAdsClickNum() {
        return adsClickNum;
    }

    public String getAdsId() {
        return adsId;
    }

    public int getAdsMaxClickNum() {
        return adsMaxClickNum;
    }

    public int getAdsMaxShowNum() {
        return adsMaxShowNum;
    }

    public int getAdsPosition() {
        return adsPosition;
    }

    public int getAdsShowNum() {
        return adsShowNum;
    }

    public long getAdsShowTimeFlag() {
        return adsShowTimeFlag;
    }

    public int getAdsType() {
        return adsType;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setAdsClickNum(int adsClickNum) {
        this.adsClickNum = adsClickNum;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsMaxClickNum(int adsMaxClickNum) {
        this.adsMaxClickNum = adsMaxClickNum;
    }

    public void setAdsMaxShowNum(int adsMaxShowNum) {
        this.adsMaxShowNum = adsMaxShowNum;
    }

    public void setAdsPosition(int adsPosition) {
        this.adsPosition = adsPosition;
    }

    public void setAdsShowNum(int adsShowNum) {
        this.adsShowNum = adsShowNum;
    }

    public void setAdsShowTimeFlag(long adsShowTimeFlag) {
        this.adsShowTimeFlag = adsShowTimeFlag;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

}
