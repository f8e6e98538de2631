package com.github.tvbox.osc.util;

import com.github.tvbox.osc.bean.VodInfo;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Utils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The body of a GET as text; a failed request or a non-2xx answer throws IOException.
     */
    public static String fetch(String url) throws IOException {
        try (Response resp = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!resp.isSuccessful() || resp.body() == null) {
                throw new IOException("Request failed: " + resp.code() + " " + url);
            }
            return resp.body().string();
        }
    }

    /**
     * Columns of the episode grid: the longer the longest name, the fewer columns.
     */
    public static int getSeriesSpanCount(List<VodInfo.VodSeries> list) {
        int maxLength = 0;
        for (VodInfo.VodSeries series : list) {
            maxLength = Math.max(maxLength, series.name.length());
        }
        if (maxLength <= 3) return 6;
        if (maxLength <= 6) return 4;
        if (maxLength <= 10) return 3;
        return maxLength <= 16 ? 2 : 1;
    }
}
