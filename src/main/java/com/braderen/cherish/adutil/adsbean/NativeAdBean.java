/*
 * Carries the state of one native ad slot: cache position, slot position, id, type, load and
 * no-config times, the loader and the loaded NativeAd. It also keeps flags for loading, shown,
 * clicked, finished and connected, plus a button status, a format string, the user country and a
 * server address. All members are unchecked getters and setters, so values change only when
 * callers write them. It mirrors InterstitialAdBean, but adds adButtonStatus and holds a NativeAd
 * instead of an InterstitialAd.
 */
package com.braderen.cherish.adutil.adsbean;

import unnamed.AdmobNativeAdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import unnamed.AdsStore;

public class NativeAdBean {
    //广告缓存位置
    private AdsStore.AdCachePosition mAdCachePosition;
    //广告位标识
    private AdsStore.AdPosition adPosition;
    //广告ID
    private String mAdId;
    //广告类型
    private AdsStore.AdType mAdType;

    /**
     * Set to 0 explicitly, so a slot that was never loaded reports a load time of 0 until
     * setAdLoadTime is called.
     */
    private long mAdLoadTime = 0;

    /**
     * Also 0 until setNoConfigTime records a time.
     */
    private long mNoConfigTime = 0;

    private AdmobNativeAdLoader mNativeAdLoader;

    private NativeAd mNativeAd;

    private boolean mIsLoading = false;

    private boolean mIsShowed = false;

    private boolean mIsClick = false;

    /**
     * Starts at 2, the same default that AdsPositionBean's constructor sets.
     */
    private int adButtonStatus = 2;

    private boolean mFinish = false;

    private boolean mIsConnected = false;

    /**
     * Fixed at String.valueOf of NATIVE_AD's value when the bean is built; only setAdFormat
     * changes it, and setAdType does not.
     */
    private String adFormat = String.valueOf(AdsStore.AdType.NATIVE_AD.getValue());

    /**
     * userCountry and mServerIp start null and change only through their setters.
     */
    private String userCountry;

    private String mServerIp;

    public AdsStore.AdCachePosition getAdCachePosition() {
        return mAdCachePosition;
    }

    public void setAdCachePosition(AdsStore.AdCachePosition adCachePosition) {
        mAdCachePosition = adCachePosition;
    }

    public AdsStore.AdType getAdType() {
        return mAdType;
    }

    public void setAdType(AdsStore.AdType adType) {
        mAdType = adType;
    }

    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public long getAdLoadTime() {
        return mAdLoadTime;
    }

    public void setAdLoadTime(long adLoadTime) {
        mAdLoadTime = adLoadTime;
    }

    public long getNoConfigTime() {
        return mNoConfigTime;
    }

    public void setNoConfigTime(long noConfigTime) {
        mNoConfigTime = noConfigTime;
    }


    public AdmobNativeAdLoader getNativeAdLoader() {
        return mNativeAdLoader;
    }

    public void setNativeAdLoader(AdmobNativeAdLoader nativeAdLoader) {
        mNativeAdLoader = nativeAdLoader;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setLoading(boolean loading) {
        mIsLoading = loading;
    }

    public boolean isShowed() {
        return mIsShowed;
    }

    public void setShowed(boolean showed) {
        mIsShowed = showed;
    }

    public boolean isClick() {
        return mIsClick;
    }

    public void setClick(boolean click) {
        mIsClick = click;
    }


    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    /**
     * Named getAdPosition here, while InterstitialAdBean uses getPosition for the same kind of
     * field.
     */
    public AdsStore.AdPosition getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(AdsStore.AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    public boolean isFinish() {
        return mFinish;
    }

    public void setFinish(boolean finish) {
        mFinish = finish;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setConnected(boolean connected) {
        mIsConnected = connected;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getServerIp() {
        return mServerIp;
    }

    public void setServerIp(String serverIp) {
        mServerIp = serverIp;
    }
}
