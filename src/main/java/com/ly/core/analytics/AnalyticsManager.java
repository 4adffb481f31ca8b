/*
 * Builds analytics agents from the class names that the base class collected out of the settings,
 * starts their init, and sends events only to agents whose init status is 2 (inited). getInstance
 * runs BaseManager.init before it returns the singleton, so the class-name list is filled before
 * initAgents reads it. Agents are loaded through the SDK's class loader and are kept only when
 * they extend BaseAnalyticsAgent.
 */
package com.ly.core.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ly.child.BaseAgent;
import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseAgentWrapper;
import com.ly.core.base.BaseManager;

/**
 * Creates and inits the analytics plug-ins listed in the settings, and forwards events to those
 * that inited.
 */
public class AnalyticsManager extends BaseManager {
    private static final String TAG = "AnalyticsManager";
    private static AnalyticsManager mInstance = null;

    /**
     * Synchronized, so concurrent first calls create and init a single instance.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (null == mInstance) {
            mInstance = new AnalyticsManager();
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    protected String getPluginsPackagePath() {
        return "analytics";
    }

    @Override
    protected Class getPluginBaseClass() {
        return BaseAnalyticsAgent.class;
    }

    /**
     * Runs at SDK init; the agents are created once, and each is inited once.
     */
    public void initAgents(Activity activity) {
        // Agents are built only while the list is empty, so a second call reuses them and only
        // runs loadInit again, which answers at once for an agent already inited.
        if (mAgentList.isEmpty()) {
            for (String className : mAgentClassNameList) {
                try {
                    Class clazz = SdkManager.getInstance().getClassLoader().loadClass(className);
                    // A class that is not an analytics agent is skipped silently, while one that
                    // cannot be loaded or constructed is logged and skipped; the rest still load.
                    if (getPluginBaseClass().isAssignableFrom(clazz)) {
                        mAgentList.add((BaseAgent) clazz.getDeclaredConstructor().newInstance());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "cannot create " + className, e);
                }
            }
        }
        for (BaseAgent agent : mAgentList) {
            final BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) agent;
            analyticsAgent.loadInit(activity, new BaseAgentWrapper.InitListener() {
                @Override
                public void onInitSuccess() {
                    Log.d(TAG, analyticsAgent.getAgentName() + " inited");
                }

                @Override
                public void onInitFail() {
                    Log.w(TAG, analyticsAgent.getAgentName() + " init failed");
                }
            });
        }
    }

    public void event(Context ctx, String name) {
        for (BaseAgent agent : mAgentList) {
            if (agent.getInitStatus() == 2) {
                ((BaseAnalyticsAgent) agent).event(ctx, name);
            }
        }
    }
}
