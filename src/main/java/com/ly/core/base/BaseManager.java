package com.ly.core.base;

import android.app.Activity;
import android.text.TextUtils;

import com.ly.child.BaseAgent;
import com.ly.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plug-in managers: the plug-in classes of a manager live in
 * com.ly.plugins.&lt;getPluginsPackagePath()&gt; and are listed by simple name in the setting
 * "plugins.&lt;getPluginsPackagePath()&gt;".
 */
public abstract class BaseManager {
    protected List<String> mAgentClassNameList = new ArrayList<>();
    protected List<BaseAgent> mAgentList = new ArrayList<>();

    /**
     * A missing or empty setting leaves the list empty, so no plug-ins are loaded.
     */
    public void init() {
        String path = getPluginsPackagePath();
        String names = AppInfoUtil.getProperty("plugins." + path);
        if (TextUtils.isEmpty(names)) {
            return;
        }
        // Names are trimmed and blank entries dropped; duplicates are kept. E.g. "Foo, ,Bar" under
        // "analytics" gives com.ly.plugins.analytics.Foo and com.ly.plugins.analytics.Bar.
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                mAgentClassNameList.add("com.ly.plugins." + path + "." + name.trim());
            }
        }
    }

    protected abstract String getPluginsPackagePath();

    protected abstract Class getPluginBaseClass();

    /**
     * Hook for managers that keep per-activity state.
     */
    public void activityOnDestroy(Activity activity) {
    }
}
