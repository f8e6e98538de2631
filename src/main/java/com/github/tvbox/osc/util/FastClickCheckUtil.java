package com.github.tvbox.osc.util;

import android.view.View;

/**
 * Disables a clicked view for a moment so a double tap is taken once.
 */
public class FastClickCheckUtil {

    public static void check(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
    }
}
