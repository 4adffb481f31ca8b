/*
 * Wraps the parameter map that native code sends for an ad source, and reads its agent name, app
 * id and app key as strings, which are null when a key is absent.
 */
package com.ly.core.ads;

import com.ly.core.base.BaseMapParam;

import java.util.HashMap;

/**
 * Reads an ad source request from native code.
 */
public class AdSourceParse extends BaseMapParam {
    public AdSourceParse(HashMap<String, Object> map) {
        super(map);
    }

    public String getAdAgentName() {
        return getString("adAgentName");
    }

    public String getAppId() {
        return getString("appId");
    }

    public String getAppKey() {
        return getString("appKey");
    }
}
