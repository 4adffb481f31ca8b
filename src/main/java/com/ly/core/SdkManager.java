/*
 * Singleton that gathers the platform services the game calls: dialogs, toasts, vibration,
 * clipboard, browser and store pages, app downloads, shares and cutout insets. init keeps the
 * Application, registers one lifecycle tracker per Application and records the main and current
 * activity; the tracker then keeps both up to date. Store, virtual-box and mini-app jumps go
 * through startAndWaitReturn, which stores a Runnable that the tracker runs once the main activity
 * resumes. The agreement flag and the real-name answer persist in a private SharedPreferences
 * file. Calls that use the kept Application throw a NullPointerException before init.
 */
package com.ly.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ly.core.ads.AdManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.utils.Rect;
import com.ly.core.utils.ThreadUtil;
import com.ly.utils.AppInfoUtil;

/**
 * The SDK's platform services behind LySdk and JniSdkManager. init() must come first: it keeps
 * the Application, and tracks the current activity from then on.
 */
public class SdkManager {
    private static final String PREFERENCES = "ly_sdk";
    /**
     * Keys inside that file: the agreement is a boolean, the real name a string and the age an
     * int.
     */
    private static final String KEY_USER_AGREEMENT = "userAgreement";
    private static final String KEY_REAL_NAME = "realName";
    private static final String KEY_AGE = "age";
    /** Result code of an anti-addiction query the user cancelled. */
    private static final int ANTI_ADDICTION_CANCELLED = 0;
    /** Store apps by market type; 0 lets any store open the page. */
    private static final String[] MARKET_PACKAGES = {null, "com.huawei.appmarket", "com.xiaomi.market",
            "com.oppo.market", "com.bbk.appstore", "com.tencent.android.qqdownloader"};
    /** Host apps of mini apps by type. */
    private static final String[] MINI_APP_HOSTS = {null, "com.tencent.mm", "com.tencent.mobileqq"};

    /**
     * Created lazily by getInstance and never reset.
     */
    private static SdkManager mInstance = null;

    /**
     * Taken from the activity passed to init; null before that.
     */
    private Application mApplication = null;
    /**
     * The activity passed to init; it is cleared when that activity is destroyed, and after that
     * no resume matches it, so mOnReturn cannot fire until init runs again.
     */
    private Activity mMainActivity = null;
    /**
     * Init's activity, then the most recently resumed one; it becomes null when that activity is
     * destroyed and stays null until another one resumes.
     */
    private Activity mCurrentActivity = null;
    /** Runs once when the main activity resumes after a jump to another app. */
    private Runnable mOnReturn = null;

    /**
     * Receives the exit dialog's answer: true for exit, false for cancel or when there is no
     * activity.
     */
    public interface ExitGameCallback {
        void onExitGame(boolean isConfirmExit);
    }

    /**
     * onFailure receives ANTI_ADDICTION_CANCELLED when the user cancels the real-name dialog.
     */
    public interface GetAntiAddictionInfoCallback {
        void onSuccess(String realName, int age);

        void onFailure(int resultCode);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (null == mInstance) {
            mInstance = new SdkManager();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // The tracker is registered only when the Application changes, so calling init again does
        // not add duplicate trackers.
        if (mApplication != activity.getApplication()) {
            mApplication = activity.getApplication();
            mApplication.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        // Each init replaces the main activity and resets the current one to it.
        mMainActivity = activity;
        mCurrentActivity = activity;
        AnalyticsManager.getInstance().initAgents(activity);
        // The launch cover goes up on every init, replacing any earlier one.
        ActivityLoader.showSplashScreen(activity);
    }

    /**
     * Keeps mCurrentActivity and mMainActivity in step with the lifecycle and fires the pending
     * return action.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Any resumed activity becomes current, including ones that are not the game's own.
            mCurrentActivity = activity;
            // The return action fires only when the main activity resumes, not when some other
            // activity does.
            if (activity == mMainActivity && null != mOnReturn) {
                // The action is cleared before it runs, so it fires once, and an action that
                // starts another jump can store a new one.
                Runnable onReturn = mOnReturn;
                mOnReturn = null;
                onReturn.run();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the matching activity is cleared, so destroying a background activity leaves
            // the current one in place.
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
            }
            if (mMainActivity == activity) {
                mMainActivity = null;
            }
            // Runs for every destroyed activity, whether or not it is tracked here.
            AdManager.getInstance().activityOnDestroy(activity);
        }

        /**
         * The remaining lifecycle events need no handling.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Throws a NullPointerException before init.
     */
    public Context getApplicationContext() {
        return mApplication.getApplicationContext();
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    /**
     * Opened on each call; Android caches the instance by name, so repeated lookups return the
     * same preferences.
     */
    private SharedPreferences getPreferences() {
        return mApplication.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean checkAppInstalled(String packageName) {
        // A null or empty name counts as not installed, which also covers unset properties and
        // out-of-range table types.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; flags 0 ask for
            // no extra details.
            mApplication.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showToast(final String text) {
        // Posted to the UI thread so it can be called from the game thread; it uses the
        // Application context, so no activity is needed.
        ThreadUtil.runOnUiThread(() -> Toast.makeText(mApplication, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * The exit dialog needs an activity to show in.
     */
    public boolean isExitGame() {
        // True while some activity has resumed and has not yet been destroyed.
        return null != mCurrentActivity;
    }

    public void openExitGame(final Activity activity, final ExitGameCallback callback) {
        // Without an activity, the answer is reported at once as "no exit" on the caller's thread.
        if (null == activity) {
            callback.onExitGame(false);
            return;
        }
        // Not cancelable, so a back press or an outside tap cannot close it without a button
        // answer.
        ThreadUtil.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitGame(true))
                .setNegativeButton("取消", (dialog, which) -> callback.onExitGame(false))
                .show());
    }

    /**
     * Asks once for the player's real name and age; the answer is kept and returned at once later.
     */
    public void doGetAntiAddictionInfo(final Activity activity, final GetAntiAddictionInfoCallback callback) {
        final SharedPreferences preferences = getPreferences();
        String savedName = preferences.getString(KEY_REAL_NAME, null);
        // A stored name means the form was completed earlier; the callback then fires
        // synchronously on the caller's thread, with no dialog.
        if (!TextUtils.isEmpty(savedName)) {
            callback.onSuccess(savedName, preferences.getInt(KEY_AGE, 0));
            return;
        }
        // The form is built on the UI thread, so a new answer's callback also arrives there.
        ThreadUtil.runOnUiThread(() -> {
            final EditText nameView = new EditText(activity);
            nameView.setHint("姓名");
            final EditText ageView = new EditText(activity);
            ageView.setHint("年龄");
            ageView.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout form = new LinearLayout(activity);
            form.setOrientation(LinearLayout.VERTICAL);
            form.addView(nameView);
            form.addView(ageView);
            // The positive button gets a null listener here and its real one just below.
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("实名认证")
                    .setView(form)
                    .setCancelable(false)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", (d, which) -> callback.onFailure(ANTI_ADDICTION_CANCELLED))
                    .show();
            // Set after show() so that an incomplete form keeps the dialog open.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                String realName = nameView.getText().toString().trim();
                String age = ageView.getText().toString().trim();
                // An empty field shows a toast and leaves the dialog open for another try; for
                // example, a name of only spaces trims to empty.
                if (realName.isEmpty() || age.isEmpty()) {
                    Toast.makeText(activity, "请填写姓名和年龄", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The age field accepts numbers only, and the text is trimmed first, for example "
                // 17 " becomes 17.
                int ageValue = Integer.parseInt(age);
                // apply writes asynchronously, but the in-memory preferences update at once, so
                // the next call already takes the stored branch.
                preferences.edit().putString(KEY_REAL_NAME, realName).putInt(KEY_AGE, ageValue).apply();
                // Dismissed by hand because this listener replaces the builder's automatic
                // dismiss.
                dialog.dismiss();
                callback.onSuccess(realName, ageValue);
            });
        });
    }

    public boolean openSysWebBrowser(Context context, String url) {
        // An empty URL returns false without trying, which also covers unset URL properties.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the Application, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivity(context, intent);
    }

    /**
     * A missing handler app is reported as false instead of propagating ActivityNotFoundException.
     */
    private boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * May return null; each caller here checks for that.
     */
    private Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean hasVibrator(Context context) {
        Vibrator vibrator = getVibrator(context);
        return null != vibrator && vibrator.hasVibrator();
    }

    /**
     * An amplitude outside 1..255 uses the device's default strength.
     */
    public void vibrate(Context context, int milliseconds, int amplitude) {
        Vibrator vibrator = getVibrator(context);
        // Non-positive durations are ignored.
        if (null == vibrator || milliseconds <= 0) {
            return;
        }
        // Amplitude needs VibrationEffect, which exists from API 26; older devices vibrate for the
        // duration at their own strength.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For example, an amplitude of 0 or 300 becomes DEFAULT_AMPLITUDE, while 128 stays
            // 128.
            int strength = amplitude >= 1 && amplitude <= VibrationEffect.MAX_AMPLITUDE ? amplitude : VibrationEffect.DEFAULT_AMPLITUDE;
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, strength));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public void cancelVibrate(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (null != vibrator) {
            vibrator.cancel();
        }
    }

    public boolean copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text returns false without touching the clipboard.
        if (null == clipboard || null == text) {
            return false;
        }
        // "text" is only the clip's label; the content replaces the current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * 1: the user agreement page, 2: the privacy policy page.
     */
    public void openUI(Context context, int option) {
        // Any other option does nothing; the URLs come from app properties, and openSysWebBrowser
        // skips an unset one.
        if (option == 1) {
            openSysWebBrowser(context, AppInfoUtil.getProperty("APP_userAgreementUrl"));
        } else if (option == 2) {
            openSysWebBrowser(context, AppInfoUtil.getProperty("APP_privacyPolicyUrl"));
        }
    }

    /**
     * False until setUserAgreement or onUserAgreementChanged has stored an answer.
     */
    public boolean isAgreeUserAgreement() {
        return getPreferences().getBoolean(KEY_USER_AGREEMENT, false);
    }

    public void setUserAgreement(boolean isAgree) {
        getPreferences().edit().putBoolean(KEY_USER_AGREEMENT, isAgree).apply();
        // Unlike onUserAgreementChanged, this also tells native code.
        JniSdkManager.nativeSetUserAgreement(isAgree);
    }

    /**
     * Native code changed the answer: it is only kept.
     */
    public void onUserAgreementChanged(Activity activity, boolean isAgree) {
        getPreferences().edit().putBoolean(KEY_USER_AGREEMENT, isAgree).apply();
    }

    public boolean isMoreGame() {
        return !TextUtils.isEmpty(AppInfoUtil.getProperty("APP_moreGameUrl"));
    }

    public void openMoreGame() {
        // Falls back to the Application when no activity is current; openSysWebBrowser adds
        // NEW_TASK for that case.
        Context context = null != mCurrentActivity ? mCurrentActivity : mApplication;
        openSysWebBrowser(context, AppInfoUtil.getProperty("APP_moreGameUrl"));
    }

    public void showAppInfo(final Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
            // The version name and version code are joined into a single message line.
            final String message = "版本: " + info.versionName + " (" + info.versionCode + ")";
            final CharSequence appName = activity.getApplicationInfo().loadLabel(packageManager);
            // Only the dialog is posted to the UI thread; the package lookups run on the caller's
            // thread.
            ThreadUtil.runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setTitle(appName)
                    .setMessage(message)
                    .setPositiveButton("确定", null)
                    .show());
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the error is only logged, and no dialog is shown.
            e.printStackTrace();
        }
    }

    /**
     * Maps a type to a table slot; 0, negative types and types past the end give null, for example
     * type 6 on the six-entry market table.
     */
    private static String tableEntry(String[] table, int type) {
        return type > 0 && type < table.length ? table[type] : null;
    }

    /**
     * marketType 0 leaves the intent open to any store; a non-zero type gets that store's package
     * from the table.
     */
    private Intent marketIntent(int marketType, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (marketType != 0) {
            intent.setPackage(tableEntry(MARKET_PACKAGES, marketType));
        }
        return intent;
    }

    /**
     * Whether a store of this type can open a store page.
     */
    public boolean checkJumpMarket(int marketType) {
        // Unknown non-zero types are rejected before the query, because a null package would let
        // any store match.
        if (marketType != 0 && null == tableEntry(MARKET_PACKAGES, marketType)) {
            return false;
        }
        // Probes with the game's own package name; only whether some activity can handle the
        // intent matters.
        Intent intent = marketIntent(marketType, mApplication.getPackageName());
        return !mApplication.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Opens the store page of packageName; onReturn runs when the game resumes afterwards.
     */
    public boolean jumpMarket(Activity activity, Runnable onReturn, int marketType, String packageName, boolean autoDownload) {
        if (TextUtils.isEmpty(packageName) || !checkJumpMarket(marketType)) {
            return false;
        }
        return startAndWaitReturn(activity, marketIntent(marketType, packageName), onReturn);
    }

    private boolean startAndWaitReturn(Activity activity, Intent intent, Runnable onReturn) {
        // Nothing is stored when the start fails, so a failed jump leaves any earlier pending
        // action in place.
        if (!startActivity(activity, intent)) {
            return false;
        }
        // Replaces any action still pending from an earlier jump; the tracker runs it on the main
        // activity's next resume.
        mOnReturn = onReturn;
        return true;
    }

    public boolean checkJumpVirtualBox() {
        // False when the property is unset, because checkAppInstalled rejects empty names.
        return checkAppInstalled(AppInfoUtil.getProperty("APP_virtualBoxPackage"));
    }

    /**
     * Starts the virtual box app of the settings with the game's details.
     */
    public boolean jumpVirtualBox(Activity activity, String packageName, String gameName, String iconUrl, String downloadUrl, Runnable callback) {
        String boxPackage = AppInfoUtil.getProperty("APP_virtualBoxPackage");
        // The launch intent can still be null for an installed app that has no launcher entry.
        Intent intent = checkJumpVirtualBox() ? activity.getPackageManager().getLaunchIntentForPackage(boxPackage) : null;
        if (null == intent) {
            return false;
        }
        intent.putExtra("packageName", packageName);
        intent.putExtra("gameName", gameName);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("downloadUrl", downloadUrl);
        return startAndWaitReturn(activity, intent, callback);
    }

    public boolean isOpenMiniApp(int type) {
        // Type 0 and out-of-range types give a null host, so the result is false.
        return checkAppInstalled(tableEntry(MINI_APP_HOSTS, type));
    }

    public boolean openMiniApp(Activity activity, int type, String miniAppId) {
        Intent intent = isOpenMiniApp(type) ? activity.getPackageManager().getLaunchIntentForPackage(tableEntry(MINI_APP_HOSTS, type)) : null;
        if (null == intent) {
            return false;
        }
        intent.putExtra("miniAppId", miniAppId);
        // When the main activity resumes, native code is told the mini app returned.
        return startAndWaitReturn(activity, intent, () -> JniSdkManager.nativeOnOpenMiniAppReturn(true));
    }

    /**
     * Shares through the system's share sheet; type picks the host app when it is installed.
     */
    public boolean openWhShare(Activity activity, int type, String title, String desc, String thumbUrl, String videoUrl, String shareUrl) {
        // Joins the non-empty values of desc, videoUrl and shareUrl with newlines; for example,
        // desc "Play" and shareUrl "u" with no video give "Play\nu".
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{desc, videoUrl, shareUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // With the host app installed, the share goes straight to it; otherwise a chooser lets the
        // user pick an app.
        if (isOpenMiniApp(type)) {
            intent.setPackage(tableEntry(MINI_APP_HOSTS, type));
            return startActivity(activity, intent);
        }
        return startActivity(activity, Intent.createChooser(intent, title));
    }

    /**
     * Downloads an app with DownloadManager, after a confirm dialog when showDownloadDialog is set,
     * and opens the installer on completion when autoInstall is set.
     */
    public boolean downApp(final Activity activity, final String appName, final String desc, final String packageName,
                           final String url, boolean showDownloadDialog, final boolean autoInstall) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Without the dialog, the download is queued at once on the caller's thread.
        if (!showDownloadDialog) {
            download(activity, appName, desc, packageName, url, autoInstall);
            return true;
        }
        ThreadUtil.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("下载 " + appName)
                .setMessage(desc)
                .setPositiveButton("下载", (dialog, which) -> download(activity, appName, desc, packageName, url, autoInstall))
                .setNegativeButton("取消", null)
                .show());
        // True means the dialog was posted, not that a download was queued.
        return true;
    }

    private void download(Context context, String appName, String desc, String packageName, String url, boolean autoInstall) {
        final DownloadManager downloadManager = (DownloadManager) mApplication.getSystemService(Context.DOWNLOAD_SERVICE);
        // Saved as packageName.apk in the app's external files Downloads folder; the title and
        // description appear in the system notification.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(appName)
                .setDescription(desc)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, packageName + ".apk");
        // enqueue returns the id that the completion broadcast carries.
        final long downloadId = downloadManager.enqueue(request);
        if (!autoInstall) {
            return;
        }
        // One receiver per download, registered on the Application so it outlives the activity.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other downloads are ignored, and one with no id reads as -1.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistered on the first match, so each download is handled once.
                mApplication.unregisterReceiver(this);
                // Null when the download did not succeed, in which case no installer opens.
                Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
                if (null != apk) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the Application starts the installer; the read
                    // grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(mApplication, install);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33, a receiver registered at runtime must state whether it is exported;
        // EXPORTED lets the download service's broadcast reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplication.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mApplication.registerReceiver(receiver, filter);
        }
    }

    /**
     * The display cutout's safe insets; zero when the screen has none.
     */
    public Rect getSafeInsets(Activity activity) {
        // Cutout insets exist from API 28; older devices get zero insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The root insets are null until the decor view is attached, and that case also falls
            // through to zeros.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = null != insets ? insets.getDisplayCutout() : null;
            if (null != cutout) {
                return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        return new Rect(0, 0, 0, 0);
    }
}
