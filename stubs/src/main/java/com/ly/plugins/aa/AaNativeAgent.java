package com.ly.plugins.aa;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native-rendered flavour of the Aa ad network ("AaNative"); ad networks are not
 * rebuilt here. It cannot init without READ_PHONE_STATE.
 */
public class AaNativeAgent extends AaAgent {
    private static AaNativeAgent mInstance = null;

    public static synchronized AaNativeAgent getInstance() {
        if (null == mInstance) {
            mInstance = new AaNativeAgent();
        }
        return mInstance;
    }

    @Override
    public String getAdAgentName() {
        return "AaNative";
    }

    @Override
    public List<String> getNecessaryPermissionList() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        return permissions;
    }
}
