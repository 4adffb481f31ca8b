/*
 * Acts as the launch screen and forwards to UnityPlayerActivity, optionally asking first for
 * phone-state and external-storage permissions. onCreate skips the prompt when the
 * APP_showPermission property is off or both permissions are already held; otherwise its confirm
 * button requests the missing ones with request code 2. A grant continues at once. A denial opens
 * a vendor-specific or generic app settings page, and the resume after that continues to the game.
 * The flags mIsRequesting, mIsResume and mIsGoAppPermission carry this state across the permission
 * result and lifecycle callbacks, and next() launches the game only once.
 */
package com.garvirex.game;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.ly.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {
	long mRequestTimeMillis;
	/**
	 * Set once next() has launched the game, so any later call to next() returns at once.
	 */
	boolean mIsNext = false;
	/**
	 * True between onResume and onPause. A code-2 denial opens settings directly from the
	 * permission result only while this is true.
	 */
	boolean mIsResume = false;
	/**
	 * Set just before the system permission dialog is requested, and cleared when a result or the
	 * following onResume handles it.
	 */
	boolean mIsRequesting = false;
	/**
	 * When set, the next onResume clears it and proceeds to the game, whatever was chosen on the
	 * settings page.
	 */
	boolean mIsGoAppPermission = false;		// 是否跳转到应用权限页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT only brought an existing task forward,
		// so this instance finishes without running the permission flow or starting the game
		// again.
		if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0)) {
			this.finish();
			return;
		}

		// Must come before setContentView, which the prompt path below calls; Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Defaults to false, so without the property the prompt is skipped and the game starts
		// directly.
		boolean showPermission = AppInfoUtil.getPropertyBoolean("APP_showPermission", false);
		if (!showPermission) {
			next();
			return;
		}

		if (hasNecessaryPermission(this)) {
			next();
			return;
		}

		setContentView(R.layout.layout_permission);
		findViewById(R.id.permission_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.permission_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 2 marks a request from this button. onRequestPermissionsResult sends a
				// code-2 denial to the settings page, whereas code 1 would go straight to the
				// game.
				checkAndRequestPermission(StartActivity.this, 2);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void next() {
		// next() is reached from onCreate, onResume, the permission result and gotoAppPermission.
		// The lock and mIsNext make sure only the first call launches the game.
		synchronized (this) {
			if (mIsNext) {
				return;
			}

			if(!this.isFinishing())
			{
				this.finish();
			}

			Intent i = new Intent();
			i.setClass(this, UnityPlayerActivity.class);
			i.setData(this.getIntent().getData());
			startActivity(i);

			mIsNext = true;
		}
	}

	private boolean hasNecessaryPermission(Activity activity) {
		List<String> needRequestPermission = new ArrayList<>();
		// Runtime permissions don't exist below Android 6.0, so there the list stays empty and the
		// check reports true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				needRequestPermission.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				needRequestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
		return needRequestPermission.isEmpty();
	}

	private void checkAndRequestPermission(Activity activity, int requestCode) {
		List<String> needRequestPermission = checkPermission(activity, requestCode);
		requestPermission(activity, needRequestPermission, requestCode);
	}

	/**
	 * Repeats the checks of hasNecessaryPermission but returns the missing names. For example, it
	 * returns only WRITE_EXTERNAL_STORAGE when phone state is already granted. The request code is
	 * not used here.
	 */
	private List<String> checkPermission(Activity activity, int requestCode) {
		mRequestTimeMillis = System.currentTimeMillis();

		List<String> needRequestPermission = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				needRequestPermission.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				needRequestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
		return needRequestPermission;
	}

	// 请求权限
	private void requestPermission(Activity activity, List<String> permissionList, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] needRequestPermissionArray = new String[permissionList.size()];
			permissionList.toArray(needRequestPermissionArray);

			// Set before the request. If a denial arrives while the activity is paused behind the
			// dialog, the flag is still true when onResume runs, and onResume then opens the
			// settings page.
			mIsRequesting = true;
			ActivityCompat.requestPermissions(activity, needRequestPermissionArray, requestCode);
		}
	}

	// 跳转到权限设置界面
	public boolean gotoAppPermission() {
		String brand = Build.BRAND;                            //厂商信息
		boolean ret = false;
		// Matches the lower-cased Build.BRAND against vendor names. Each vendor helper returns
		// false when its page can't be opened, and that, or an unlisted brand, falls back to the
		// generic app-details screen.
		if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
			ret = gotoMiuiPermission(this);
		} else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
			ret = gotoMeizuPermission(this);
		} else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
			ret = gotoHuaweiPermission(this);
		} else if (TextUtils.equals(brand.toLowerCase(), "oppo")) {
			ret = gotoOppoPermission(this);
		} else if (TextUtils.equals(brand.toLowerCase(), "vivo")) {
			ret = gotoVivoPermission(this);
		} else {
			ret = false;
		}
		if (!ret) {
			ret = gotoAppDetailSetting(this);
		}
		// Set even when nothing opened, so the next resume proceeds to the game. If the generic
		// screen also failed, the game starts at once.
		mIsGoAppPermission = true;
		if (!ret) {
			next();
		}
		return ret;
	}

	private boolean gotoHuaweiPermission(Context context) {
		return gotoAppDetailSetting(context);
	}

	private boolean gotoMiuiPermission(Context context) {
		try {
			// Tries one security-center editor class and, if starting it throws, a second class
			// name. Returning false sends the caller to the generic screen.
			Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
			localIntent.putExtra("extra_pkgname", context.getPackageName());
			context.startActivity(localIntent);
			return true;
		} catch (Exception e) {
			try {
				Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
				localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				localIntent.putExtra("extra_pkgname", context.getPackageName());
				context.startActivity(localIntent);
				return true;
			} catch (Exception e1) {
				// 否则跳转到应用详情
				return false;
			}
		}
	}

	private boolean gotoMeizuPermission(Context context) {
		try {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", context.getPackageName());
			startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean gotoOppoPermission(Context context) {
		// Opens the launcher activity of the named package rather than a specific permission
		// screen.
		return doStartApplicationWithPackageName(context, "com.coloros.safecenter");
	}

	private boolean gotoVivoPermission(Context context) {
		return doStartApplicationWithPackageName(context, "com.bairenkeji.icaller");
	}

	/**
	 * 通过包名判断是否存在该程序，存在则启动其LAUNCHER Activity
	 */
	private boolean doStartApplicationWithPackageName(Context context, String packageName) {
		PackageInfo packageinfo = null;
		try {
			packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageinfo == null) {
			return false;
		}

		try {
			// 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageinfo.packageName);
			List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
			if (resolveinfoList != null && !resolveinfoList.isEmpty()) {
				Log.e("PermissionPageManager", "resolveinfoList" + resolveinfoList.size() );
				for (int i = 0; i < resolveinfoList.size(); i++) {
					Log.e("PermissionPageManager", resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
				}
				// 通过getPackageManager()的queryIntentActivities方法遍历
				ResolveInfo resolveinfo = resolveinfoList.iterator().next();
				if (resolveinfo != null) {
					// packageName参数2 = 参数 packname
					String packageName2 = resolveinfo.activityInfo.packageName;
					// 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packageName参数2.mainActivityname]
					String className = resolveinfo.activityInfo.name;
					// LAUNCHER Intent
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// 设置ComponentName参数1:packageName参数2:MainActivity路径
					ComponentName cn = new ComponentName(packageName2, className);
					intent.setComponent(cn);
					context.startActivity(intent);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean gotoAppDetailSetting(Context context) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onResume() {
		mIsResume = true;
		super.onResume();

		// After returning from settings with both permissions granted, this starts the game. The
		// branches below may call next() again, and its mIsNext guard ignores that.
		if (hasNecessaryPermission(this)) {
			next();
		}

		// If this is still set, no result cleared it, as with a denial delivered while paused, so
		// the settings page is opened now.
		if (mIsRequesting) {
			mIsRequesting = false;
			gotoAppPermission();
		} else if (mIsGoAppPermission) {
			mIsGoAppPermission = false;
			next();
		}
	}

	@Override
	protected void onPause() {
		mIsResume = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (hasNecessaryPermission(this)) {
			// The request is answered, so the next onResume must not open the settings page.
			mIsRequesting = false;
			next();
		} else if (requestCode == 1) {
			next();
		} else if (requestCode == 2 && mIsResume && mIsRequesting) {
			mIsRequesting = false;
			gotoAppPermission();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ||        // 返回键
				keyCode == KeyEvent.KEYCODE_HOME        // Home键
		) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
