/*
 * Declares the platform services that the static LySdk facade forwards to one for one: setup,
 * toast, app and browser checks, exit-game and anti-addiction flows reported through callbacks,
 * vibration, clipboard, and the user-agreement and privacy-policy pages with a getter and setter
 * for the agreement flag.
 */
package com.garvirex.bridge;

import android.app.Activity;

import com.garvirex.callback.ExitGameCallback;
import com.garvirex.callback.GetAntiAddictionInfoCallback;

public interface ISdkApi {
    void init(Activity activity);

    boolean checkAppInstalled(String packageName);

    void showToast(String text);

    void isExitGame();

    void openExitGame(Activity activity, ExitGameCallback callback);

    void doGetAntiAddictionInfo(Activity activity, GetAntiAddictionInfoCallback callback);

    boolean openSysWebBrowser(String url);

    boolean hasVibrator();

    void vibrate(int milliseconds, int amplitude);

    void cancelVibrate();

    boolean copyToClipboard(String content);

    void openUserAgreement();

    void openPrivacyPolicy();

    boolean isAgreeUserAgreement();

    void setUserAgreement(boolean status);
}
