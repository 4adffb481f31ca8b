/*
 * Gives native code static access to SdkManager services and carries asynchronous results back
 * through native methods. Most calls that need UI fetch the current Activity first, and return
 * false or do nothing when there is none. Exit-game, anti-addiction and market-jump results arrive
 * later through nativeOnExitGame, nativeGetAntiAddictionInfoResult and nativeOnJumpMarketReturn
 * rather than through return values. Storage paths and clipboard access use the Application, so
 * they do not depend on a visible Activity.
 */
package com.ly.core.nativ;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ly.core.ActivityLoader;
import com.ly.core.SdkManager;
import com.ly.core.utils.Rect;

public class JniSdkManager {
    public static native void nativeInit(int orientation);

    public static native void nativeUpdate();

    public static native void nativeOnBecameBackground();

    public static native void nativeOnBecameForeground();

    public static native void nativeFirstActivityInit();

    public static native void nativeSetSplashScreen(boolean showSplash);

    public static native void nativeOnSplashScreenFinish();

    /**
     * These deliver the results of the asynchronous requests below; their handling lives in native
     * code.
     */
    public static native void nativeOnExitGame(boolean isConfirmExit);

    public static native void nativeGetAntiAddictionInfoResult(int resultCode, String realName, int age);

    public static native void nativeOnJumpMarketReturn(boolean isSuccess);

    public static native void nativeOnOpenMiniAppReturn(boolean isSuccess);

    public static native void nativeSetUserAgreement(boolean isAgree);

    public static native boolean nativeIsAgreeUserAgreement();

    public static void removeSplashScreen() {
        ActivityLoader.removeSplashScreen();
    }

    public static Context getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    public static Context getApplicationContext() {
        // Dereferences SdkManager's Application directly, so an Application must already be set
        // when this or getWritablePath runs.
        return SdkManager.getInstance().getApplication().getApplicationContext();
    }

    public static String getWritablePath() {
        // getFilesDir is the app's private internal storage directory, returned as an absolute
        // path.
        return SdkManager.getInstance().getApplication().getFilesDir().getAbsolutePath();
    }

    public static boolean checkAppInstalled(String packageName) {
        return SdkManager.getInstance().checkAppInstalled(packageName);
    }

    public static void showToast(String text) {
        SdkManager.getInstance().showToast(text);
    }

    public static boolean isMoreGame() {
        return SdkManager.getInstance().isMoreGame();
    }

    public static void openMoreGame() {
        SdkManager.getInstance().openMoreGame();
    }

    public static boolean isExitGame() {
        return SdkManager.getInstance().isExitGame();
    }

    public static void openExitGame() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        // The user's choice is pushed to native through nativeOnExitGame once SdkManager reports
        // it.
        SdkManager.getInstance().openExitGame(activity, isConfirmExit -> nativeOnExitGame(isConfirmExit));
    }

    /**
     * Native receives no result at all when there is no current Activity.
     */
    public static void doGetAntiAddictionInfo() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return;
        SdkManager.getInstance().doGetAntiAddictionInfo(activity, new SdkManager.GetAntiAddictionInfoCallback() {
            @Override
            public void onSuccess(String realName, int age) {
                // 1 reports success to native
                nativeGetAntiAddictionInfoResult(1, realName, age);
            }

            @Override
            public void onFailure(int resultCode) {
                // A failure sends SdkManager's code with an empty name and age -1, so the argument
                // shape matches the success call.
                nativeGetAntiAddictionInfoResult(resultCode, "", -1);
            }
        });
    }

    public static void showAppInfo() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return;
        SdkManager.getInstance().showAppInfo(activity);
    }

    public static boolean checkJumpMarket(int marketType) {
        return SdkManager.getInstance().checkJumpMarket(marketType);
    }

    /**
     * The return value comes from SdkManager. The return callback only ever reports true to
     * native, and it is not invoked from this code when no Activity exists.
     */
    public static boolean jumpMarket(int marketType, String packageName, boolean auto_download) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return false;
        return SdkManager.getInstance().jumpMarket(activity, () -> {
            nativeOnJumpMarketReturn(true);
        }, marketType, packageName, auto_download);
    }

    public static boolean checkJumpVirtualBox() {
        return SdkManager.getInstance().checkJumpVirtualBox();
    }

    public static boolean jumpVirtualBox(String packageName, String gameName, String iconUrl, String downloadUrl) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return false;
        // Passes null as the final callback, so no completion reaches native for this jump.
        return SdkManager.getInstance().jumpVirtualBox(activity, packageName, gameName, iconUrl, downloadUrl, null);
    }

    public static boolean isOpenMiniApp(int type) {
        return SdkManager.getInstance().isOpenMiniApp(type);
    }

    public static boolean openMiniApp(int type, String miniAppId) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return false;
        return SdkManager.getInstance().openMiniApp(activity, type, miniAppId);
    }

    public static boolean openWhShare(int type, String title, String desc, String thumb_url, String video_url, String share_url) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return false;
        return SdkManager.getInstance().openWhShare(activity, type, title, desc, thumb_url, video_url, share_url);
    }

    public static boolean openSysWebBrowser(String url) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return false;
        return SdkManager.getInstance().openSysWebBrowser(activity, url);
    }

    public static boolean downApp(String appName, String desc, String packageName, String url, boolean showDownloadDialog, boolean autoInstall) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return false;
        return SdkManager.getInstance().downApp(activity, appName, desc, packageName, url, showDownloadDialog, autoInstall);
    }

    /**
     * The vibration calls use the current Activity here. Without one, hasVibrator reports false
     * and vibrate or cancel do nothing.
     */
    public static boolean hasVibrator() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return false;
        return SdkManager.getInstance().hasVibrator(activity);
    }

    public static void vibrate(int milliseconds, int amplitude) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return;
        SdkManager.getInstance().vibrate(activity, milliseconds, amplitude);
    }

    public static void cancelVibrate() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return;
        SdkManager.getInstance().cancelVibrate(activity);
    }

    public static boolean copyToClipboard(String text) {
        // Uses the Application, so copying works even when no Activity is current.
        Application application = SdkManager.getInstance().getApplication();
        return SdkManager.getInstance().copyToClipboard(application, text);
    }


    public static void openUI(int option) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return;
        // The option number is forwarded unchanged; SdkApiImpl uses 1 and 2 for the agreement and
        // privacy pages.
        SdkManager.getInstance().openUI(activity, option);
    }

    public static void onUserAgreementChanged(boolean isAgree) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return;
        SdkManager.getInstance().onUserAgreementChanged(activity, isAgree);
    }


    // 获取当前Activity的安全区域
    public static float[] getSafeInsets() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return null;
        // Packs the insets as left, top, right, bottom. For example, a rect of left 0, top 80,
        // right 0, bottom 34 becomes [0, 80, 0, 34]. Null means there is no Activity or no insets,
        // so callers must handle null.
        Rect rect = SdkManager.getInstance().getSafeInsets(activity);
        if (rect != null) {
            float[] ret = new float[4];
            ret[0] = rect.left; ret[1] = rect.top; ret[2] = rect.right; ret[3] = rect.bottom;
            return ret;
        }
        return null;
    }
}
