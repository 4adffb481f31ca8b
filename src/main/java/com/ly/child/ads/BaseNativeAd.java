/*
 * Base for native ads that stores the containers and views a caller hands over through
 * registerView and registerIcon, and lets subclasses fill the registered media container with
 * images loaded by Glide. Nothing here assigns mAdView, mLogoView or mMediaView, so their getters
 * return null unless a subclass sets them. registerView must run before either media helper,
 * because both read mMediaContainer's layout params. destroy empties and releases the root ad
 * view.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告基类
 */
public abstract class BaseNativeAd implements INativeAd {

    protected ViewGroup mAdView;
    protected FrameLayout mAdContainer;
    protected FrameLayout mLogoContainer;
    protected FrameLayout mMediaContainer;
    protected View mLogoView;
    protected View mMediaView;
    /**
     * Both lists are kept as the same objects the caller passed, not copies, so later changes by
     * the caller show through here.
     */
    protected List<View> mClickableViews;
    protected List<View> mActionViewList;

    protected View mVideoView;
    protected ImageView mSingleImageView;
    protected List<ImageView> mGroupImageViewList;
    protected ImageView mIconImageView;

    @Override
    public void registerView(FrameLayout adContainer, FrameLayout logoContainer, FrameLayout mediaContainer,
                             List<View> clickableViews, List<View> actionViewList) {
        mAdContainer = adContainer;
        mLogoContainer = logoContainer;
        mMediaContainer = mediaContainer;
        mClickableViews = clickableViews;
        mActionViewList = actionViewList;
    }

    @Override
    public void registerIcon(ImageView view) {
        this.mIconImageView = view;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public View getLogoView() {
        return mLogoView;
    }

    @Override
    public View getMediaView() {
        return mMediaView;
    }

    @Override
    public View getIconView() {
        return mIconImageView;
    }

    /**
     * No-op by default; subclasses override pause and resume when their ad needs it.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    @Override
    public void destroy() {
        if (mAdView != null) {
            // The field is cleared before the children are removed, so a second destroy call finds
            // null and does nothing; the root view itself stays in its parent.
            ViewGroup adView = mAdView;
            mAdView = null;
            adView.removeAllViews();
        }
    }

    /**
     * Builds one ImageView for getImageUrl. When the URL is null nothing is added, and the current
     * mSingleImageView field is returned, which is null unless an earlier call set it.
     */
    protected ImageView createSingleImageMedia(Context context) {
        ViewGroup.LayoutParams containerLayoutParams = mMediaContainer.getLayoutParams();
        String imgUrl = getImageUrl();
        if (imgUrl != null) {
            mSingleImageView = new ImageView(context);
            mSingleImageView.setAdjustViewBounds(true);
            mSingleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The image fills the container unless the container wraps its height; then the image
            // also wraps, and adjustViewBounds lets the image's own aspect ratio set that height.
            if (containerLayoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            mMediaContainer.addView(mSingleImageView, layoutParams);
            Glide.with(context).load(imgUrl).into(mSingleImageView);
        }
        return mSingleImageView;
    }

    /**
     * Lays out one ImageView per URL in a horizontal row; returns null for a null or empty list,
     * and each call replaces mGroupImageViewList.
     */
    protected LinearLayout createGroupImageMedia(Context context) {
        List<String> imgUrlList = getImageUrlList();
        if (imgUrlList != null && imgUrlList.size() > 0) {
            ViewGroup.LayoutParams containerLayoutParams = mMediaContainer.getLayoutParams();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (containerLayoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            mMediaContainer.addView(linearLayout, layoutParams);
            mGroupImageViewList = new ArrayList<>();
            for (int i = 0; i < imgUrlList.size(); i++) {
                String imgUrl = imgUrlList.get(i);
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (containerLayoutParams.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                    imageLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                }
                // Every image has weight 1 and the same width, so the row is split evenly: three
                // URLs give each image one third of the width.
                imageLayoutParams.weight = 1;
                linearLayout.addView(imageView, imageLayoutParams);
                Glide.with(context).load(imgUrl).into(imageView);
                mGroupImageViewList.add(imageView);
            }
            return linearLayout;
        }
        return null;
    }

}
