/*
 * Shows one web page in a fragment with a loading bar, a single retry step and a maintenance
 * notice. init binds the views, configures the WebView and its client, then loads the host root
 * taken from a fixed address. The client callbacks decide what is visible. The first main-frame
 * error offers a retry button, and any main-frame error after that retry shows the maintenance
 * text.
 */
package com.github.tvbox.osc.ui.fragment

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.github.tvbox.osc.base.BaseVbFragment
import com.github.tvbox.osc.databinding.FragmentFxBinding

class FxFragment : BaseVbFragment<FragmentFxBinding>() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var btnRetry: Button
    private lateinit var tvMaintenance: TextView
    /**
     * Set only by retryLoad and never cleared, so at most one retry is offered per fragment
     * instance.
     */
    private var hasRetried = false

    /**
     * initViews must assign the lateinit fields before setupWebView uses them, and the client must
     * be set before loadUrl so the first page's callbacks are seen.
     */
    override fun init() {
        setStatusBarPadding()
        initViews()
        setupWebView()
        loadUrl()
    }

    private fun initViews() {
        webView = mBinding.webView
        progressBar = mBinding.progressBar
        btnRetry = mBinding.btnRetry
        tvMaintenance = mBinding.tvMaintenance

        btnRetry.setOnClickListener {
            retryLoad()
        }
    }

    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            // 隐藏滚动条
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            // 禁止缩放
            setSupportZoom(false)
            builtInZoomControls = false
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // WebView also calls this for failed subresources; only the page itself failing
                // replaces it.
                if (request?.isForMainFrame != false) {
                    handleLoadError()
                }
            }
        }

        // 拦截下载请求
        webView.setDownloadListener { _, _, _, _, _ ->
            // 下载时什么都不做，直接将页面返回上一页
            handleDownload()
        }
    }

    // =========================================
    // 沉浸式适配（防状态栏遮挡）
    // =========================================
    private fun setStatusBarPadding() {
        // 动态获取状态栏高度
        mBinding.gd.post {
            // This runs inside post, after the view is attached, so rootWindowInsets may be
            // available; when the insets are null the height falls back to 0.
            val statusBarHeight = getStatusBarHeight()
            mBinding.gd.layoutParams.height = statusBarHeight
        }
    }

    private fun getStatusBarHeight(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.decorView.rootWindowInsets?.getInsets(WindowInsets.Type.statusBars())?.top ?: 0
        } else {
            // Below API 30 the height comes from the platform dimen resource, and an id of 0 means
            // it was not found.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }
    }

    // =========================================
    // URL 加载 + 正则截取
    // =========================================
    private fun extractBaseUrlRegex(url: String): String {
        // 匹配 http:// 或 https:// 开头直到第一个斜杠结束
        val match = Regex("^https?://[^/]+").find(url)
        if (match != null) {
            // 去掉末尾斜杠后统一补上一个
            val value = match.value
            val cleanValue = value.removeSuffix("/")
            // The pattern stops at the first slash after the scheme, so the result is scheme plus
            // host with exactly one trailing slash. A path after the host is dropped, and input
            // without an http or https prefix yields an empty string.
            return cleanValue + "/"
        }
        return ""
    }

    private fun loadUrl() {
        val originUrl = "http://blog.example/index.php/archives/5/"
        val baseUrl = extractBaseUrlRegex(originUrl)
        // Only the site root is loaded, not the path in originUrl.
        webView.loadUrl(baseUrl)
    }

    // =========================================
    // 加载状态 + 异常处理
    // =========================================
    private fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    private fun handleLoadError() {
        progressBar.visibility = View.GONE
        // The progress bar is hidden either way; the branch depends only on whether retryLoad has
        // already run.
        if (hasRetried) {
            showMaintenance()
        } else {
            showRetryButton()
        }
    }

    private fun showRetryButton() {
        webView.visibility = View.GONE
        btnRetry.visibility = View.VISIBLE
        tvMaintenance.visibility = View.GONE
    }

    private fun showMaintenance() {
        webView.visibility = View.GONE
        btnRetry.visibility = View.GONE
        tvMaintenance.visibility = View.VISIBLE
    }

    private fun retryLoad() {
        hasRetried = true
        progressBar.visibility = View.VISIBLE
        btnRetry.visibility = View.GONE
        webView.visibility = View.VISIBLE
        // The WebView is shown again first, so a successful reload displays the page, while
        // another failure hides it again through handleLoadError.
        webView.reload()
    }

    // =========================================
    // 拦截下载：直接返回上一页
    // =========================================
    private fun handleDownload() {
        // 下载时直接将页面返回给上一页
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }

    // =========================================
    // 返回键处理
    // =========================================
    fun onBackPressed(): Boolean {
        // True means the press was used to step back in WebView history; false means no history is
        // left.
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }
}
