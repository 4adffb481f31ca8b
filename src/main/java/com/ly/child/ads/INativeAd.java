/*
 * Native ad contract that extends the bridge's IAdsApi.INativeAd with rendering, registration of
 * container and clickable views, and getters for ad text, type, image and video sizes and the
 * views built for display. BaseNativeAd fills in the view registration, view getters and lifecycle
 * methods.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvirex.bridge.IAdsApi;

import java.util.List;

/**
 * 广告渲染接口
 */
public interface INativeAd extends IAdsApi.INativeAd {

    /**
     * 广告渲染的方法
     */
    View render(Context context);

    /**
     * 注册点击VIEW
     */
    void registerView(FrameLayout adContainer, FrameLayout logoContainer, FrameLayout mediaContainer, List<View> clickableViews, List<View> actionViewList);

    /**
     * In BaseNativeAd the given view is stored and later returned by getIconView.
     */
    void registerIcon(ImageView iconImageView);

    String getTitle();

    String getDesc();

    int getNativeAdType();

    int getMediaType();

    /**
     * BaseNativeAd treats a null result as no single image and adds no view.
     */
    String getImageUrl();

    List<String> getImageUrlList();

    String getIconUrl();

    /**
     * 获取返回图片的宽
     */
    int getImageWidth();

    /**
     * 获取返回图片的高
     */
    int getImageHeight();

    /**
     * 获取视频宽
     */
    int getVideoWidth();

    /**
     * 获取视频高
     */
    int getVideoHeight();

    /*
     *
     * 获取展示的VIEW
     * */
    View getAdView();

    /*
     *
     * 获取Logo的VIEW
     * */
    View getLogoView();

    /*
     *
     * 获取媒体VIEW
     * */
    View getMediaView();

    /*
     *
     * 获取图标VIEW
     * */
    View getIconView();

    /**
     * 暂停
     */
    void pause();

    /**
     * 继续
     */
    void resume();

    /**
     * 销毁
     */
    void destroy();

}
