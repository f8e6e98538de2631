/*
 * Tests the M3U playlist helpers against a small HTTP server on a free loopback port that serves
 * whatever bodies tests place in PAGES. fetchAndConvert is expected to turn an M3U answer into the
 * grouped text list, a line ending in #genre# for each group followed by name,url lines, and to
 * give null for any other answer.
 */
package com.github.tvbox.osc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class M3uUtilsTest {
    /**
     * Shared and never cleared, so a path put by one test stays served for later ones.
     */
    public static final Map<String, String> PAGES = new HashMap<>();
    static HttpServer server;

    /** Serves PAGES on 127.0.0.1; other paths answer 404. Returns the base URL. */
    public static String serve() throws Exception {
        // The server starts once and any test can call serve for the base URL; stop resets the
        // field so a later run builds a new one.
        if (server == null) {
            // Port 0 lets the system pick a free port, read back from getAddress below.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String page = PAGES.get(ex.getRequestURI().getPath());
                byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
                // Length -1 tells HttpServer that no body follows, as for a 404 or an empty page.
                ex.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @BeforeClass
    public static void start() throws Exception {
        serve();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
        server = null;
    }

    @Test
    public void fetchAndConvertGroupsChannelsInFirstSeenOrder() throws Exception {
        // The body opens with a byte order mark before #EXTM3U.
        PAGES.put("/a.m3u", "\ufeff#EXTM3U x-tvg-url=\"e\"\n"
                + "#EXTINF:-1 tvg-name=\"T1\" group-title=\"News,HD\",CCTV 1\nhttp://h/1.m3u8\n"
                + "#EXTINF:-1 tvg-name=\"T2\",\nhttp://h/2.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sport\"\n#EXTVLCOPT:x\nhttp://h/live/3.ts?k=1\n"
                + "#EXTINF:-1 group-title=\"News,HD\",N2\nhttp://h/4\n");
        // Groups appear in the order first seen. A channel without group-title goes to the default
        // group; an empty or missing title falls back to tvg-name, then to the url's last path
        // segment without its query; the #EXTVLCOPT line is skipped.
        assertEquals("News,HD,#genre#\nCCTV 1,http://h/1.m3u8\nN2,http://h/4\n"
                + "未分组,#genre#\nT2,http://h/2.m3u8\n"
                + "Sport,#genre#\n3.ts,http://h/live/3.ts?k=1\n", M3uUtils.fetchAndConvert(serve() + "/a.m3u"));
    }

    @Test
    public void nonM3uAndErrorAnswersGiveNull() throws Exception {
        PAGES.put("/t.txt", "G,#genre#\nA,http://h/a\n");
        // A text list is not M3U and gives null; a 404 also gives null.
        assertNull(M3uUtils.fetchAndConvert(serve() + "/t.txt"));
        assertNull(M3uUtils.fetchAndConvert(serve() + "/missing.m3u"));
    }

    @Test
    public void extinfWithoutHeaderCountsOnlyInFirst50Lines() {
        String pad = "x\n".repeat(49);
        assertTrue(M3uUtils.isM3u(pad + "#EXTINF:-1,A\nhttp://h/a"));
        assertFalse(M3uUtils.isM3u(pad + "x\n#EXTINF:-1,A\nhttp://h/a"));
    }

    @Test
    public void plainUrlListIsNamedFromUrls() throws Exception {
        // Bare urls are named from the last path segment without query, a url ending in a slash
        // keeps the whole url as its name, and the blank line adds nothing.
        assertEquals("未分组,#genre#\nb.m3u8,http://h/a/b.m3u8?t=1\nhttp://h/,http://h/\n",
                M3uUtils.toTxt(M3uUtils.parseM3u("#EXTM3U\nhttp://h/a/b.m3u8?t=1\n\nhttp://h/\n")));
    }
}
