/*
 * Builds a banner anchored to the bottom of a caller-supplied container from a native ad's title,
 * description, icon and action image. It registers those views with the ad, then adds the view
 * that the ad renders. show has to run before destroy, because destroy reads the view that show
 * stores. The close view calls destroy, which removes the view, releases the ad and reports the
 * close, and then asks the ad manager to close the ad for the same parameters.
 */
package com.ly.core.ads;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.utils.AppUtils;
import com.garvirex.framework.R;

import java.util.ArrayList;
import java.util.List;

public class NativeBanner {

    private INativeAd nativeAd;

    private AdParamImpl adParam;

    private View mAdView;

    private boolean mIsDestroyed = false;

    /**
     * Only the ad and its parameters are kept. Nothing is built or drawn until show runs.
     */
    public NativeBanner(Context context, INativeAd nativeAd, AdParamImpl param) {
        this.nativeAd = nativeAd;
        this.adParam = param;
    }

    public void show(final Context context, final FrameLayout nativeAdContainer) {
        // The width comes from the system display metrics, so it is the whole screen and not the
        // container. For example, a 2400px-wide landscape screen gives a banner 1680px wide.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The container is passed as parent without attaching, so the root gets
        // FrameLayout.LayoutParams, which the cast below relies on.
        final FrameLayout nativeAdRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ly_native_banner, nativeAdContainer, false);
        // 根布局的特殊处理
        final FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) nativeAdRoot.getLayoutParams();
        nativeAdLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (AppUtils.isScreenPortrait(context)) {
            nativeAdLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            nativeAdLayoutParams.width = (int) (screenWidth * 0.7);
        }
        nativeAdRoot.setLayoutParams(nativeAdLayoutParams);

        TextView titleView = nativeAdRoot.findViewById(R.id.ly_native_banner_title);
        String title = nativeAd.getTitle();
        // A null or empty title hides its view instead of leaving a blank line. The description is
        // handled the same way.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView descView = nativeAdRoot.findViewById(R.id.ly_native_banner_desc);
        String description = nativeAd.getDesc();
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        } else {
            descView.setVisibility(View.GONE);
        }

        ImageView iconView = nativeAdRoot.findViewById(R.id.ly_native_banner_icon);
        FrameLayout logoContainer = nativeAdRoot.findViewById(R.id.ly_native_banner_logo);
        ImageView actionBtn = nativeAdRoot.findViewById(R.id.ly_native_banner_action);
        // Ad type code 2 loads the install button image. Every other type loads the detail image.
        if (nativeAd.getNativeAdType() == 2) {
            Glide.with(context).load(R.drawable.ly_banner_install_btn).into(actionBtn);
        } else {
            Glide.with(context).load(R.drawable.ly_banner_detail_btn).into(actionBtn);
        }

        View closeView = nativeAdRoot.findViewById(R.id.ly_native_banner_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy runs first, so the view is gone and onClose is reported before the
                // manager closes the ad.
                destroy();
                AdManager.getInstance().closeAd(adParam);
            }
        });

        // The whole root is registered as clickable and the action button as an action view. Media
        // is passed as null because the banner has no media container.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdRoot);
        List<View> actionViewList = new ArrayList<>();
        actionViewList.add(actionBtn);

        // The icon is handed to the ad only when an icon URL exists. Otherwise it is hidden.
        if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
            iconView.setVisibility(View.GONE);
        } else {
            nativeAd.registerIcon(iconView);
        }
        nativeAd.registerView(nativeAdRoot, logoContainer, null, clickableViews, actionViewList);

        // The view the ad renders is what gets added and later removed. The root's adjusted layout
        // params are reused, so the bottom gravity and the width still apply.
        ViewGroup nativeAdView = (ViewGroup) nativeAd.render(context);
        mAdView = nativeAdView;
        nativeAdContainer.addView(nativeAdView, nativeAdLayoutParams);

        JniAdManager.onShowSuccess(adParam);
    }

    public void destroy() {
        // The flag makes repeated calls do nothing, so the view is removed, the ad released and
        // onClose reported at most once.
        if (!mIsDestroyed) {
            mIsDestroyed = true;
            ViewGroup adContainer = (ViewGroup) mAdView.getParent();
            if (adContainer != null) {
                adContainer.removeView(mAdView);
            }
            nativeAd.destroy();
            JniAdManager.onClose(adParam);
        }
    }

}
