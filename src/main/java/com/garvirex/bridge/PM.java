package com.garvirex.bridge;

import com.ly.core.bridge.SdkApiImpl;

/**
 * Hands out the one ISdkApi that LySdk forwards every call to.
 */
public class PM {
    private static PM mInstance = null;
    private final ISdkApi mSdkApi = new SdkApiImpl();

    /**
     * Synchronized, so concurrent first calls still create one PM and one SdkApiImpl.
     */
    public static synchronized PM getInstance() {
        if (null == mInstance) {
            mInstance = new PM();
        }
        return mInstance;
    }

    public ISdkApi getSdkApi() {
        return mSdkApi;
    }
}
