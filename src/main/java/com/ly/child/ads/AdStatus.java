/*
 * Names the stages of an ad from init through loading, showing and closing.
 */
package com.ly.child.ads;

public enum AdStatus {
    Inited,
    Loading,
    LoadSuccess,
    LoadFail,
    Showing,
    ShowFail,
    ShowSuccess,
    Closing,
    Closed
}
