/*
 * Reads a whole HTTP GET body into memory and decodes it as UTF-8, with a 5 s connect timeout and
 * a 10 s read timeout.
 */
package com.nordero.dlnasdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Returns the body as UTF-8 text. A failed request or a non-2xx answer throws IOException.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Checking the status before reading means an error page is never returned as a body.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decoding once, after all bytes are in, keeps a multi-byte character split across two
            // chunks intact.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
