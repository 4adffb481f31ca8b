package com.garvirex;

import android.app.Activity;

import com.garvirex.bridge.PM;
import com.garvirex.callback.ExitGameCallback;
import com.garvirex.callback.GetAntiAddictionInfoCallback;

/**
 * Static facade: every call goes through the ISdkApi returned by PM.getInstence(), so all calls
 * share whatever implementation PM supplies.
 */
public class LySdk {

    public static void init(Activity activity) {
        // Must run before the other calls if the implementation depends on init state.
        PM.getInstence().getSdkApi().init(activity);
    }

    public static boolean checkAppInstalled(String packageName) {
        return PM.getInstence().getSdkApi().checkAppInstalled(packageName);
    }

    public static void showToast(String text) {
        PM.getInstence().getSdkApi().showToast(text);
    }

    public static void isExitGame() {
        PM.getInstence().getSdkApi().isExitGame();
    }

    public static void openExitGame(Activity activity, ExitGameCallback callback) {
        PM.getInstence().getSdkApi().openExitGame(activity, callback);
    }

    public static void doGetAntiAddictionInfo(Activity activity, GetAntiAddictionInfoCallback callback) {
        PM.getInstence().getSdkApi().doGetAntiAddictionInfo(activity, callback);
    }

    public static boolean openSysWebBrowser(String url) {
        return PM.getInstence().getSdkApi().openSysWebBrowser(url);
    }

    public static boolean hasVibrator() {
        return PM.getInstence().getSdkApi().hasVibrator();
    }

    /**
     * Vibrates for the given milliseconds at the given amplitude (1..255, else the device's
     * default).
     */
    public static void vibrate(int milliseconds, int amplitude) {
        PM.getInstence().getSdkApi().vibrate(milliseconds, amplitude);
    }

    public static void cancelVibrate() {
        PM.getInstence().getSdkApi().cancelVibrate();
    }

    public static boolean copyToClipboard(String content) {
        return PM.getInstence().getSdkApi().copyToClipboard(content);
    }

    public static void openUserAgreement() {
        PM.getInstence().getSdkApi().openUserAgreement();
    }

    public static void openPrivacyPolicy() {
        PM.getInstence().getSdkApi().openPrivacyPolicy();
    }

    public static boolean isAgreeUserAgreement() {
        return PM.getInstence().getSdkApi().isAgreeUserAgreement();
    }

    public static void setUserAgreement(boolean status) {
        PM.getInstence().getSdkApi().setUserAgreement(status);
    }
}
