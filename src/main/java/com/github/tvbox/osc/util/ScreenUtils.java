/*
 * Computes the physical screen diagonal from the display's real pixel size and its dpi.
 */
package com.github.tvbox.osc.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * The screen diagonal in inches.
     */
    public static double getSqrt(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Example: 1920 px at 160 dpi is 12 in and 1080 px is 6.75 in, giving a diagonal of about
        // 13.77 in.
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
