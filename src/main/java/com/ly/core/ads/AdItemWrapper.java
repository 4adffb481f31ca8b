/*
 * Base class for one ad slot, holding a status field (AdStatus) that moves from Inited through
 * load, show and close. Callers use loadAd, showAd and destroyAd, which check the status and then
 * hand off to a subclass's load, show and destroy. Subclasses report outcomes through the on*
 * callbacks, which forward each event to JniAdManager. A callback that does not fit the current
 * status is ignored, so duplicate events are reported only once. getAdParam is cast to AdParamImpl
 * when reporting, so the param passed in must be of that type.
 */
package com.ly.core.ads;

import android.app.Activity;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;
import com.ly.core.nativ.JniAdManager;

public abstract class AdItemWrapper {
    // 1.加载中
    // 2.加载成功
    // 3.加载失败
    // 4.展示中
    // 5.展示失败（loadfail也标志这个状态）
    // 6.展示成功
    // 7.关闭中
    // 8.已关闭
    private AdStatus status = AdStatus.Inited;
    /**
     * Set by the first onReward and never cleared here, so each wrapper reports at most one
     * reward, even across reloads.
     */
    private boolean isReward = false;
    protected AdParam adParam;

    public AdItemWrapper(AdParam _adParam) {
        adParam = _adParam;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    protected String getAppId() {
        return adParam.getAppId();
    }

    protected String getAppKey() {
        return adParam.getAppKey();
    }

    protected String getAdPlacementId() {
        return adParam.getAdPlacementId();
    }

    public void loadAd(Activity activity) {
        // Reloading is allowed only from Inited, LoadFail, ShowFail or Closed; any other state
        // reports error 1001 instead of loading, through onLoadFail where it handles the state.
        if (status == AdStatus.ShowSuccess || status == AdStatus.Closing) {
            JniAdManager.onLoadFail((AdParamImpl) getAdParam(), new AdError(1001, "加载广告状态错误"));
            return;
        } else if (status != AdStatus.Inited && status != AdStatus.LoadFail && status != AdStatus.ShowFail && status != AdStatus.Closed) {
            onLoadFail(new AdError(1001, "加载广告状态错误"));
            return;
        }
        // Status is set before load runs, so that a callback fired from inside load finds the
        // status Loading and is accepted.
        status = AdStatus.Loading;
        load(activity);
    }

    public void showAd(Activity activity) {
        // Status becomes Showing before show runs, for the same reason. From Loading, onLoadFail
        // records a load failure. From Showing, it turns into a show failure. Any other state
        // reports a show failure without changing the status.
        if (status == AdStatus.LoadSuccess) {
            status = AdStatus.Showing;
            show(activity);
        } else if (status == AdStatus.Loading || status == AdStatus.Showing) {
            onLoadFail(new AdError(3002, "广告未加载成功"));
        } else {
            JniAdManager.onShowFailed((AdParamImpl) getAdParam(), new AdError(3002, "广告未加载成功"));
        }
    }

    public void destroyAd() {
        // Closing is set only after a successful show. loadAd then rejects reloads until onClosed
        // sets Closed.
        if (isShowSuccess()) {
            status = AdStatus.Closing;
        }
        destroy();
    }

    public void onLoadSuccess() {
        // LoadFail is accepted here too, so a success that arrives after a failure still counts. A
        // repeat call from LoadSuccess is ignored.
        if (status == AdStatus.Loading || status == AdStatus.LoadFail) {
            status = AdStatus.LoadSuccess;
            AdParamImpl adParam = (AdParamImpl) getAdParam();
            JniAdManager.onLoadSuccess(adParam);
        }
    }

    public void onLoadFail(AdError error) {
        // A failure after LoadSuccess downgrades the status to LoadFail. During Showing, the
        // failure is reported as a show failure instead.
        if (status == AdStatus.Loading || status == AdStatus.LoadSuccess) {
            status = AdStatus.LoadFail;
            AdParamImpl adParam = (AdParamImpl) getAdParam();
            JniAdManager.onLoadFail(adParam, error);
        } else if (status == AdStatus.Showing) {
            onShowFailed(error);
        }
    }

    public void onShowSuccess() {
        if (status == AdStatus.Showing) {
            status = AdStatus.ShowSuccess;
            AdParamImpl adParam = (AdParamImpl) getAdParam();
            JniAdManager.onShowSuccess(adParam);
        }
    }

    public void onShowFailed(AdError error) {
        if (status == AdStatus.Showing) {
            status = AdStatus.ShowFail;
            AdParamImpl adParam = (AdParamImpl) getAdParam();
            JniAdManager.onShowFailed(adParam, error);
        }
    }

    public void onReward() {
        if (isReward) {
            return;
        }
        isReward = true;
        AdParamImpl adParam = (AdParamImpl) getAdParam();
        JniAdManager.onReward(adParam);
    }

    public void onClosed() {
        // The close is reported once from any status, including Closing, Inited or Loading.
        if (status != AdStatus.Closed) {
            status = AdStatus.Closed;
            AdParamImpl adParam = (AdParamImpl) getAdParam();
            JniAdManager.onClose(adParam);
        }
    }

    /**
     * No status check, so every click is forwarded.
     */
    public void onClicked() {
        AdParamImpl adParam = (AdParamImpl) getAdParam();
        JniAdManager.onClicked(adParam);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void getRootView(Activity activity) {
    }

    public final boolean isLoading() {
        return status == AdStatus.Loading;
    }

    public final boolean isLoadSuccess() {
        return status == AdStatus.LoadSuccess;
    }

    public final boolean isLoadFail() {
        return status == AdStatus.LoadFail;
    }

    /**
     * True for a show that is in progress or finished, whether it succeeded or failed.
     */
    public final boolean isShow() {
        return status == AdStatus.Showing || status == AdStatus.ShowFail || status == AdStatus.ShowSuccess;
    }

    public final boolean isShowSuccess() {
        return status == AdStatus.ShowSuccess;
    }

    public final boolean isShowFail() {
        return status == AdStatus.ShowFail;
    }

    public final boolean isClosed() {
        return status == AdStatus.Closing || status == AdStatus.Closed;
    }

    /**
     * Must end in onLoadSuccess or onLoadFail. Otherwise the status stays Loading and loadAd
     * rejects every later load.
     */
    protected abstract void load(Activity activity);

    protected abstract void show(Activity activity);

    protected abstract void destroy();
}
