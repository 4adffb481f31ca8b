/*
 * Reports portrait for every orientation other than landscape, including undefined or square.
 */
package com.ly.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public class AppUtils {
    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
