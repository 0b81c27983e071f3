/*
 * Wraps the Webx native SDK behind one gate flag read from an Apollo toggle in init. When the gate
 * is open, init supplies location, city and login token to the SDK, reports every resumed activity
 * for page exposure, and starts the SDK. launch and clickOperator then convert links through the
 * SDK. When the gate is closed, they fall back to the caller's original handling or to direct
 * navigation through jumpUrl. init must run before the other calls; until it does, the flag stays
 * false and every gated call takes its fallback path.
 */
package com.zenvinia.sdk.util.webx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.didi.drouter.api.DRouter
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.app.scheme.IWebxLaunchService
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.webxnasdk.viewstack.UnityStack
import com.didi.webx.api.ICommonParams
import com.didi.webx.api.WebxNaSDK
import com.didi.webx.api.Xenv
import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.Xpos
import com.didi.webx.entity.XposModel
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.publicservice.kingflower.utils.WebxConstant
import com.didichuxing.publicservice.kingflower.utils.WebxResUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.openH5

object WebxUtils {
    val logger: Logger = LoggerFactory.getLogger("WebxUtils")
    /**
     * False until init or setApolloAllow sets it. launch, clickOperator, getUrlByApollo and
     * operatorExpose check it on every call.
     */
    private var apolloAllow = false

    fun init(application: Application) {
        // Read only once here, so later changes to the toggle have no effect unless setApolloAllow
        // is called; a closed gate skips all SDK setup below.
        apolloAllow = Apollo.getToggle("kf_passenger_webx_nasdk_control", true).allow()
        if (!apolloAllow) return

        // Passed to WebxNaSDK.init together with pathPrefix; both lists hold the same pair of
        // entries, one web address and one app scheme prefix.
        val serverUrl = mutableListOf("https://x.ride-app.example/nx", "kfhxztravel://webx/")
        val pathPrefix = mutableListOf("https://x.ride-app.example", "kfhxztravel://webx/")

        // Each getter reads the live location, city and login stores when it is called;
        // coordinates fall back to 0.0 while no location is known.
        WebxNaSDK.setCommonParams(object : ICommonParams {
            override fun getLatitude(): Double {
                return LocationPerformer.getInstance().lastLocation?.latitude ?: 0.0
            }

            override fun getLongitude(): Double {
                return LocationPerformer.getInstance().lastLocation?.longitude ?: 0.0
            }

            override fun getCityId(): Int {
                return ReverseLocationStore.getsInstance().cityId
            }

            override fun getLoginToken(): String? {
                return CoreLoginFacade.getToken()
            }

        })

        // Reports every activity that resumes to UnityStack for page exposure; the other lifecycle
        // events are ignored.
        ActivityLifecycleManager.getInstance().registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                logger.info("cur activity = $activity")
                UnityStack.pageExposure(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })

        // Runs after the common params and lifecycle callback are set, with an empty completion
        // block.
        WebxNaSDK.init(application, Xenv.KFPASSENGER, serverUrl, pathPrefix) {}
        WebxResUtil.init(apolloAllow)
    }

    /**
     * With the gate closed, the caller's original callback runs at once; otherwise the URL is
     * converted asynchronously and exactly one of the two result callbacks runs.
     */
    fun launch(url: String, iResult: IWebxLaunchService.IResult) {
        if (!apolloAllow) {
            iResult.onOriginalCallback()
            return
        }

        WebxNaSDK.launch().convertUrl(url) { convertResult ->
            logger.info("--> webx launch result = $convertResult")
            // Any code other than -2 or -3 hands both converted URLs to the caller, which decides
            // between native and H5.
            when (convertResult?.code) {
                // these codes fall back to the original handling
                -2, -3 -> {
                    iResult.onOriginalCallback()
                }
                else -> {
                    iResult.onWebxCallback(
                        convertResult?.nativeUrl,
                        convertResult?.h5Url
                    )
                }
            }
        }
    }

    /**
     * 点击运营位
     */
    @JvmOverloads
    @JvmStatic
    fun clickOperator(
        resName: String?,
        link: String?,
        index: Int? = null,
        context: Context,
        onStart: (() -> Unit)? = null,
        onEnd: ((ConvertResult?) -> Unit)? = null,
    ) {
        // If the user-state interceptor takes the click, the method returns without calling
        // onStart or onEnd.
        if (UserStateService.checkUserStateInterceptor(context)) return
        logger.info("--> clickOperator = $link")

        // With the gate closed, onEnd receives a result whose only field set is h5Url = link; when
        // onEnd is null, invoke returns null, so the elvis operator navigates to link directly.
        if (!apolloAllow) {
            onEnd?.invoke(ConvertResult().apply {
                h5Url = link
            }) ?: jumpUrl(context, link)
            return
        }

        val param = XposModel()
        val opt = Xpos()
        opt.resName = resName
        opt.xspm = WebxConstant.getXspm(resName)
        opt.prodKey =  "kf-passenger-app"
        // index is set only when the caller passes one; otherwise Xpos keeps its own default.
        index?.let {
            opt.index = it
        }
        param.xpos = opt

        val convertModel = ConvertModel()
        // The activity and lifecycle owner are attached only when the context actually is one.
        if (context is Activity) {
            convertModel.activity = context
        }

        if (context is LifecycleOwner) {
            convertModel.lifecycleOwner = context
        }

        convertModel.shortUrl = link

        WebxNaSDK.operation()
            .click(param, convertModel)
            .setOnStartListener {
                if (onStart != null) {
                    onStart()
                } else {
                    logger.info("handleOnStart.")
                }
            }.execute {
                // Without onEnd, navigation falls back in this order: a null result uses the
                // original link; code 0 prefers nativeUrl, then h5Url, then the original link; any
                // other code uses the original link.
                if (onEnd != null) {
                    onEnd(it)
                } else {
                    when {
                        it == null -> {
                            context?.run {
                                jumpUrl(context, convertModel.shortUrl)
                            }
                        }
                        it.code == 0 -> {
                            when {
                                !it.nativeUrl.isNullOrEmpty() -> {
                                    context?.run {
                                        jumpUrl(context, it.nativeUrl)
                                    }
                                }

                                !it.h5Url.isNullOrEmpty() -> {
                                    context?.run {
                                        jumpUrl(context, it.h5Url)
                                    }
                                }

                                else -> {
                                    context?.run {
                                        jumpUrl(context, convertModel.shortUrl)
                                    }
                                }
                            }
                        }
                        else -> {
                            context?.run {
                                jumpUrl(context, convertModel.shortUrl)
                            }
                        }
                    }
                }
            }
    }

    private fun jumpUrl(context: Context, url: String?) {
        logger.info("--> clickOperator after = $url")
        if (url?.startsWith("http") == true) {
            context.openH5(url)
        } else if (url?.startsWith("kfhxztravel://") == true) {
            DRouter.build(url)
                .start(context)
        }
    }

    /**
     * Returns the JSON string array in the toggle's "api_path" param; returns null when the gate
     * is closed or Gson throws while parsing.
     */
    @JvmStatic
     fun getUrlByApollo(): List<String>? {
        return if (!apolloAllow) null else {
            val urlByApollo =
                Apollo.getToggle("webx_api_add_param_psnger").experiment.getStringParam(
                    "api_path", ""
                )
            try {
                Gson().fromJson<List<String>>(
                    urlByApollo,
                    object : TypeToken<ArrayList<String>>() {}.type
                ).also {
                    logger.info("apiPaths=$it")
                }
            } catch (ex: Exception) {
                logger.error("getApiPaths error: $ex")
                null
            }
        }
    }

    /**
     * Not gated by the flag; reads straight from the SDK's param store.
     */
    @JvmStatic
    fun getNetParams(): Map<String, String> {
        return WebxNaSDK.paramStore().webxNetParams
    }

    /**
     * Builds the same Xpos as clickOperator, but without an index, and reports it as shown rather
     * than clicked.
     */
    @JvmStatic
    fun operatorExpose(resName: String) {
        if (!apolloAllow) return
        val param = XposModel()
        val opt = Xpos()
        opt.resName = resName
        opt.xspm = WebxConstant.getXspm(resName)
        opt.prodKey =  "kf-passenger-app"
        param.xpos = opt

        WebxNaSDK.operation()
            .show(param)
    }

    /**
     * Not gated by the flag, unlike operatorExpose.
     */
    fun pageExposure(scheme: String) {
        logger.info("WebxUtils pageExposure: $scheme")
        WebxNaSDK.dataLink().pageExposure(scheme)
    }

    fun isApolloAllow() = apolloAllow

    /**
     * Changes only the gate for later calls; it neither runs nor undoes the SDK setup that init
     * performs.
     */
    fun setApolloAllow(apolloAllow: Boolean) {
        WebxUtils.apolloAllow = apolloAllow
    }
}
