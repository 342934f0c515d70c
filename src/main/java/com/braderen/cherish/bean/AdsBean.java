/*
 * Holds a parsed ads response: a status code and a list of per-ad settings, all read and written
 * through plain getters and setters. Each @JSONField ties a Java field to a JSON key with a
 * different name, so the key, not the field name, must match the server payload. A field whose key
 * is absent keeps its initial value, which is why several ad counters start non-zero.
 */
package com.braderen.cherish.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class AdsBean {

    /**
     * The list arrives under the key "intel"; if that key is missing the field stays null, so
     * callers must check it before iterating.
     */
    @JSONField(name = "intel")
    private ArrayList<AdsInfoBean> mAdsList;
    /**
     * Starts at 0 and keeps that value when the payload omits "backState".
     */
    @JSONField(name = "backState")
    private int mStatus = 0;

    public ArrayList<AdsInfoBean> getAdsList() {
        return mAdsList;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setAdsList(ArrayList<AdsInfoBean> adsList) {
        mAdsList = adsList;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * A static nested class, so it can be created without an enclosing AdsBean; each instance
     * describes one entry of the "intel" array.
     */
    public static class AdsInfoBean {

        @JSONField(name = "type")
        private int mAdsType;
        @JSONField(name = "issueForm")
        private String mDistributeType;
        @JSONField(name = "showSwitch")
        private int mAdsIsShow;
        /**
         * Both start at 0, the same value an int has with no initializer, so a missing "provider"
         * or "arrange" key reads as 0.
         */
        @JSONField(name = "provider")
        private int mAdsPlatform = 0;
        @JSONField(name = "arrange")
        private int mAdsPosition = 0;
        @JSONField(name = "style")
        private String mAdsName;
        @JSONField(name = "advertiseKey")
        private String mAdsId;
        @JSONField(name = "interpreterType")
        private String mAnalysisId;
        /**
         * These three counters start at 5, 100 and 2 rather than 0, so an entry with no
         * "pressNumber", "totalRevealCount" or "advbuttionCondition" still has those values after
         * parsing.
         */
        @JSONField(name = "pressNumber")
        private int mAdsClickNum = 5;
        @JSONField(name = "totalRevealCount")
        private int mAdsShowNum = 100;
        @JSONField(name = "advbuttionCondition")
        private int mAdButtonStatus = 2;

        public int getAdButtonStatus() {
            return mAdButtonStatus;
        }

        public int getAdsClickNum() {
            return mAdsClickNum;
        }

        public String getAdsId() {
            return mAdsId;
        }

        public int getAdsIsShow() {
            return mAdsIsShow;
        }

        public String getAdsName() {
            return mAdsName;
        }

        public int getAdsPlatform() {
            return mAdsPlatform;
        }

        public int getAdsPosition() {
            return mAdsPosition;
        }

        public int getAdsShowNum() {
            return mAdsShowNum;
        }

        public int getAdsType() {
            return mAdsType;
        }

        public String getAnalysisId() {
            return mAnalysisId;
        }

        public String getDistributeType() {
            return mDistributeType;
        }

        public void setAdButtonStatus(int adButtonStatus) {
            mAdButtonStatus = adButtonStatus;
        }

        public void setAdsClickNum(int adsClickNum) {
            mAdsClickNum = adsClickNum;
        }

        public void setAdsId(String adsId) {
            mAdsId = adsId;
        }

        public void setAdsIsShow(int adsIsShow) {
            mAdsIsShow = adsIsShow;
        }

        public void setAdsName(String adsName) {
            mAdsName = adsName;
        }

        public void setAdsPlatform(int adsPlatform) {
            mAdsPlatform = adsPlatform;
        }

        public void setAdsPosition(int adsPosition) {
            mAdsPosition = adsPosition;
        }

        public void setAdsShowNum(int adsShowNum) {
            mAdsShowNum = adsShowNum;
        }

        public void setAdsType(int adsType) {
            mAdsType = adsType;
        }

        public void setAnalysisId(String analysisId) {
            mAnalysisId = analysisId;
        }

        public void setDistributeType(String distributeType) {
            mDistributeType = distributeType;
        }
    }
}
