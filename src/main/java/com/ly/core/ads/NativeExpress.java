/*
 * Lays out a native ad at a caller-given width and offset, with title, description, media and an
 * action button, inside this FrameLayout. The view the ad renders is added as a child. render
 * records the requested height. onSizeChanged later uses that height as a limit and scales the
 * whole layout down when its real height is larger. destroy detaches this layout from its parent
 * once, releases the ad and reports the close.
 */
package com.ly.core.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.garvirex.framework.R;

import java.util.ArrayList;
import java.util.List;

public class NativeExpress extends FrameLayout {

    private INativeAd nativeAd;

    private AdParamImpl adParam;

    private View mAdView;

    private boolean mIsDestroyed = false;

    public NativeExpress(Context context, INativeAd nativeAd, AdParamImpl adParam) {
        super(context);
        this.nativeAd = nativeAd;
        this.adParam = adParam;
    }

    private int expressViewWidth;
    private int expressViewHeight;

    /**
     * The width is fixed and the layout height wraps its content. The height argument is not
     * applied to the layout itself and only serves as the height limit in onSizeChanged.
     */
    public void render(Context context, int width, int height, int marginStart, int marginTop) {
        // 根布局的特殊处理
        expressViewWidth = width;
        expressViewHeight = height;
        LayoutParams viewLayoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewLayoutParams.setMargins(marginStart, marginTop, 0, 0);
        setLayoutParams(viewLayoutParams);

        // The layout is inflated against this view without attaching, so the root gets
        // FrameLayout.LayoutParams for the cast below.
        final FrameLayout nativeAdRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ly_express, this, false);
        final FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) nativeAdRoot.getLayoutParams();
        nativeAdLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        nativeAdLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nativeAdRoot.setLayoutParams(nativeAdLayoutParams);

        TextView title = nativeAdRoot.findViewById(R.id.ly_express_title);
        title.setText(nativeAd.getTitle());

        TextView desc = nativeAdRoot.findViewById(R.id.ly_express_desc);
        desc.setText(nativeAd.getDesc());

        FrameLayout mediaContainer = nativeAdRoot.findViewById(R.id.ly_express_media);
        FrameLayout logoContainer = nativeAdRoot.findViewById(R.id.ly_express_logo);
        actionBtn = nativeAdRoot.findViewById(R.id.ly_express_action);
        final ViewGroup.LayoutParams actionBtnLayoutParams = actionBtn.getLayoutParams();
        // The action button is 45% of the requested width, so a width of 600 gives a 270px button.
        actionBtnLayoutParams.width = (int) (width * 0.45F);
        actionBtnLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Ad type code 2 shows the download image. Any other type shows the detail image.
        if (nativeAd.getNativeAdType() == 2) {
            actionBtn.setImageResource(R.drawable.ly_express_download);
        } else {
            actionBtn.setImageResource(R.drawable.ly_express_detail);
        }

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdRoot);
        List<View> actionViewList = new ArrayList<>();
        actionViewList.add(actionBtn);
        // The root, the logo container, the media container, the whole root as clickable and the
        // button as action view are all handed to the ad before render.
        nativeAd.registerView(nativeAdRoot, logoContainer, mediaContainer, clickableViews, actionViewList);

        ViewGroup nativeAdView = (ViewGroup) nativeAd.render(context);
        mAdView = nativeAdView;
        addView(nativeAdView);
    }

    public void destroy() {
        if (!mIsDestroyed) {
            mIsDestroyed = true;
            // This layout removes itself, not just the ad view, from its parent.
            ViewGroup adContainer = (ViewGroup) getParent();
            if (adContainer != null) {
                adContainer.removeView(this);
            }
            nativeAd.destroy();
            JniAdManager.onClose(adParam);
        }
    }

    private ImageView actionBtn;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This only shrinks the layout, and only once a real size is known. Example: a limit of
        // 300 with w=600 and h=400 gives newW=300*600/400=450, so both scales are 0.75 and the
        // aspect ratio is kept. The layout size stays the same and only the drawing is scaled.
        if (w > 0 && h > 0 && expressViewHeight < h) {
            int newH = expressViewHeight;
            int newW = newH * w / h;
            setScaleX(newW / (float) w);
            setScaleY(newH / (float) h);
        }
    }
}
