package com.ly.plugins.aa;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ly.child.ads.BaseNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in native ad of the Aa network, built from its placement id: a placement id starting with
 * "group" has three images (media type 2), "video" a video (3), "text" no media (0), any other one
 * image (1); one containing "app" advertises an app download (ad type 2). Its image addresses are
 * under the reserved .invalid domain, so nothing is fetched.
 */
public class AaNativeAd extends BaseNativeAd {
    private final String mPlacementId;

    AaNativeAd(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public String getTitle() {
        return "Aa " + mPlacementId;
    }

    @Override
    public String getDesc() {
        return "Native ad of placement " + mPlacementId;
    }

    @Override
    public int getNativeAdType() {
        return mPlacementId.contains("app") ? 2 : 1;
    }

    @Override
    public int getMediaType() {
        if (mPlacementId.startsWith("group")) {
            return 2;
        } else if (mPlacementId.startsWith("video")) {
            return 3;
        } else if (mPlacementId.startsWith("text")) {
            return 0;
        }
        return 1;
    }

    @Override
    public String getIconUrl() {
        return "https://aa.invalid/" + mPlacementId + "/icon.png";
    }

    @Override
    public String getImageUrl() {
        return getMediaType() == 0 ? null : "https://aa.invalid/" + mPlacementId + "/image.png";
    }

    @Override
    public List<String> getImageUrlList() {
        List<String> imageUrlList = new ArrayList<>();
        for (int i = 1; getMediaType() == 2 && i <= 3; i++) {
            imageUrlList.add("https://aa.invalid/" + mPlacementId + "/image" + i + ".png");
        }
        return imageUrlList;
    }

    @Override
    public int getImageWidth() {
        return 1280;
    }

    @Override
    public int getImageHeight() {
        return 720;
    }

    @Override
    public int getVideoWidth() {
        return getMediaType() == 3 ? 1280 : 0;
    }

    @Override
    public int getVideoHeight() {
        return getMediaType() == 3 ? 720 : 0;
    }

    /**
     * Fills the registered views and returns the registered container.
     */
    @Override
    public View render(Context context) {
        if (null != mMediaContainer) {
            if (getMediaType() == 2) {
                createGroupImageMedia(context);
            } else {
                mMediaView = createSingleImageMedia(context);
            }
        }
        if (null != mIconImageView) {
            Glide.with(context).load(getIconUrl()).placeholder(mIconImageView.getDrawable()).into(mIconImageView);
        }
        mAdView = mAdContainer;
        return mAdView;
    }
}
