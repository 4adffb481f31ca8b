/*
 * Loads at once, failing with error 1002 only when the placement id is empty. A splash is handed
 * to AdManager.showSplash and attaches when onSplashActivityCreated gives it the activity; other
 * types attach to the game's ad container. attach records the item in the agent's mShowingItems
 * and reports show success. destroy cancels any pending reward, removes the view, finishes the
 * splash activity, reports closed and resets game focus.
 */
package com.ly.plugins.aa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.SplashCallback;
import com.ly.core.ads.AdDef;
import com.ly.core.ads.AdManager;

/**
 * Stand-in ad of the Aa network: a plain view in the game (a splash ad in the splash activity)
 * that reports a click when tapped and closes from its close control. A video rewards once it
 * has played for VIDEO_MILLIS.
 */
public class AaAdItem extends AdItem implements SplashCallback {
    static final long VIDEO_MILLIS = 5000L;

    private final AaAgent mAgent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRewardRunnable = this::onReward;
    private View mAdView = null;
    private Activity mSplashActivity = null;

    AaAdItem(AaAgent agent, AdParam adParam) {
        super(adParam);
        mAgent = agent;
    }

    boolean isFullScreen() {
        String adType = adParam.getAdType();
        return AdDef.AdType_Interstitial.equals(adType) || AdDef.AdType_Video.equals(adType) || AdDef.AdType_Splash.equals(adType);
    }

    @Override
    protected void load(Activity activity) {
        if (TextUtils.isEmpty(getAdPlacementId())) {
            onLoadFail(new AdError(1002, "广告位为空", "40001", "empty placement id"));
        } else {
            onLoadSuccess();
        }
    }

    @Override
    protected void show(Activity activity) {
        if (AdDef.AdType_Splash.equals(adParam.getAdType())) {
            AdManager.getInstance().showSplash(activity, this);
        } else {
            attach(activity, AdManager.getInstance().getAdContainer(activity));
        }
    }

    @Override
    public void onSplashActivityCreated(Activity activity) {
        mSplashActivity = activity;
        FrameLayout splashRoot = new FrameLayout(activity);
        activity.setContentView(splashRoot);
        attach(activity, splashRoot);
    }

    private void attach(Context context, FrameLayout container) {
        TextView adView = new TextView(context);
        adView.setText("Aa " + adParam.getAdType() + " ad " + getAdPlacementId());
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(24, 24, 24, 24);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        adView.setOnClickListener(v -> onClicked());

        TextView closeView = new TextView(context);
        closeView.setText("Close");
        closeView.setPadding(24, 24, 24, 24);
        closeView.setTextColor(Color.YELLOW);
        closeView.setOnClickListener(v -> destroyAd());

        FrameLayout adFrame = new FrameLayout(context);
        adFrame.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adFrame.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (isFullScreen()) {
            container.addView(adFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(adFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mAdView = adFrame;
        mAgent.mShowingItems.add(this);
        onShowSuccess();
        if (AdDef.AdType_Video.equals(adParam.getAdType())) {
            mHandler.postDelayed(mRewardRunnable, VIDEO_MILLIS);
        }
    }

    @Override
    protected void destroy() {
        mHandler.removeCallbacks(mRewardRunnable);
        mAgent.mShowingItems.remove(this);
        if (null != mAdView && mAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        mAdView = null;
        if (null != mSplashActivity) {
            mSplashActivity.finish();
            mSplashActivity = null;
        }
        onClosed();
        AdManager.getInstance().resetGameFocus();
    }
}
