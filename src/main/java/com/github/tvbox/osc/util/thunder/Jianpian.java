package com.github.tvbox.osc.util.thunder;

import android.net.Uri;

// Jianpian links here: "tvbox-xg:" then the file's address, percent-encoded.
public class Jianpian {

    public static boolean isJpUrl(String url) {
        return url.startsWith("tvbox-xg:");
    }

    public static String JPUrlDec(String url) {
        return Uri.decode(url);
    }
}
