package com.ly.child;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ly.core.SdkManager;
import com.ly.core.base.BaseAgentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every plug-in agent: its permissions, and its init through BaseAgentWrapper.
 */
public abstract class BaseAgent extends BaseAgentWrapper {

    /**
     * Permissions the agent can use but does without.
     */
    public List<String> getOptionalPermissionList() {
        // Returns a new empty list on each call, so callers may modify it.
        return new ArrayList<>();
    }

    /**
     * Permissions the agent cannot init without.
     */
    public List<String> getNecessaryPermissionList() {
        return new ArrayList<>();
    }

    /**
     * An empty necessary list yields true. Permissions are checked against the application that
     * SdkManager holds.
     */
    public boolean checkNecessaryPermission() {
        Context context = SdkManager.getInstance().getApplication();
        for (String permission : getNecessaryPermissionList()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
