/*
 * Carries the state of one interstitial ad slot: where it is cached, its position, id and type,
 * the loader and loaded ad, load and no-config times, and flags for loading, shown, clicked,
 * connected and finished. Every member is a plain getter or setter with no checks, so the bean
 * holds whatever callers last wrote and tracks nothing on its own. Flags start false, times start
 * at 0, and references start null, except adFormat.
 */
package com.braderen.cherish.adutil.adsbean;

import unnamed.InterstitialAdLoader;
import unnamed.AdsStore;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Its fields match NativeAdBean's, but the names differ: here the position is read with
 * getPosition and the id with getAdsId, where NativeAdBean uses getAdPosition and getAdId.
 */
public class InterstitialAdBean {
    //广告缓存位置
    private AdsStore.AdCachePosition mAdCachePosition;
    //广告位标识
    private AdsStore.AdPosition mPosition;
    //广告ID
    private String mAdsId;
    //广告类型
    private AdsStore.AdType mAdType;
    //广告格式
    private String adFormat = String.valueOf(AdsStore.AdType.INTERSTITIAL_AD.getValue());
    //广告加载实例
    private InterstitialAdLoader mInterstitiAdLoader;
    //广告
    private InterstitialAd mInterAd;
    //是否正在加载
    private boolean mIsLoading = false;
    //广告加载时间
    private long mLoadTime ;
    //广告未配置时间
    private long mNoConfigTime ;
    //广告是否显示了
    private boolean mIsShowed = false;
    //是否点击了
    private boolean mIsClick = false;
    //是否已经联网了
    private boolean mIsConnected = false;
    //广告结束
    private boolean finish = false;

    /**
     * Null until setUserCountry is called; nothing in this bean derives it.
     */
    private String userCountry;

    /**
     * Null until set; it holds whatever address the caller assigns.
     */
    private String serverIp;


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

    public String getAdsId() {
        return mAdsId;
    }

    public void setAdsId(String adsId) {
        mAdsId = adsId;
    }

    public InterstitialAd getInterAd() {
        return mInterAd;
    }

    public void setInterAd(InterstitialAd interAd) {
        mInterAd = interAd;
    }

    public InterstitialAdLoader getInterstitiAdLoader() {
        return mInterstitiAdLoader;
    }

    public void setInterstitiAdLoader(InterstitialAdLoader interstitiAdLoader) {
        mInterstitiAdLoader = interstitiAdLoader;
    }

    /**
     * Returns 0 until setLoadTime is called, since mLoadTime has no initializer.
     */
    public long getLoadTime() {
        return mLoadTime;
    }

    public void setLoadTime(long loadTime) {
        mLoadTime = loadTime;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setLoading(boolean loading) {
        mIsLoading = loading;
    }

    /**
     * Like the load time, this reads 0 until a caller sets it.
     */
    public long getNoConfigTime() {
        return mNoConfigTime;
    }

    public void setNoConfigTime(long noConfigTime) {
        mNoConfigTime = noConfigTime;
    }

    public AdsStore.AdPosition getPosition() {
        return mPosition;
    }

    public void setPosition(AdsStore.AdPosition position) {
        mPosition = position;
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

    /**
     * Starts as String.valueOf of INTERSTITIAL_AD's value and keeps it unless setAdFormat replaces
     * it; setAdType does not change it.
     */
    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setConnected(boolean connected) {
        mIsConnected = connected;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
}
