/*
 * String constants naming each ad format; native express ads use the value "express", and every
 * other value matches its format name.
 */
package com.ly.core.ads;

public class AdDef {
    public static final String AdType_Splash = "splash";
    public static final String AdType_Interstitial = "interstitial";
    public static final String AdType_Banner = "banner";
    public static final String AdType_NativeExpress = "express";
    public static final String AdType_Native = "native";
    public static final String AdType_Video = "video";
}
