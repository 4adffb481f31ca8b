/*
 * Declares what a native ad object offers its host: registering the host's container, logo, media
 * and clickable views, lifecycle calls (resume, pause, destroy), rendering into a context, and
 * getters for the ad's title, description, icon, images, video size and media type.
 */
package com.garvirex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public interface NativeAd {
    // 注册视图
    void registerView(FrameLayout adContainer, FrameLayout logoContainer, FrameLayout mediaContainer, List<View> clickableViews, List<View> actionViewList);
    void resume();
    void pause();
    /**
     * destroy the native ad.
     */
    void destroy();
    View getAdView();
    int getNativeAdType();
    View render(Context context);
    String getIconUrl();
    void registerIcon(ImageView iconView);
    View getIconView();
    String getTitle();
    int getImageWidth();
    int getImageHeight();
    String getDesc();
    int getMediaType();
    int getVideoWidth();
    int getVideoHeight();
    List<String> getImageUrlList();
    String getImageUrl();
    View getMediaView();
    View getLogoView();
}
