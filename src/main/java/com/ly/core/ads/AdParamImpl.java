package com.ly.core.ads;

import com.ly.child.ads.AdParam;
import com.ly.core.base.BaseMapParam;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad request from native code, under the id native code gave it, with the objects the SDK
 * keeps for it while it lives (its ad item, native ad, views).
 */
public class AdParamImpl implements AdParam {
    /**
     * The id native code gave this request; it is returned as is and never checked here.
     */
    private final int mId;
    private final BaseMapParam mMapParam;
    /**
     * Null until setAdPositionName is called; it is not read from the request map.
     */
    private String mAdPositionName = null;
    private final Map<String, Object> mParams = new HashMap<>();

    public AdParamImpl(int id, BaseMapParam mapParam) {
        mId = id;
        mMapParam = mapParam;
    }

    public int getAdParamId() {
        return mId;
    }

    /**
     * Each getter reads one fixed key from the native request map, so these keys must match what
     * native code sends.
     */
    @Override
    public String getAdAgentName() {
        return mMapParam.getString("adAgentName");
    }

    @Override
    public String getAdType() {
        return mMapParam.getString("adType");
    }

    @Override
    public String getAppId() {
        return mMapParam.getString("appId");
    }

    @Override
    public String getAppKey() {
        return mMapParam.getString("appKey");
    }

    @Override
    public String getAdPlacementId() {
        return mMapParam.getString("adPlacementId");
    }

    public String getAdPositionName() {
        return mAdPositionName;
    }

    public void setAdPositionName(String adPositionName) {
        mAdPositionName = adPositionName;
    }

    /**
     * A key set again replaces the earlier value; getParam returns null for a key never set or
     * already removed.
     */
    public void setParam(String key, Object value) {
        mParams.put(key, value);
    }

    public Object getParam(String key) {
        return mParams.get(key);
    }

    public void removeParam(String key) {
        mParams.remove(key);
    }
}
