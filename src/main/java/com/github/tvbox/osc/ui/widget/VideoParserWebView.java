/*
 * Loads a page in an off-screen WebView and watches every resource request it makes, reporting the
 * first one whose URL looks like a video file together with the headers it was requested with.
 * parseVideo, stop and the timeout run as tasks on the main looper, while shouldInterceptRequest
 * runs on a WebView worker thread. That is why the state flags are volatile and the found-URL list
 * and header map are guarded by locking foundVideoUrls. A parse resets state, creates the WebView
 * on first use, arms a 30-second timeout and loads the URL. It ends when a video is reported, an
 * error or timeout fires, or stop runs, and each of these clears mIsParsing so that later page
 * events are ignored.
 */
package com.github.tvbox.osc.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 独立的视频解析WebView组件
 * 封装解析、缓存和UI逻辑
 */
public class VideoParserWebView {
    private static final String TAG = "VideoParserWebView";
    /**
     * 30 * 1000 milliseconds, the delay given to postDelayed in startTimeoutCheck.
     */
    private static final long TIMEOUT_DURATION = 30 * 1000; // 30秒超时
    
    /**
     * The application context is kept instead of the one passed in, so the WebView built from it
     * does not hold a reference to a caller's Activity.
     */
    private final Context mContext;
    /**
     * Bound to the main looper; every WebView call and every callback goes through it, because a
     * WebView must be used from the UI thread.
     */
    private final Handler mMainHandler;
    private WebView mWebView;
    private VideoParserCallback mCallback;
    
    // 解析状态
    private volatile boolean mIsTimeout = false;
    /**
     * Written on the main thread but read in checkVideoUrl on the WebView's request thread, hence
     * volatile.
     */
    private volatile boolean mHasFoundVideo = false;
    private volatile boolean mIsParsing = false;
    
    // 配置
    private String mUserAgent;
    /**
     * Sent only with the top-level loadUrl; when null, the plain loadUrl overload is used.
     */
    private HashMap<String, String> mHeaders;
    private boolean mDebugMode = false;
    
    // 超时检测
    private Runnable mTimeoutRunnable;
    
    // 视频链接缓存
    private final Map<String, Boolean> loadedUrls = new HashMap<>();
    /**
     * Detected video URLs in arrival order, without duplicates; it and foundVideoHeaders are only
     * changed while holding this list's monitor.
     */
    private final LinkedList<String> foundVideoUrls = new LinkedList<>();
    /**
     * Maps each detected URL to the user-agent, referer and origin headers copied from its
     * request.
     */
    private final HashMap<String, HashMap<String, String>> foundVideoHeaders = new HashMap<>();
    /**
     * Counts the distinct video URLs seen in the current parse. Only the step from 0 to 1 triggers
     * a report, so later matches are stored but never reported until resetState sets it back to 0.
     */
    private final AtomicInteger foundCount = new AtomicInteger(0);
    
    /**
     * Every method here is called on the main thread, through the handler or from
     * WebViewClient.onPageFinished.
     */
    public interface VideoParserCallback {
        void onVideoFound(String url, HashMap<String, String> headers);
        void onError(String error);
        void onPageFinished(String url);
    }
    
    public VideoParserWebView(Context context) {
        mContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
        // Created once, so removeCallbacks in cancelTimeoutCheck can find the same instance that
        // postDelayed queued.
        mTimeoutRunnable = this::handleTimeout;
    }
    
    /**
     * Each setter returns this so calls can be chained.
     */
    public VideoParserWebView setCallback(VideoParserCallback callback) {
        mCallback = callback;
        return this;
    }
    
    /**
     * Read again on every load, so a change takes effect at the next parseVideo.
     */
    public VideoParserWebView setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }
    
    public VideoParserWebView setHeaders(HashMap<String, String> headers) {
        mHeaders = headers;
        return this;
    }
    
    /**
     * Read only in initWebView, so a change applies only once stop(true) has destroyed the WebView
     * and the next parse creates a new one.
     */
    public VideoParserWebView setDebugMode(boolean debug) {
        mDebugMode = debug;
        return this;
    }
    
    /**
     * 开始解析视频URL
     */
    public void parseVideo(String url) {
        // The whole start runs as a posted task, so the method can be called from any thread and
        // returns before loading begins. resetState clears mIsParsing first, and it is set again
        // straight after; a second call therefore discards the first call's findings and restarts
        // the 30-second window.
        mMainHandler.post(() -> {
            try {
                resetState();
                mIsParsing = true;
                
                if (mWebView == null) {
                    initWebView();
                }
                
                startTimeoutCheck();
                Log.d(TAG, "开始解析视频，URL: " + url);
                loadUrlInternal(url);
            } catch (Exception e) {
                // Clearing the flag and the timer before reporting means handleTimeout cannot
                // later deliver a second error for this attempt.
                mIsParsing = false;
                cancelTimeoutCheck();
                notifyError("初始化WebView失败: " + e.getMessage());
            }
        });
    }
    
    /**
     * 停止解析
     */
    public void stop(boolean shutdown) {
        // With shutdown true the WebView is destroyed, so the next parseVideo builds a fresh one;
        // with false it stays alive, showing about:blank.
        mMainHandler.post(() -> {
            cancelTimeoutCheck();
            stopInternal(shutdown);
            mIsParsing = false;
        });
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // stop only queues the shutdown on the main looper; the caches and flags below are cleared
        // at once on the calling thread.
        stop(true);
        loadedUrls.clear();
        synchronized (foundVideoUrls) {
            foundVideoUrls.clear();
            foundVideoHeaders.clear();
        }
        foundCount.set(0);
        mHasFoundVideo = false;
        mIsTimeout = false;
        mIsParsing = false;
    }
    
    private void resetState() {
        mHasFoundVideo = false;
        mIsTimeout = false;
        mIsParsing = false;
        foundCount.set(0);
        synchronized (foundVideoUrls) {
            foundVideoUrls.clear();
            foundVideoHeaders.clear();
        }
    }
    
    /**
     * 启动超时检测
     */
    private void startTimeoutCheck() {
        // Cancelling first keeps at most one pending timeout, so restarting gives a full new 30
        // seconds.
        cancelTimeoutCheck();
        Log.d(TAG, "启动30秒超时检测");
        mMainHandler.postDelayed(mTimeoutRunnable, TIMEOUT_DURATION);
    }
    
    /**
     * 取消超时检测
     */
    private void cancelTimeoutCheck() {
        mMainHandler.removeCallbacks(mTimeoutRunnable);
    }
    
    /**
     * 处理超时
     */
    private void handleTimeout() {
        // Fires only while a parse is active with nothing found; after a find, a stop or an
        // earlier timeout it just logs. Setting mIsTimeout makes checkVideoUrl pass every later
        // request through untouched.
        if (!mHasFoundVideo && !mIsTimeout && mIsParsing) {
            mIsTimeout = true;
            Log.w(TAG, "视频解析超时，30秒内未找到视频");
            
            // The blanking of the page and the error report are queued as a further main-thread
            // task.
            mMainHandler.post(() -> {
                stopInternal(false);
                mIsParsing = false;
                if (mCallback != null) {
                    mCallback.onError("视频解析超时，30秒内未找到可播放的视频");
                }
            });
        } else {
            Log.d(TAG, "超时检测跳过 - 已找到视频:" + mHasFoundVideo + ", 已超时:" + mIsTimeout + ", 解析中:" + mIsParsing);
        }
    }
    
    /**
     * 初始化WebView
     */
    private void initWebView() {
        // This subclass swallows key events, so the page never reacts to remote or keyboard input.
        mWebView = new InternalWebView(mContext);
        
        // 设置布局参数
        ViewGroup.LayoutParams params;
        if (mDebugMode) {
            params = new ViewGroup.LayoutParams(800, 400);
        } else {
            params = new ViewGroup.LayoutParams(1, 1);
        }
        
        // 设置焦点
        mWebView.setFocusable(false);
        mWebView.setFocusableInTouchMode(false);
        // The view never takes focus, which leaves focus with the app's own UI.
        mWebView.clearFocus();
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_ALWAYS);
        
        // 获取WebSettings
        WebSettings settings = mWebView.getSettings();
        
        // 基本设置
        settings.setNeedInitialFocus(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Media may start without a user tap, so player pages begin requesting streams by
        // themselves and those requests reach shouldInterceptRequest.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setBlockNetworkImage(!mDebugMode);  // 非调试模式下屏蔽图片
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        // Mixed content is allowed, so http media fetched from an https page still loads and is
        // seen by interception.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
        
        // 设置UA
        if (mUserAgent != null) {
            settings.setUserAgentString(mUserAgent);
        }
        
        // 设置WebViewClient
        mWebView.setWebViewClient(new VideoWebViewClient());
        
        // 设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes only to the log; returning false keeps the default
                // handling as well.
                Log.d(TAG, "Console: " + consoleMessage.message());
                return false;
            }
            
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d(TAG, "JS Alert: " + message);
                // Returning true marks the alert as handled, so no dialog appears.
                return true;
            }
        });
        
        // 设置背景色
        mWebView.setBackgroundColor(Color.BLACK);
    }
    
    /**
     * 内部加载URL
     */
    private void loadUrlInternal(String url) {
        // Does nothing when no WebView exists, for example after stop(true).
        if (mWebView == null) return;
        
        // 停止之前的加载
        mWebView.stopLoading();
        
        // 设置UA
        if (mUserAgent != null) {
            mWebView.getSettings().setUserAgentString(mUserAgent);
        }
        
        // 加载URL
        if (mHeaders != null) {
            // These headers go with this top-level request only, not with the subresources the
            // page loads.
            mWebView.loadUrl(url, mHeaders);
        } else {
            mWebView.loadUrl(url);
        }
    }
    
    /**
     * 内部停止WebView
     */
    private void stopInternal(boolean shutdown) {
        if (mWebView != null) {
            mWebView.stopLoading();
            // Loading about:blank unloads the page, so its scripts and media stop issuing
            // requests.
            mWebView.loadUrl("about:blank");
            
            if (shutdown) {
                mWebView.removeAllViews();
                mWebView.destroy();
                // Nulling the field makes loadUrlInternal and stopInternal skip, and makes
                // parseVideo build a new WebView.
                mWebView = null;
            }
        }
    }
    
    /**
     * 通知找到视频URL
     */
    private void notifyVideoFound(String url, HashMap<String, String> headers) {
        // The flags change before the callback runs, so a timeout or later page-finished event is
        // ignored from here on.
        mHasFoundVideo = true;
        mIsParsing = false;
        cancelTimeoutCheck();
        
        if (mCallback != null) {
            Log.d(TAG, "找到视频URL: " + url);
            mCallback.onVideoFound(url, headers);
        }
    }
    
    /**
     * 通知错误
     */
    private void notifyError(String error) {
        mIsParsing = false;
        cancelTimeoutCheck();
        
        if (mCallback != null) {
            Log.e(TAG, "解析错误: " + error);
            mCallback.onError(error);
        }
    }
    
    /**
     * 通知页面加载完成
     */
    private void notifyPageFinished(String url) {
        // After a find or stop mIsParsing is false, so the about:blank load from stopInternal is
        // not reported as a finished page.
        if (mCallback != null && mIsParsing && !mIsTimeout) {
            Log.d(TAG, "页面加载完成: " + url);
            mCallback.onPageFinished(url);
        }
    }
    
    /**
     * 注入JavaScript脚本
     */
    private void injectVideoDetectionScript() {
        // The script only logs each video element's src through the console and returns their
        // count; the result is logged and does not feed detection.
        if (mWebView == null || mIsTimeout || !mIsParsing) return;
        
        String js = "(function() {" +
                "   var videos = document.querySelectorAll('video');" +
                "   for (var i = 0; i < videos.length; i++) {" +
                "       if (videos[i].src) {" +
                "           console.log('Found video element: ' + videos[i].src);" +
                "       }" +
                "   }" +
                "   return videos.length;" +
                "})();";
        
        mWebView.evaluateJavascript(js, result -> {
            Log.d(TAG, "检测到视频元素数量: " + result);
        });
    }
    
    /**
     * 自定义WebView，屏蔽键盘事件
     */
    private class InternalWebView extends WebView {
        public InternalWebView(Context context) {
            super(context);
        }
        
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Returning false without calling super means no key event is dispatched at all.
            return false;
        }
    }
    
    /**
     * 视频检测的WebViewClient
     */
    private class VideoWebViewClient extends WebViewClient {
        
        /**
         * Both overloads let the WebView follow navigations itself, so redirected pages keep
         * passing through shouldInterceptRequest.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 由WebView自行加载
            return false;
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 由WebView自行加载
            return false;
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时拒绝加载
            handler.cancel();
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "Page started: " + url);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "Page finished: " + url);
            notifyPageFinished(url);
        }
        
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Runs on a WebView worker thread, not the main thread. Only the user-agent, referer
            // and origin headers are copied, matched case-insensitively, and they keep the key
            // spelling the request used.
            String url = request.getUrl().toString();
            HashMap<String, String> headers = new HashMap<>();
            
            // 提取请求头
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders != null) {
                for (String key : requestHeaders.keySet()) {
                    if (key.equalsIgnoreCase("user-agent") || 
                        key.equalsIgnoreCase("referer") || 
                        key.equalsIgnoreCase("origin")) {
                        headers.put(key, requestHeaders.get(key));
                    }
                }
            }
            
            // A null result lets the WebView fetch the resource normally.
            return checkVideoUrl(url, headers);
        }
        
        /**
         * 检查URL是否是视频
         */
        private WebResourceResponse checkVideoUrl(String url, HashMap<String, String> headers) {
            // 如果已经超时，直接返回
            if (mIsTimeout) {
                // After a timeout every request passes through unchanged.
                return null;
            }
            
            // 过滤favicon请求
            if (url.endsWith("/favicon.ico")) {
                // Favicon requests get an empty body and never reach the network.
                return new WebResourceResponse("image/x-icon", "UTF-8", null);
            }
            
            // 检查是否是视频URL
            if (isVideoUrl(url)) {
                // Example: a.m3u8 arrives first, so the list is [a] and the count is 1, and it is
                // polled and reported. Then b.ts arrives, giving [b] and a count of 2, and it is
                // kept unreported. If a is requested again it is absent from the list, so it is
                // added with a count of 3 and still not reported.
                synchronized (foundVideoUrls) {
                    if (!foundVideoUrls.contains(url)) {
                        foundVideoUrls.add(url);
                        foundVideoHeaders.put(url, headers);
                        Log.d(TAG, "Found video URL: " + url);
                        
                        // 第一个视频触发回调
                        if (foundCount.incrementAndGet() == 1) {
                            // At this point the list holds only this URL, because resetState
                            // clears it together with the counter.
                            final String videoUrl = foundVideoUrls.poll();
                            final HashMap<String, String> videoHeaders = foundVideoHeaders.remove(videoUrl);
                            
                            // 添加Cookie
                            if (videoHeaders != null) {
                                // The WebView's cookie for the video URL is added only when it is
                                // non-empty, so the caller can send the same session the page
                                // used.
                                CookieManager cookieManager = CookieManager.getInstance();
                                String cookie = cookieManager.getCookie(videoUrl);
                                if (!TextUtils.isEmpty(cookie)) {
                                    videoHeaders.put("Cookie", cookie);
                                }
                            }
                            
                            // 在主线程处理
                            mMainHandler.post(() -> {
                                // A stop that ran first has ended the parse: nothing is reported.
                                if (!mIsParsing) return;
                                // The report comes first, then the page is blanked while the
                                // WebView is kept for the next parse.
                                notifyVideoFound(videoUrl, videoHeaders);
                                stopInternal(false);
                            });
                        }
                    }
                }
            }
            
            // 过滤广告
            if (isAdUrl(url)) {
                // The ad check comes after video detection, so a video URL that also matches the
                // ad pattern is still recorded before its load gets an empty body.
                return createEmptyResponse();
            }
            
            return null;
        }
        
        /**
         * 检查是否是视频URL
         */
        private boolean isVideoUrl(String url) {
            // 排除特定模式
            if (url.contains("url=http") || url.contains(".html")) {
                return false;
            }
            
            // 检查视频扩展名
            return url.matches(".*\\.(mp4|m3u8|flv|avi|mkv|mov|wmv|webm|ts)(\\?.*)?$");
        }
        
        /**
         * 检查是否是广告URL
         */
        private boolean isAdUrl(String url) {
            // "ad" or "ads" only as a word of its own, so paths such as "loader" or "upload" pass.
            return url.matches(".*(?<![a-zA-Z])ads?(?![a-zA-Z]).*") || url.contains("doubleclick");
        }
        
        /**
         * 创建空响应
         */
        private WebResourceResponse createEmptyResponse() {
            // A null data stream gives the page an empty text/plain body instead of the real
            // resource.
            return new WebResourceResponse("text/plain", "utf-8", null);
        }
    }
}
