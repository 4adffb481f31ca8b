package com.ly.core.ads;

import android.text.TextUtils;

/**
 * The app id and key an ad network's source is loaded with.
 */
public class AdSourceParamImpl {
    private final String mAppId;
    private final String mAppKey;

    public AdSourceParamImpl(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * True only when both id and key match; TextUtils.equals counts two nulls as equal, and a null
     * other never matches.
     */
    public boolean isEqual(AdSourceParamImpl other) {
        return null != other && TextUtils.equals(mAppId, other.mAppId) && TextUtils.equals(mAppKey, other.mAppKey);
    }
}
