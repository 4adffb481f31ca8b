package com.ly.core.nativ;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native side of JniSdkManager, which is not rebuilt here: a Robolectric
 * shadow of the native callbacks that the Java code calls. Each call is logged under the tag
 * "native" as name(values).
 */
@Implements(JniSdkManager.class)
public class ShadowJniSdkManager {
    static final String TAG = "native";

    static void log(String name, Object... values) {
        StringBuilder record = new StringBuilder(name).append('(');
        for (int i = 0; i < values.length; i++) {
            record.append(i > 0 ? ", " : "").append(values[i]);
        }
        Log.i(TAG, record.append(')').toString());
    }

    @Implementation
    protected static void nativeSetSplashScreen(boolean showSplash) {
        log("nativeSetSplashScreen", showSplash);
    }

    @Implementation
    protected static void nativeOnSplashScreenFinish() {
        log("nativeOnSplashScreenFinish");
    }

    @Implementation
    protected static void nativeOnExitGame(boolean isConfirmExit) {
        log("nativeOnExitGame", isConfirmExit);
    }

    @Implementation
    protected static void nativeGetAntiAddictionInfoResult(int resultCode, String realName, int age) {
        log("nativeGetAntiAddictionInfoResult", resultCode, realName, age);
    }

    @Implementation
    protected static void nativeOnJumpMarketReturn(boolean isSuccess) {
        log("nativeOnJumpMarketReturn", isSuccess);
    }

    @Implementation
    protected static void nativeOnOpenMiniAppReturn(boolean isSuccess) {
        log("nativeOnOpenMiniAppReturn", isSuccess);
    }

    @Implementation
    protected static void nativeSetUserAgreement(boolean isAgree) {
        log("nativeSetUserAgreement", isAgree);
    }
}
