/*
 * Adapts the ISdkApi bridge interface onto the SdkManager singleton, and holds no state of its
 * own. Every method forwards its arguments to SdkManager.getInstance(). Methods that need a
 * Context take the application context from SdkManager rather than an Activity. The two
 * asynchronous calls wrap the caller's ExitGameCallback or GetAntiAddictionInfoCallback in
 * SdkManager's own nested callback type. Each result is then relayed unchanged.
 */
package com.ly.core.bridge;

import android.app.Activity;
import android.content.Context;

import com.ly.core.SdkManager;
import com.garvirex.bridge.ISdkApi;
import com.garvirex.callback.ExitGameCallback;
import com.garvirex.callback.GetAntiAddictionInfoCallback;

public class SdkApiImpl implements ISdkApi {
    @Override
    public void init(Activity activity) {
        SdkManager.getInstance().init(activity);
    }

    @Override
    public boolean checkAppInstalled(String packageName) {
        return SdkManager.getInstance().checkAppInstalled(packageName);
    }

    @Override
    public void showToast(String text) {
        SdkManager.getInstance().showToast(text);
    }

    @Override
    public void isExitGame() {
        SdkManager.getInstance().isExitGame();
    }

    @Override
    public void openExitGame(Activity activity, final ExitGameCallback exitGameCallback) {
        // SdkManager only accepts its nested ExitGameCallback, so the caller's callback is
        // captured and invoked from an anonymous adapter when the user's choice arrives. The
        // boolean passes through as is.
        SdkManager.getInstance().openExitGame(activity, new SdkManager.ExitGameCallback() {
            @Override
            public void onExitGame(boolean isConfirmExit) {
                exitGameCallback.onExitGame(isConfirmExit);
            }
        });
    }

    @Override
    public void doGetAntiAddictionInfo(Activity activity, final GetAntiAddictionInfoCallback getAntiAddictionInfoCallback) {
        // Both outcomes are relayed. Success carries realName and age exactly as SdkManager
        // reports them, and failure passes SdkManager's result code through untouched.
        SdkManager.getInstance().doGetAntiAddictionInfo(activity, new SdkManager.GetAntiAddictionInfoCallback() {
            @Override
            public void onSuccess(String realName, int age) {
                getAntiAddictionInfoCallback.onSuccess(realName, age);
            }

            @Override
            public void onFailure(int resultCode) {
                getAntiAddictionInfoCallback.onFailure(resultCode);
            }
        });

    }

    @Override
    public boolean openSysWebBrowser(String url) {
        // Browser, vibrator and clipboard calls here use the application context from SdkManager
        // rather than the current Activity. JniSdkManager makes the same calls with the current
        // Activity.
        Context context = SdkManager.getInstance().getApplicationContext();
        return SdkManager.getInstance().openSysWebBrowser(context, url);
    }

    @Override
    public boolean hasVibrator() {
        Context context = SdkManager.getInstance().getApplicationContext();
        return SdkManager.getInstance().hasVibrator(context);
    }

    @Override
    public void vibrate(int milliseconds, int amplitude) {
        Context context = SdkManager.getInstance().getApplicationContext();
        SdkManager.getInstance().vibrate(context, milliseconds, amplitude);
    }

    @Override
    public void cancelVibrate() {
        Context context = SdkManager.getInstance().getApplicationContext();
        SdkManager.getInstance().cancelVibrate(context);
    }

    @Override
    public boolean copyToClipboard(String text) {
        Context context = SdkManager.getInstance().getApplicationContext();
        return SdkManager.getInstance().copyToClipboard(context, text);
    }

    /**
     * Both agreement pages go through SdkManager.openUI with the application context. They differ
     * only in the page number passed.
     */
    @Override
    public void openUserAgreement() {
        Context context = SdkManager.getInstance().getApplicationContext();
        // 1: user agreement page
        SdkManager.getInstance().openUI(context, 1);
    }

    @Override
    public void openPrivacyPolicy() {
        Context context = SdkManager.getInstance().getApplicationContext();
        // 2: privacy policy page
        SdkManager.getInstance().openUI(context, 2);
    }

    @Override
    public boolean isAgreeUserAgreement() {
        return SdkManager.getInstance().isAgreeUserAgreement();
    }

    @Override
    public void setUserAgreement(boolean isAgree) {
        SdkManager.getInstance().setUserAgreement(isAgree);
    }
}
