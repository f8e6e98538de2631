package com.github.tvbox.osc.util.thunder;

import android.net.Uri;
import android.util.Base64;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Thunder links here: "tvbox-", an optional "tag:", then an http(s)/ftp address, plain or percent-encoded,
// or "thunder://" and the Base64 of "AA" + address + "ZZ".
public class Thunder {
    private static final Pattern ADDRESS = Pattern.compile("(https?|ftp)://\\S+");

    public interface ThunderCallback {
        void status(int code, String info);

        void list(Map<Integer, String> urlMap);

        void play(String url);
    }

    /**
     * Reports the link's address through callback.play; false when the link carries none.
     */
    public static boolean play(String url, ThunderCallback callback) {
        int thunder = url.indexOf("thunder://");
        if (thunder >= 0) {
            String decoded = new String(Base64.decode(url.substring(thunder + 10), Base64.DEFAULT));
            url = decoded.startsWith("AA") && decoded.endsWith("ZZ") ? decoded.substring(2, decoded.length() - 2) : decoded;
        }
        Matcher matcher = ADDRESS.matcher(url.contains("://") ? url : Uri.decode(url));
        if (!matcher.find()) {
            return false;
        }
        callback.play(matcher.group());
        return true;
    }
}
