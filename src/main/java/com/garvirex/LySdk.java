/*
 * Exposes the SDK's functions as static methods, so callers need no instance. Each method looks up
 * the ISdkApi through PM on every call and passes its arguments and return value through
 * unchanged. Nothing is cached here, so whatever implementation PM holds at the moment of a call
 * is the one used, and init(activity) reaches that same object.
 */
package com.garvirex;

import android.app.Activity;

import com.garvirex.bridge.PM;
import com.garvirex.callback.ExitGameCallback;
import com.garvirex.callback.GetAntiAddictionInfoCallback;

/**
 * Static facade: every call goes through the ISdkApi returned by PM.getInstance(), so all calls
 * share whatever implementation PM supplies.
 */
public class LySdk {

    public static void init(Activity activity) {
        // Forwards the activity to the implementation's setup. The facade keeps no state of its
        // own, so any required order between init and the other calls is up to the implementation.
        PM.getInstance().getSdkApi().init(activity);
    }

    public static boolean checkAppInstalled(String packageName) {
        return PM.getInstance().getSdkApi().checkAppInstalled(packageName);
    }

    public static void showToast(String text) {
        PM.getInstance().getSdkApi().showToast(text);
    }

    /**
     * Returns nothing, so any outcome stays inside the implementation; openExitGame, by contrast,
     * reports through its ExitGameCallback.
     */
    public static void isExitGame() {
        PM.getInstance().getSdkApi().isExitGame();
    }

    public static void openExitGame(Activity activity, ExitGameCallback callback) {
        PM.getInstance().getSdkApi().openExitGame(activity, callback);
    }

    public static void doGetAntiAddictionInfo(Activity activity, GetAntiAddictionInfoCallback callback) {
        PM.getInstance().getSdkApi().doGetAntiAddictionInfo(activity, callback);
    }

    public static boolean openSysWebBrowser(String url) {
        return PM.getInstance().getSdkApi().openSysWebBrowser(url);
    }

    public static boolean hasVibrator() {
        return PM.getInstance().getSdkApi().hasVibrator();
    }

    /**
     * Vibrates for the given milliseconds at the given amplitude (1..255, else the device's
     * default).
     */
    public static void vibrate(int milliseconds, int amplitude) {
        PM.getInstance().getSdkApi().vibrate(milliseconds, amplitude);
    }

    public static void cancelVibrate() {
        PM.getInstance().getSdkApi().cancelVibrate();
    }

    public static boolean copyToClipboard(String content) {
        return PM.getInstance().getSdkApi().copyToClipboard(content);
    }

    public static void openUserAgreement() {
        PM.getInstance().getSdkApi().openUserAgreement();
    }

    public static void openPrivacyPolicy() {
        PM.getInstance().getSdkApi().openPrivacyPolicy();
    }

    public static boolean isAgreeUserAgreement() {
        return PM.getInstance().getSdkApi().isAgreeUserAgreement();
    }

    public static void setUserAgreement(boolean status) {
        PM.getInstance().getSdkApi().setUserAgreement(status);
    }
}
