/*
 * Turns a DRN link into the Bundle that DRNActivity starts with, and can also start that activity.
 * Two link forms are accepted: an http(s) URL whose query has drn=1, and any URL that
 * isDrnSchemePath accepts. For either form, the query is split into a map and buildInstanceConfig
 * derives a DRNInstanceConfig from it. isDevUrl may then switch the config to single-module
 * loading, and createBundle packs the config with every decoded parameter. A delegate that is
 * passed in is registered with DRNBusinessDelegateManager under a fresh key, and only that key
 * travels in the Bundle.
 */
package com.didi.drn.router.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock

import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNBusinessDelegateManager
import com.didi.drn.container.DRNActivity
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.util.Logger
import com.didi.drn.util.isDrnSchemePath
import com.didi.drn.util.isHttpPath
import com.didi.drn.util.urlDecode
import com.didi.drn.util.urlQuerySplit
import com.didi.drn.util.urlSplit
import com.draberio.bundle.manager.DRNBundleManager

import java.util.concurrent.atomic.AtomicLong

/**
 * DRN Inspector
 */
internal object DRNRouterInspector {
    /**
     * Feeds generateDelegateKey. It starts at 1 and uses incrementAndGet, so the first key ends in
     * -2. Being atomic, it keeps keys distinct even when two calls fall in the same millisecond.
     */
    private val requestCounter = AtomicLong(1)

    /**
     * Stores the config under DRN_INSTANCE_CONFIG and every query parameter as a URL-decoded
     * string under its own name, so the container can read any parameter straight from the extras.
     */
    private fun createBundle(queryParams: Map<String, String>, config: DRNInstanceConfig): Bundle {
        val bundle = Bundle()
        bundle.putSerializable(Const.DRN_INSTANCE_CONFIG, config)
        queryParams.forEach {
            bundle.putString(it.key, urlDecode(it.value))
        }
        // 添加 URL 上携带的委托
        if (queryParams.containsKey(Const.DRN_DELEGATE_PARAM)) {
            // When a caller passes a delegate object, this entry is later overwritten by the
            // generated key, since putString replaces an existing value.
            queryParams[Const.DRN_DELEGATE_PARAM]?.let {
                bundle.putString(Const.DRN_CONTAINER_DELEGATE, urlDecode(it))
            }
        }
        return bundle
    }

    /**
     * Each field is decoded and set only when its key is present, so absent keys leave the
     * builder's defaults untouched.
     */
    private fun buildInstanceConfig(
        scheme: String,
        queryParams: Map<String, String>
    ): DRNInstanceConfig {
        return DRNInstanceConfig.Builder().apply {
            this.mScheme = scheme
            if (queryParams.containsKey(Const.DRN_PAGE_PARAM)) {
                mModuleName = urlDecode(queryParams[Const.DRN_PAGE_PARAM] ?: "")
            }
            if (queryParams.containsKey(Const.DRN_BUNDLE_PARAM)) {
                mBundleName = urlDecode(queryParams[Const.DRN_BUNDLE_PARAM] ?: "")
            }
            if (queryParams.containsKey(Const.DRN_URLS_PARAM)) {
                mUrl = urlDecode(queryParams[Const.DRN_URLS_PARAM] ?: "")
            }
            // 是否使用新版Router
            if (queryParams.containsKey(Const.DRN_USE_NEW_ROUTER)) {
                // Unlike the other fields, this one is stored without urlDecode.
                this.mUseNewRouter = queryParams[Const.DRN_USE_NEW_ROUTER] ?: ""
            }
        }.build()
    }

    /**
     * 构建跳转 DRN 页面所需的 Bundle，允许传入 `delegate` 来处理回调
     *
     * @param url      跳转到drn的URL
     * @param delegate 回调的代理
     */
    @JvmStatic
    fun buildAndroidBundle(url: String, delegate: DRNBusinessDelegate? = null): Bundle? {
        var bundle: Bundle? = null
        Logger.log("buildAndroidBundle url is $url")
        // An http(s) link counts only when its query holds drn with exactly the value 1. Links
        // such as drn=true or drn=01 fall to the else branch and return null.
        if (isHttpPath(url)) {
            val params: MutableMap<String, String> =
                urlQuerySplit(urlSplit(url).second).toMutableMap()
            val isDrnLinkParam = params.containsKey("drn")
            val isDrnLink = isDrnLinkParam && "1" == params["drn"]
            if (isDrnLink) {
                // The full link becomes drnURLs, replacing any drnURLs already in the query, so
                // the config's mUrl and the extra both carry the link itself.
                params[Const.DRN_URLS_PARAM] = url
                val config = buildInstanceConfig(url, params)
                if (isDevUrl(url)) {
                    config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
                }
                bundle = createBundle(params, config)
                bundle.putString(Const.DRN_URL_PARAM, url)
                // The delegate object stays registered in the manager, and only its key goes into
                // the Bundle. This key replaces any drnDelegate value copied from the URL.
                if (delegate != null) {
                    val delegateKey = generateDelegateKey()
                    DRNBusinessDelegateManager.INSTANCE.registerDRNBusinessDelegate(delegateKey, delegate)
                    bundle.putString(Const.DRN_CONTAINER_DELEGATE, delegateKey)
                }
                Logger.log("buildAndroidBundle is suc ")
            } else {
                Logger.log("url is not drn link ！！！")
            }

        } else if (isDrnSchemePath(url)) {
            // Scheme links skip the drn=1 check and are accepted on isDrnSchemePath alone. No
            // drnURLs entry is injected here.
            val params = urlQuerySplit(urlSplit(url).second)
            val config = buildInstanceConfig(url, params)
            // The dev check here runs on the first entry of config.url(), not on the scheme link
            // itself.
            if (isDevUrl(config.url()[0])) {
                config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
            }
            bundle = createBundle(params, config)
            //存储传入的drn url
            bundle.putString(Const.DRN_URL_PARAM, url)
            if (delegate != null) {
                val delegateKey = generateDelegateKey()
                DRNBusinessDelegateManager.INSTANCE.registerDRNBusinessDelegate(delegateKey, delegate)
                bundle.putString(Const.DRN_CONTAINER_DELEGATE, delegateKey)
            }
        } else {
            Logger.log("url is not drn link ！！！")
        }
        return bundle
    }

    /**
     * Returns true only when the scheme starts with http and the path is exactly /dev. Null, empty
     * or unparsable input returns false, and any exception is logged and swallowed.
     */
    private fun isDevUrl(url: String?): Boolean {
        // url是否开发链接，即是否是http://ip:port/dev
        try {
            if (url.isNullOrEmpty()) {
                return false
            }
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            if (scheme != null && scheme.startsWith("http")) {
                val filePath = uri.path
                if ("/" + Const.DRN_DEV_PATH == filePath) {
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.log("checkUrlIsDev is error,msg is ${e.message}")
        }

        return false
    }

    /**
     * The key is the milliseconds since boot, a dash, then the counter, e.g. 523000-2 for the
     * first call made 523 seconds after boot.
     */
    private fun generateDelegateKey() = SystemClock.elapsedRealtime().toString() + "-" + requestCounter.incrementAndGet()

    /**
     * 跳转到 DRN 页面
     * @param context 用于启动页面的上下文
     */
    @JvmStatic
    fun routeToDRNPageWithURL(context: Context, url: String, delegate: DRNBusinessDelegate? = null): Boolean {
        // Builds the same Bundle as buildAndroidBundle, then starts DRNActivity with it. The
        // result is true whenever the link is recognised; an exception from startActivity
        // propagates instead of producing false.
        Logger.log("routeToDRNPageWithURL url is $url")
        var isDrnLinkBoolean = false
        if (isHttpPath(url)) {
            val params: MutableMap<String, String> =
                urlQuerySplit(urlSplit(url).second).toMutableMap()
            val isDrnLinkParam = params.containsKey("drn")
            val isDrnLink = isDrnLinkParam && "1" == params["drn"]
            if (isDrnLink) {
                isDrnLinkBoolean = true
                params[Const.DRN_URLS_PARAM] = url
                val config = buildInstanceConfig(url, params)
                if (isDevUrl(url)) {
                    config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
                }
                val bundle = createBundle(params, config)
                bundle.putString(Const.DRN_URL_PARAM, url)

                if (delegate != null) {
                    val delegateKey = generateDelegateKey()
                    DRNBusinessDelegateManager.INSTANCE.registerDRNBusinessDelegate(delegateKey, delegate)
                    bundle.putString(Const.DRN_CONTAINER_DELEGATE, delegateKey)
                }
                val intent = Intent()
                val className = DRNActivity.placeholderCode
                intent.setClass(context, DRNActivity::class.java)
                intent.putExtras(bundle)
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context, such as the application context. From an Activity, the new
                // page joins the caller's task.
                if (context !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                Logger.log("routeToDRNPageWithURL goto drn activity ...")
            } else {
                Logger.log("routeToDRNPageWithURL url is not drn link...")
            }

        } else if (isDrnSchemePath(url)) {
            isDrnLinkBoolean = true
            val params = urlQuerySplit(urlSplit(url).second)
            val config = buildInstanceConfig(url, params)
            if (isDevUrl(config.url()[0])) {
                config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
            }
            val bundle = createBundle(params, config)
            //存储传入的drn url
            bundle.putString(Const.DRN_URL_PARAM, url)
            if (delegate != null) {
                val delegateKey = generateDelegateKey()
                DRNBusinessDelegateManager.INSTANCE.registerDRNBusinessDelegate(delegateKey, delegate)
                bundle.putString(Const.DRN_CONTAINER_DELEGATE, delegateKey)
            }
            val intent = Intent()
            val className = DRNActivity.placeholderCode
            intent.setClass(context, DRNActivity::class.java)
            intent.putExtras(bundle)

            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            Logger.log("routeToDRNPageWithURL goto drn activity ...")
        } else {
            Logger.log("url is not drn link ！！！")
        }
        // False only when neither link form matched, so an http link without drn=1 starts nothing.
        return isDrnLinkBoolean
    }

    /**
     * 校验传入路由信息是否正确
     */
    fun checkDRNRouterBundle(url: String): Boolean {
        return DRNBundleManager.checkDRNRouterBundle(url)
    }

    /**
     * @return true 如果传入的Url
     * 是一个合法的 DRN URL
     */
    fun isDRNPage(url: String): Boolean {
        // Applies the same two detection rules as the routing methods without building a config or
        // registering a delegate. Any parsing exception maps to false.
        try {
            Logger.log(" [isDRNPage] url is $url")
            if (isHttpPath(url)) {
                val params: MutableMap<String, String> =
                    urlQuerySplit(urlSplit(url).second).toMutableMap()
                val isDrnLinkParam = params.containsKey("drn")
                val isDrnLink = isDrnLinkParam && "1" == params["drn"]
                if (isDrnLink) {
                    return true
                }

            } else if (isDrnSchemePath(url)) {
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

}
