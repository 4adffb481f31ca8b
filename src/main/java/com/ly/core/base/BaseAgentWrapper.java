/*
 * Holds a plug-in agent's init state and the one listener waiting on it. loadInit stores the
 * listener, sets status 1 and calls the subclass's init, which must end by calling onInitSuccess
 * or onInitFail to set the final status and notify. Agents can also keep integers in shared
 * preferences that belong to their concrete class.
 */
package com.ly.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ly.core.SdkManager;

/**
 * Init state of a plug-in agent: 0 not inited, 1 initing, 2 inited, 3 init failed. The agent's
 * init(activity) ends with onInitSuccess() or onInitFail().
 */
public abstract class BaseAgentWrapper {
    private int mInitStatus = 0;
    private InitListener mInitListener = null;

    public interface InitListener {
        void onInitSuccess();

        void onInitFail();
    }

    public abstract void init(Activity activity);

    public int getInitStatus() {
        return mInitStatus;
    }

    public void loadInit(Activity activity, InitListener listener) {
        // Only status 2 short-circuits, so an agent whose init failed (3) runs init again on the
        // next call.
        if (mInitStatus == 2) {
            listener.onInitSuccess();
            return;
        }
        mInitListener = listener;
        mInitStatus = 1;
        init(activity);
    }

    protected void onInitSuccess() {
        mInitStatus = 2;
        // The listener is cleared before it is called, so a repeated success or failure call
        // updates the status but notifies nobody.
        InitListener listener = mInitListener;
        mInitListener = null;
        if (null != listener) {
            listener.onInitSuccess();
        }
    }

    protected void onInitFail() {
        mInitStatus = 3;
        InitListener listener = mInitListener;
        mInitListener = null;
        if (null != listener) {
            listener.onInitFail();
        }
    }

    /**
     * The agent's own values in the app's preferences, so they outlive the process.
     */
    protected LocalStorage getLocalStorage() {
        Context context = SdkManager.getInstance().getApplication();
        // Each agent class gets its own preferences file, named ly_ plus its full class name, and
        // every call builds a new wrapper around it.
        return new LocalStorage(context.getSharedPreferences("ly_" + getClass().getName(), Context.MODE_PRIVATE));
    }

    public static class LocalStorage {
        private final SharedPreferences mPreferences;

        LocalStorage(SharedPreferences preferences) {
            mPreferences = preferences;
        }

        public int getInt(String key, int defaultValue) {
            return mPreferences.getInt(key, defaultValue);
        }

        public void setInt(String key, int value) {
            mPreferences.edit().putInt(key, value).apply();
        }
    }
}
