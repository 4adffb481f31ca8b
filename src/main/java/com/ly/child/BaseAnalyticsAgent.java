/*
 * Declares the tracking surface each analytics plug-in implements: account sign-in state, level
 * progress, in-game economy and payments, and named events with optional attributes. Every method
 * here is abstract and the class keeps no state of its own. Permission checks come from BaseAgent.
 */
package com.ly.child;

import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the analytics plug-ins. AnalyticsManager inits them at SDK init and forwards events.
 */
public abstract class BaseAnalyticsAgent extends BaseAgent {

    public abstract String getAgentName();

    public abstract void setDebugMode(boolean isDebug);

    public abstract void profileSignIn(Context ctx, String accountId);

    /**
     * Overload that takes an extra string s ahead of accountId.
     */
    public abstract void profileSignIn(Context ctx, String s, String accountId);

    public abstract void profileSignOff(Context ctx);

    public abstract void setPlayerLevel(Context ctx, int level);

    public abstract void startLevel(Context ctx, String s);

    public abstract void finishLevel(Context ctx, String s, String s1);

    public abstract void failLevel(Context ctx, String s, String s1);

    public abstract void bonus(Context ctx, double v, int i);

    public abstract void bonus(Context ctx, String s, int i, double v, int i1);

    public abstract void buy(Context ctx, String s, int i, double v);

    public abstract void use(Context ctx, String s, int i, double v);

    public abstract void pay(Context ctx, int i, double v, String s);

    public abstract void pay(Context ctx, int i, String s, int i1, double v, String s1);

    /**
     * Receives the GL10 handle directly; no Context is passed.
     */
    public abstract void setOpenGLContext(GL10 gl10);

    public abstract void event(Context ctx, String eventName);

    public abstract void event(Context ctx, String eventName, String s1);

    /**
     * Event attributes go as a string-to-string map.
     */
    public abstract void event(Context ctx, String eventName, HashMap<String, String> map);

    /**
     * Same as the map form, with an extra int i.
     */
    public abstract void event(Context ctx, String eventName, HashMap<String, String> map, int i);
}
