/*
 * Tests the video parser WebView by feeding its WebViewClient fake requests. The LastClient shadow
 * keeps the client the parser sets, and request wraps a url and a header map in a
 * WebResourceRequest proxy. Each test starts parsing one page in start, records callback calls as
 * strings in events, and steps the main looper to deliver them or to run past the 30-second
 * timeout.
 */
package com.github.tvbox.osc.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoParserWebViewTest.LastClient.class)
public class VideoParserWebViewTest {
    /** Keeps the client of the last WebView made, since the parser's WebView is private. */
    @Implements(WebView.class)
    public static class LastClient extends ShadowWebView {
        /**
         * Static, so it holds the client of the most recent WebView in the JVM; the sheet tests
         * read it through request as well.
         */
        public static WebViewClient client;

        @Implementation
        @Override
        protected void setWebViewClient(WebViewClient c) {
            client = c;
            // Calling super keeps ShadowWebView's own record of the client.
            super.setWebViewClient(c);
        }
    }

    public static WebResourceResponse request(String url, Map<String, String> headers) {
        // The proxy answers getUrl with the parsed url and any other method with the headers map,
        // so getRequestHeaders yields the map; the WebView argument passed is null.
        return LastClient.client.shouldInterceptRequest(null, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class[]{WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : headers));
    }

    private final List<String> events = new ArrayList<>();
    private VideoParserWebView parser;

    @Before
    public void start() {
        parser = new VideoParserWebView(RuntimeEnvironment.getApplication()).setCallback(new VideoParserWebView.VideoParserCallback() {
            public void onVideoFound(String url, HashMap<String, String> headers) {
                // TreeMap sorts the headers by key, so the recorded string compares in a fixed
                // order.
                events.add(url + " " + new TreeMap<>(headers));
            }

            public void onError(String error) {
                events.add("error");
            }

            public void onPageFinished(String url) {
            }
        });
        parser.parseVideo("http://127.0.0.1/play.html");
        // Idling lets main-thread work started by parseVideo run before each test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstVideoWinsOnceAndStopLeavesNoCallback() {
        Map<String, String> h = new HashMap<>();
        h.put("User-Agent", "UA");
        h.put("Referer", "http://127.0.0.1/");
        h.put("Origin", "http://127.0.0.1");
        h.put("Accept", "*/*");
        request("http://127.0.0.1/v/1.m3u8?t=1", h);
        request("http://127.0.0.1/v/2.mp4", h);
        shadowOf(Looper.getMainLooper()).idle();
        // The third request comes after stop(false) and must not be reported.
        parser.stop(false);
        request("http://127.0.0.1/v/3.mp4", h);
        // Idling 31 seconds passes the 30-second mark too, so a stopped parser must report neither
        // a video nor an error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Only the first video is reported, query kept, and of its headers Origin, Referer and
        // User-Agent are passed on while Accept is dropped.
        assertEquals(List.of("http://127.0.0.1/v/1.m3u8?t=1 {Origin=http://127.0.0.1, Referer=http://127.0.0.1/, User-Agent=UA}"), events);
    }

    @Test
    public void faviconAndAdsAreAnsweredEmptyLocally() throws Exception {
        WebResourceResponse favicon = request("http://127.0.0.1/favicon.ico", null);
        assertEquals("image/x-icon", favicon.getMimeType());
        assertNull(favicon.getData());
        // An ads path is also answered with an empty response, while ordinary scripts get null, so
        // the WebView loads them itself.
        assertNull(request("http://127.0.0.1/ads/banner.js", null).getData());
        assertNull(request("http://127.0.0.1/page.js", null));
        assertNull(request("http://127.0.0.1/static/loader.js", null));
        // None of these requests counts as a video.
        assertEquals(List.of(), events);
    }

    @Test
    public void noVideoIn30sEndsInError() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(List.of(), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds cross the 30-second mark, and a single error arrives.
        assertEquals(List.of("error"), events);
    }
}
