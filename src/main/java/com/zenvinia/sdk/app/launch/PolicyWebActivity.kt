/*
 * Shows a web page in a WebView after adding a fixed set of query parameters to the launch URL.
 * start packs the url, title, country and city into the intent, and onCreate reads them back and
 * wires the views. A chrome client copies the page title into the header, and a view client drives
 * the progress bar, the error overlay and openbrowse links. The error overlay and retryLoad share
 * a main-thread handler and a single hide runnable. Back presses walk the web history before the
 * activity closes.
 */
package com.zenvinia.sdk.app.launch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.rider.R
import com.zenvinia.sdk.KFConst
import java.util.Locale

/**
 * 用于展示网页的 Activity
 */
class PolicyWebActivity : FragmentActivity() {
    private lateinit var webView: WebView
    private lateinit var titleView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeView: View      // 关闭按钮
    private lateinit var errorView: View          // 错误提示
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned from intent extras in onCreate and read by appendCommonParams, so they must be set
     * before buildUrl runs.
     */
    private lateinit var city: String
    private lateinit var country: String

    companion object {
        /**
         * onCreate requires url, country and city, and its non-null assertions throw if one is
         * missing; title may be absent.
         */
        fun start(context: Context, url: String, title: String, country: String, city: String) {
            val intent = Intent(context, PolicyWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("country", country)
            intent.putExtra("city", city)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window and views are created with it.
        setTheme(R.style.StatusCompactWebActivityStyle)

        super.onCreate(savedInstanceState)
        setupStatusBar()
        setContentView(R.layout.activity_launcher_web)

        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        country = intent.getStringExtra("country")!!
        city = intent.getStringExtra("city")!!

        webView = findViewById(R.id.web_view)
        titleView = findViewById(R.id.tv_title)
        closeView = findViewById(R.id.img_close)
        progressBar = findViewById(R.id.progress_bar)
        errorView = findViewById(R.id.web_error_view)

        titleView.text = title

        closeView.setOnClickListener {
            onBackPressed()
        }

        //纯色进度条
        val clipDrawable = ClipDrawable(
            ColorDrawable(0xFFFC9153.toInt()), 3, 1)
        // A ClipDrawable shows its color in proportion to the progress level, which gives a solid
        // bar.
        progressBar.progressDrawable = clipDrawable

        webView.webChromeClient = object : WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleView.text = title
            }
        }
        webView.webViewClient = object : WebViewClient(){

            override fun shouldOverrideUrlLoading(webView: WebView?, resourceRequest: WebResourceRequest?): Boolean {
                // A request without a URL returns false from the enclosing function, which leaves
                // it to the WebView.
                return with(resourceRequest?.url ?: return false) {
                    // Only openbrowse-scheme links, matched case-insensitively, are handed to
                    // another app, and the target comes from their uri query parameter.
                    if (scheme?.startsWith("openbrowse", true) == true) {
                        val targetUrlValue = getQueryParameter("uri")
                        if (targetUrlValue.isNullOrEmpty()) {
                            return false
                        }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrlValue))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and the selector leaves resolution to the action,
                        // the category and the data alone.
                        intent.component = null
                        intent.selector = null
                        // If nothing can open the target, returning false lets the WebView load
                        // the original URL itself; true means the link was handled outside.
                        if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNullOrEmpty()) {
                            return false
                        }
                        startActivity(intent)
                        true
                    } else {
                        false
                    }
                }
            }

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                progressBar.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Cancels a hide still pending from an earlier retry, so the new error is not
                // hidden by it.
                handler.removeCallbacks(hideErrorRunnable)
                errorView.visibility = View.VISIBLE
                errorView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            retryLoad()
                        }
                    }
                )
            }
        }

        val settings = webView.settings
        settings.javaScriptEnabled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http subresources instead of blocking all of them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //Cookie
        val cookieManager = CookieManager.getInstance()
        //允许Cookie存储
        cookieManager.setAcceptCookie(true)
        // Third-party cookie control is per WebView and exists only from API 21, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许第三方Cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            //允许获取本地Cookie
            CookieManager.setAcceptFileSchemeCookies(true)
        }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.loadUrl(buildUrl(url!!))
    }

    /**
     * 构造 URL
     */
    private fun buildUrl(url: String): String{
        // The positions of the first query mark and the first hash decide where the parameters go
        // relative to the fragment.
        val firstIndex = url.indexOf('?')
        val firstIndexJing = url.indexOf('#')
        return when {
            firstIndex != -1 && firstIndexJing != -1 && firstIndexJing < firstIndex -> {
                appendCommonParams(if (url.contains("#/")) url.replace("#/", "\u0024\u0024") else url).let {
                    if (it.contains("\u0024\u0024")) it.replace("\u0024\u0024", "#/") else it
                }
            }
            firstIndexJing != -1 -> {
                val jing = url.substring(firstIndexJing)
                val mainUrl = url.substring(0, firstIndexJing)
                return appendCommonParams(mainUrl) + jing
            }
            else -> {
                appendCommonParams(url)
            }
        }
    }

    private fun appendCommonParams(urlToAppendParams: String): String{
        Locale.getDefault()
        val locationCountry = WsgSecInfo.m()
        // A null result or an exception leaves appversion empty instead of stopping the load.
        val appVersion = try {
            WsgSecInfo.d() ?: ""
        } catch (e: Exception){
            ""
        }
        // appendQueryParameter encodes each value and adds it after any existing query, so a name
        // that is already present is duplicated, not replaced; country is sent under two names,
        // and time is the current epoch milliseconds.
        val builtUri = Uri.parse(urlToAppendParams).buildUpon()
            .appendQueryParameter("trip_country", country)
            .appendQueryParameter("location_country", locationCountry)
            .appendQueryParameter("TripCountry", country)
            .appendQueryParameter("appid", "${KFConst.appId}")
            .appendQueryParameter("appversion", appVersion)
            .appendQueryParameter("access_key_id", KFConst.accessKey)
            .appendQueryParameter("platform", "1")
            .appendQueryParameter("datatype", "1")
            .appendQueryParameter("time", System.currentTimeMillis().toString())
            .appendQueryParameter("lang", WsgSecInfo.n())
            .build()
        return builtUri.toString()
    }

    private fun setupStatusBar() {
        // From API 21 the status bar is made transparent, with a light-bar style requested and the
        // content laid out behind it; API 19 and 20 only get the translucent flag.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            var systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = systemUiVisibility
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * retryLoad posts this runnable and onReceivedError cancels it; it only hides the overlay.
     */
    val hideErrorRunnable = Runnable { errorView.visibility = View.GONE }

    /**
     * 重新请求页面
     */
    private fun retryLoad(){
        webView.reload()
        // The overlay hides 500 ms after the reload starts, whether or not the reload succeeds; a
        // new error in that time cancels the hide and shows the overlay again.
        handler.postDelayed(hideErrorRunnable, 500)
    }

    override fun onBackPressed() {
        // Steps back through the web history while there is any, so the activity closes only from
        // the first page.
        if (webView.canGoBack()){
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending hide so it cannot run against the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }
}
