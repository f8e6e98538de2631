/*
 * Converts M3U playlist text into a grouped "name,url" text with "#genre#" section headers.
 * fetchAndConvert downloads the playlist with one shared OkHttp client and checks it with isM3u.
 * It then hands the body to parseM3u, which pairs the latest #EXTINF line with the next
 * non-comment line and names bare URLs through guessName. toTxt groups the resulting channels by
 * trimmed group title in first-seen order. A failed request, an absent body or non-M3U content
 * yields null instead of text.
 */
package com.github.tvbox.osc.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把 .m3u 内容转成 "#genre#" 约定的 .txt（按分组生成 #genre# 区块）。
 */
public class M3uUtils {

    public static class Channel {
        public String name;
        public String url;
        public String group = "";
        public String logo = "";
        public String tvgId = "";
        public String tvgName = "";

        public Channel(String n, String u) {
            name = n;
            url = u;
        }
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Captures key="value" pairs whose keys are word characters or hyphens and whose values hold
     * no double quote; for tvg-name="News 1", group 1 is tvg-name and group 2 is News 1.
     */
    private static final Pattern ATTR_REGEX = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");

    /**
     * 拉取 m3u/m3u8 URL，解析并生成 txt 内容；请求失败或不是合法 m3u 则返回 null。
     */
    public static String fetchAndConvert(String url) throws IOException {
        Request req = new Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0")
                .build();
        try (Response resp = CLIENT.newCall(req).execute()) {
            if (!resp.isSuccessful()) {
                return null;
            }
            ResponseBody body = resp.body();
            if (body == null) {
                return null;
            }
            String content = body.string();
            if (!isM3u(content)) {
                return null;
            }
            List<Channel> channels = parseM3u(content);
            return toTxt(channels);
        }
    }

    public static boolean isM3u(String content) {
        if (content == null) {
            return false;
        }
        if (content.trim().isEmpty()) {
            return false;
        }
        // The byte-order mark is removed before trimming because trim only strips characters up to
        // U+0020, so a leading U+FEFF would otherwise hide the header.
        String first = content;
        if (first.startsWith("\ufeff")) {
            first = first.substring(1);
        }
        first = first.trim();
        if (first.regionMatches(true, 0, "#EXTM3U", 0, "#EXTM3U".length())) {
            return true;
        }
        // 兼容：只要前 50 行里出现 #EXTINF，也按 m3u 处理
        try (BufferedReader reader = new BufferedReader(new StringReader(first))) {
            String line;
            int n = 0;
            // The counter is tested after readLine succeeds, so at most 50 lines are checked for
            // #EXTINF.
            while ((line = reader.readLine()) != null && n++ < 50) {
                if (line.trim().startsWith("#EXTINF")) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * 解析一个常见的 #EXTINF m3u 播放列表。
     */
    public static List<Channel> parseM3u(String content) throws IOException {
        List<Channel> out = new ArrayList<>();
        if (content.startsWith("\ufeff")) {
            content = content.substring(1);
        }
        try (BufferedReader reader = new BufferedReader(new StringReader(content))) {
            // Holds the most recent #EXTINF line until a URL line consumes it; a second #EXTINF
            // before any URL replaces the first, and a trailing #EXTINF with no URL is dropped.
            String pending = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty()) {
                    continue;
                }
                if (trimmed.startsWith("#EXTINF")) {
                    pending = trimmed;
                    continue;
                }
                if (trimmed.startsWith("#")) {
                    // 其他 # 开头的行（#EXTM3U 等），跳过
                    continue;
                }
                String streamUrl = trimmed;
                if (pending != null) {
                    out.add(parseExtinf(pending, streamUrl));
                    pending = null;
                } else {
                    // 纯 URL 列表
                    out.add(new Channel(guessName(streamUrl), streamUrl));
                }
            }
        }
        return out;
    }

    private static Channel parseExtinf(String extinf, String url) {
        // Searching from the last double quote keeps commas inside quoted attributes from
        // splitting the line: in #EXTINF:-1 group-title="A,B",News the comma after the closing
        // quote is chosen, giving the name News. With no quote, -1 is clamped to 0, so the first
        // comma is used.
        int firstComma = extinf.indexOf(',', Math.max(extinf.lastIndexOf('"'), 0));
        String metaPart = firstComma >= 0 ? extinf.substring(0, firstComma) : extinf;
        String namePart = firstComma >= 0 ? extinf.substring(firstComma + 1).trim() : "";

        String attrTvgName = getAttr(metaPart, "tvg-name");
        Channel c = new Channel(null, url);
        c.group = getAttr(metaPart, "group-title");
        c.logo = getAttr(metaPart, "tvg-logo");
        c.tvgId = getAttr(metaPart, "tvg-id");
        c.tvgName = attrTvgName;
        // The name comes from the text after the comma, then from tvg-name, then from the URL.
        if (!namePart.isEmpty()) {
            c.name = namePart;
        } else if (!attrTvgName.isEmpty()) {
            c.name = attrTvgName;
        } else {
            c.name = guessName(url);
        }
        return c;
    }

    private static String getAttr(String s, String key) {
        Matcher m = ATTR_REGEX.matcher(s);
        while (m.find()) {
            // Keys are compared case-insensitively and the first match wins; a missing key gives
            // an empty string, so Channel fields stay non-null.
            if (m.group(1).equalsIgnoreCase(key)) {
                return m.group(2) != null ? m.group(2) : "";
            }
        }
        return "";
    }

    private static String guessName(String url) {
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int idx = s.lastIndexOf('/');
        if (idx >= 0) {
            s = s.substring(idx + 1);
        }
        if (s.isEmpty()) {
            return url;
        }
        return s;
    }

    /**
     * 转成 txt 格式：按 group 分段，每段 "分组,#genre#"，每行 "频道,播放URL"
     */
    public static String toTxt(List<Channel> channels) {
        StringBuilder sb = new StringBuilder();
        // The LinkedHashMap keeps groups in first-seen order, and channels keep input order within
        // each group; a null or blank group falls under "未分组".
        Map<String, List<Channel>> groups = new LinkedHashMap<>();
        for (Channel ch : channels) {
            String g = (ch.group != null && !ch.group.trim().isEmpty()) ? ch.group.trim() : "未分组";
            List<Channel> list = groups.get(g);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(g, list);
            }
            list.add(ch);
        }
        for (Map.Entry<String, List<Channel>> e : groups.entrySet()) {
            sb.append(e.getKey()).append(",#genre#\n");
            for (Channel ch : e.getValue()) {
                sb.append(ch.name).append(',').append(ch.url).append('\n');
            }
        }
        return sb.toString();
    }
}
