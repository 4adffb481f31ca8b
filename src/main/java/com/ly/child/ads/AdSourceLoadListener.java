/*
 * Told whether an ad network's source load succeeded or failed, with the error.
 */
package com.ly.child.ads;

public interface AdSourceLoadListener {
    void onLoadSuccess();

    void onLoadFail(AdError adError);
}
