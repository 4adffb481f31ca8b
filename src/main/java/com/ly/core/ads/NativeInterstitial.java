/*
 * Shows a native ad as a centered dialog that cannot be cancelled. The constructor builds the
 * window settings and the full ad view at once, so the content exists before show. onCreate runs
 * on the first show: it blocks cancelling, installs a dismiss listener that releases the ad and
 * reports the close, and reports the show. The close view calls destroy, which dismisses once and
 * so triggers that listener.
 */
package com.ly.core.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.utils.AppUtils;
import com.garvirex.framework.R;

import java.util.ArrayList;
import java.util.List;

public class NativeInterstitial extends Dialog {

    private INativeAd nativeAd;

    private AdParamImpl adParam;

    private View mAdView;

    private boolean mIsDestroyed = false;

    /**
     * initAdView runs here so the no-title window feature is requested before setContentView,
     * which the platform requires.
     */
    public NativeInterstitial(Context context, INativeAd nativeAd, AdParamImpl adParam) {
        super(context, R.style.ly_InterstitialTheme);
        this.nativeAd = nativeAd;
        this.adParam = adParam;
        initAdView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor a touch outside dismisses the dialog, so it closes only through
        // destroy or a direct dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Every dismiss path reaches this listener, so releasing the ad and reporting onClose
        // happen here rather than in destroy.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nativeAd.destroy();
                JniAdManager.onClose(adParam);
            }
        });

        // onCreate runs only when the dialog is first shown, so the show is reported then and not
        // at construction.
        JniAdManager.onShowSuccess(adParam);
    }

    public void initAdView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context context = getContext();

        // The width is a share of the full display: 95% in portrait, 70% in landscape. A 1080px
        // portrait screen gives a 1026px dialog.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // 对 Dialog 进行设置
        Window window = getWindow();
        // Clearing the decor padding lets the content fill the window width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        if (AppUtils.isScreenPortrait(context)) {
            lp.width = (int) (screenWidth * 0.95);
        } else {
            lp.width = (int) (screenWidth * 0.7);
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ly_NoAnimation_Dialog);

        // This container exists only as an inflate parent so the root gets
        // FrameLayout.LayoutParams. It is never shown, because the ad's rendered view becomes the
        // content.
        FrameLayout nativeAdContainer = new FrameLayout(context);
        FrameLayout nativeAdRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ly_native_interstitial, nativeAdContainer, false);
        // 根布局的特殊处理
        final FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) nativeAdRoot.getLayoutParams();
        nativeAdLayoutParams.gravity = Gravity.CENTER;
        nativeAdLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nativeAdRoot.setLayoutParams(nativeAdLayoutParams);

        TextView titleView = nativeAdRoot.findViewById(R.id.ly_native_interstitial_title);
        String title = nativeAd.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView descView = nativeAdRoot.findViewById(R.id.ly_native_interstitial_desc);
        String description = nativeAd.getDesc();
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        } else {
            descView.setVisibility(View.GONE);
        }

        ImageView iconView = nativeAdRoot.findViewById(R.id.ly_native_interstitial_icon);
        FrameLayout mediaContainer = nativeAdRoot.findViewById(R.id.ly_native_interstitial_media);
        FrameLayout logoContainer = nativeAdRoot.findViewById(R.id.ly_native_interstitial_logo);
        TextView actionText = nativeAdRoot.findViewById(R.id.ly_native_interstitial_tips);
        // Ad type code 2 selects the first label text. Any other type selects the second.
        if (nativeAd.getNativeAdType() == 2) {
            actionText.setText("点击下载");
        } else {
            actionText.setText("点击查看");
        }

        View closeView = nativeAdRoot.findViewById(R.id.ly_native_interstitial_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdRoot);
        List<View> actionViewList = new ArrayList<>();
        // Here the media container, not the label, is registered as the action view.
        actionViewList.add(mediaContainer);

        // The icon is registered only when an icon URL exists. Otherwise it is hidden.
        if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
            iconView.setVisibility(View.GONE);
        } else {
            nativeAd.registerIcon(iconView);
        }
        nativeAd.registerView(nativeAdRoot, logoContainer, mediaContainer, clickableViews, actionViewList);

        ViewGroup nativeAdView = (ViewGroup) nativeAd.render(context);
        mAdView = nativeAdView;
        setContentView(nativeAdView);
    }

    @Override
    public void show() {
        super.show();
    }

    public void destroy() {
        // The flag keeps dismiss from running twice. The ad is released by the dismiss listener,
        // not here.
        if (!mIsDestroyed) {
            mIsDestroyed = true;
            dismiss();
        }
    }
}
