/*
 * Exercises MainActivity's web discover page and its startup config loading under Robolectric.
 * Most tests drive the WebView's client and download listener through its shadow. Page finished
 * hides the progress bar, a main-frame error shows retry, retry reloads, and a second main-frame
 * error shows the maintenance notice. Downloads and back presses walk the web history. The last
 * test serves a config from the test server of M3uUtilsTest and waits for ApiConfig to hold its
 * site. saveScreenshot draws a view into a bitmap and writes it as a PNG under target;
 * LiveActivityTest calls it too.
 */
package com.github.tvbox.osc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.util.M3uUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher and saves a PNG of its window (the README's start command). */
    @Test
    public void launcherShowsDiscoverPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the clock 300 ms runs startup work posted with a delay before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("http://blog.example/", shadowOf(webView).getLastLoadedUrl());
        // A non-empty file shows the window was laid out and drew at a real size.
        assertTrue(saveScreenshot(activity.getWindow().getDecorView(), "main-activity.png").length() > 0);
    }

    @Test
    public void discoverPageLoadStatesRetryAndMaintenance() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client is called directly, since the shadow WebView loads nothing.
        client.onPageFinished(webView, "http://blog.example/");
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        };
        // A failed image or script leaves the page that loaded in place.
        client.onReceivedError(webView, request(false), error);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnRetry).getVisibility());

        // A main-frame error hides the page and offers retry.
        client.onReceivedError(webView, request(true), error);
        assertEquals(View.GONE, webView.getVisibility());
        View retry = activity.findViewById(R.id.btnRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // Retry reloads the WebView once rather than loading the URL anew.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A second main-frame failure after a retry swaps retry for the maintenance notice.
        client.onReceivedError(webView, request(true), error);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMaintenance).getVisibility());
    }

    @Test
    public void downloadAndBackWalkTheWebHistory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        web.getDownloadListener().onDownloadStart("http://blog.example/a.apk", "", "", "", 1);
        // With no history the download triggers no goBack.
        assertEquals(0, web.getGoBackInvocations());

        web.setCanGoBack(true);
        web.getDownloadListener().onDownloadStart("http://blog.example/a.apk", "", "", "", 1);
        activity.onBackPressed();
        // With history, the download and the back press each call goBack once, giving 2, and the
        // activity stays open.
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.onBackPressed();
        // With no history left, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherLoadsTheSelectedSubscriptionsConfig() throws Exception {
        M3uUtilsTest.PAGES.put("/config.json", "{\"sites\":[{\"key\":\"demo\",\"name\":\"Demo\",\"type\":1,\"api\":\"\"}],\"flags\":[\"qq\"]}");
        try {
            String url = M3uUtilsTest.serve() + "/config.json";
            // Adding it checked stores its URL as api_url, which the launcher loads at startup.
            SubscriptionManager.INSTANCE.addSubscription("默认", url, true);
            Robolectric.buildActivity(MainActivity.class).setup();
            // The config loads off the main thread; this waits up to 100 × 50 ms = 5 s for the
            // demo site.
            for (int i = 0; i < 100 && ApiConfig.get().getSource("demo") == null; i++) {
                Thread.sleep(50);
            }
            assertEquals("Demo", ApiConfig.get().getSource("demo").getName());
            assertEquals(Collections.singletonList("qq"), ApiConfig.get().getVipParseFlags());
        } finally {
            // In finally, so the server stops even when an assert fails.
            M3uUtilsTest.stop();
        }
    }

    /**
     * Only isForMainFrame drives the client's choice; the URL is the page for the main frame and
     * an image otherwise.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(mainFrame ? "http://blog.example/" : "http://blog.example/logo.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    static File saveScreenshot(View root, String name) throws Exception {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must exist or opening the stream
        // fails.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved: " + file.getAbsolutePath());
        return file;
    }
}
