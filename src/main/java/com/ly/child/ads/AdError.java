package com.ly.child.ads;

/**
 * An ad failure: the SDK's own code and message, and those of the ad network when it gave them.
 */
public class AdError {
    private final int code;
    private final String msg;
    /**
     * Kept as a String, unlike code, so a network's code is stored as given.
     */
    private final String sdkCode;
    private final String sdkMsg;

    /**
     * The network code and message are null when only the SDK's own code applies.
     */
    public AdError(int code, String msg) {
        this(code, msg, null, null);
    }

    public AdError(int code, String msg, String sdkCode, String sdkMsg) {
        this.code = code;
        this.msg = msg;
        this.sdkCode = sdkCode;
        this.sdkMsg = sdkMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getSdkMsg() {
        return sdkMsg;
    }
}
