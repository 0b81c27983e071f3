/*
 * Renders Casper cards with the Hummer SDK. Once an application context exists, it starts Hummer
 * on the main thread with a tracker adapter and a font adapter. The host supplies context, config,
 * delegate and local bridge through the setup methods, and context and config must be set before
 * renderView. renderView builds a CAHummerView, copies those settings into it, and suspends until
 * the render listener reports success or failure. Event, refresh and destroy calls act only on a
 * CAHummerView and silently ignore any other view.
 */
package com.didi.casper.hummermodule

import android.content.Context
import android.view.View

import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CALocalBridgeProtocol
import com.didi.casper.core.base.protocol.casperPageRenderHandler
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.util.ca_isDebug
import com.didi.casper.core.base.util.caApplicationContext
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.config.showViewTag
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.render.CARenderEngineProtocol
import com.didi.casper.core.util.CACasperTagHandler
import com.didi.casper.hummermodule.protocol.CAHummerAnalyticsHandlerProtocol
import com.didi.casper.hummermodule.protocol.CAHummerRenderListener
import com.didi.hummer.Hummer
import com.didi.hummer.HummerConfig
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue
import com.didi.hummer.trace.DefaultTrackerAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

class CAHummerRenderEngine : CARenderEngineProtocol {
    /**
     * Reading this or context before its setup method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var casperManagerConfig: CACasperManagerConfig
    lateinit var context: Context
    var localBridge: CALocalBridgeProtocol? = null
    private var delegate: CACasperManagerDelegate? = null

    init {
        // With no application context, Hummer initialization is skipped entirely.
        caApplicationContext?.run {
            // The launch is asynchronous, so Hummer.init runs after the constructor has returned.
            GlobalScope.launch(Dispatchers.Main) {
                // The safe cast yields null when no handler is registered, which selects
                // DefaultTrackerAdapter below.
                val analyticsHandler = CACasperSDKEngine.handlerForProtocol(CAHummerAnalyticsHandlerProtocol::class.java) as? CAHummerAnalyticsHandlerProtocol
                Hummer.init(
                    caApplicationContext, HummerConfig.Builder()
                        .setTrackerAdapter(
                            analyticsHandler?.getTrackAdapter("Casper", "1.0.0")
                                ?: DefaultTrackerAdapter("Casper", "1.0.0")
                        )
                        // Fonts are resolved through the page render handler, if one is registered
                        .setFontAdapter { fontContext, fontName, style ->
                            casperPageRenderHandler?.loadFont(fontContext, fontName, style)
                        }
                        .setNamespace("CasperNamespace")
                        .builder()
                )
            }
        }
    }

    override fun setupContext(context: Context) {
        this.context = context
    }

    override fun setupConfig(config: CACasperManagerConfig) {
        casperManagerConfig = config
    }

    override fun setDelegate(delegate: CACasperManagerDelegate?) {
        this.delegate = delegate
    }

    override fun setupLocalBridge(caLocalBridge: CALocalBridgeProtocol?) {
        this.localBridge = caLocalBridge
    }

    /**
     * Page events are dispatched without the ref argument.
     */
    override fun fireEvent(view: View?, ref: String, methodName: String, params: Map<String, Any?>?) {
        (view as? CAHummerView)?.fireEvent(CAHummerEventType.Page, methodName, params)
    }

    override fun fireGlobalEvent(view: View?, methodName: String, params: Map<String, Any?>?) {
        super.fireGlobalEvent(view, methodName, params)
        (view as? CAHummerView)?.fireEvent(CAHummerEventType.Global, methodName, params)
    }

    override fun fireRootEvent(view: View?, methodName: String, params: Map<String, Any?>?) {
        super.fireRootEvent(view, methodName, params)
        (view as? CAHummerView)?.fireEvent(CAHummerEventType.Root, methodName, params)
    }

    override fun refreshData(view: View?, jsonStr: String?) {
        // A null payload reaches the view as an empty string.
        super.refreshData(view, jsonStr)
        (view as? CAHummerView)?.refreshData(jsonStr ?: "")
    }

    override fun destoryRenderView(view: View?) {
        (view as? CAHummerView)?.destoryResources()
    }

    override suspend fun renderView(cardModel: CACasperCardModel): Result<View> {
        // The coroutine resumes only from the listener callbacks, so if neither fires it stays
        // suspended until cancelled.
        return suspendCancellableCoroutine { cont ->
            val view = CAHummerView(context).apply {
                caLocalBridge = localBridge
                casperDelegate = delegate
                injectDataKey = casperManagerConfig.injectDataKey
                autoReleaseInstance = casperManagerConfig.ignoreViewCache
                // With wrapContainer set, the container height follows its content.
                if (casperManagerConfig.wrapContainer) setContainerHeightAuto()

                // The listener is attached before render() is called, so its callbacks cannot be
                // missed.
                setHMRenderListener(object : CAHummerRenderListener {
                    override fun renderSuccess(hmContext: HummerContext?, jsValue: JSValue?) {
                        // Failures in tagging or in onViewDidLoad are swallowed, so the
                        // continuation is still resumed.
                        runCatching {
                            if (context.ca_isDebug() && showViewTag) {
                                setTagHandler(CACasperTagHandler(context, this@apply, R.drawable.ca_debug_hummer_tag))
                            }
                            fireEvent(CAHummerEventType.Global, "onViewDidLoad", emptyMap())
                        }
                        // A second resume throws IllegalStateException, which runCatching
                        // discards, so only the first callback decides the result.
                        runCatching {
                            cont.resume(Result.success(this@apply))
                        }
                    }

                    override fun renderFailed(e: Exception?) {
                        onCALogE(e)
                        runCatching {
                            // A null exception becomes a generic Throwable, so the Result always
                            // carries a failure.
                            cont.resume(Result.failure(e ?: Throwable("render error: sdk render exception")))
                        }
                    }
                })
            }
            // The card model is set before render so the render has data to work with.
            view.setData(cardModel)
            view.render()
        }

    }
}
