/*
 * Saves subtitle text size and time delay in Hawk storage. When no size has been saved, the size
 * defaults to one chosen from ScreenUtils.getSqrt.
 */
package com.github.tvbox.osc.util;

import android.app.Activity;

import com.orhanobut.hawk.Hawk;

/**
 * 字幕大小与延迟的存储。
 */
public class SubtitleHelper {

    /**
     * Maps the getSqrt value to a size: above 7 up to 13 gives 24, above 13 up to 50 gives 36,
     * above 50 gives 46, otherwise 16; for example 10 gives 24.
     */
    public static int getSubtitleTextAutoSize(Activity context) {
        double sqrt = ScreenUtils.getSqrt(context);
        if (sqrt > 7 && sqrt <= 13) {
            return 24;
        }
        if (sqrt > 13 && sqrt <= 50) {
            return 36;
        }
        if (sqrt > 50) {
            return 46;
        }
        return 16;
    }

    public static int getTextSize(Activity context) {
        // The default is computed on every call, even when a saved size exists.
        return Hawk.get("subtitle_text_size", getSubtitleTextAutoSize(context));
    }

    public static void setTextSize(int size) {
        Hawk.put("subtitle_text_size", size);
    }

    public static int getTimeDelay() {
        return Hawk.get("subtitle_time_delay", 0);
    }

    public static void setTimeDelay(int delay) {
        Hawk.put("subtitle_time_delay", delay);
    }
}
