package com.didi.casper.hummermodule

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CALocalBridgeProtocol
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.util.CACasperTagHandler
import com.didi.casper.hummermodule.protocol.CAHummerRenderListener
import com.didi.hummer.HummerRender
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue
import com.didi.hummer.core.engine.base.ICallback
import com.didi.hummer.render.style.HummerLayout
import java.io.File

/**
 * A casper card rendered by Hummer: loads the card's template (local file or url), hands the
 * card data to the page under [injectDataKey] and forwards events to the page.
 */
class CAHummerView(context: Context) : HummerLayout(context) {

    var caLocalBridge: CALocalBridgeProtocol? = null
    var casperDelegate: CACasperManagerDelegate? = null
    var injectDataKey: String = "injectData"

    /** Release the Hummer instance when the view is destroyed instead of keeping it cached. */
    var autoReleaseInstance: Boolean = false

    private val hummerRender = HummerRender(this)
    private var renderListener: CAHummerRenderListener? = null
    private var tagHandler: CACasperTagHandler? = null
    private var cardModel: CACasperCardModel? = null
    private var jsPage: JSValue? = null

    fun setContainerHeightAuto() {
        yogaNode.setHeightAuto()
    }

    fun setHMRenderListener(listener: CAHummerRenderListener?) {
        renderListener = listener
    }

    fun setTagHandler(handler: CACasperTagHandler?) {
        tagHandler?.destroy()
        tagHandler = handler
        invalidate()
    }

    fun setData(model: CACasperCardModel) {
        cardModel = model
    }

    fun render() {
        val model = cardModel
        if (model == null) {
            renderListener?.renderFailed(IllegalStateException("render error: no card model"))
            return
        }
        model.rawData?.let { hummerRender.setNativeDataToHummer(injectDataKey, it) }
        registerBridges(hummerRender.hummerContext)
        hummerRender.setRenderCallback(object : HummerRender.HummerRenderCallback {
            override fun onSucceed(hmContext: HummerContext?, jsPage: JSValue?) {
                this@CAHummerView.jsPage = jsPage
                renderListener?.renderSuccess(hmContext, jsPage)
            }

            override fun onFailed(e: Exception?) {
                renderListener?.renderFailed(e)
            }
        })
        val file = model.file
        val tpl = model.tpl
        when {
            file != null && file.exists() -> hummerRender.renderWithFile(file.absolutePath)
            tpl != null && (tpl.startsWith("http://") || tpl.startsWith("https://")) -> hummerRender.renderWithUrl(tpl)
            tpl != null && File(tpl).exists() -> hummerRender.renderWithFile(tpl)
            else -> renderListener?.renderFailed(IllegalArgumentException("render error: no template for ${model.id}"))
        }
    }

    /** The host's local bridges are callable from the page by name. */
    private fun registerBridges(hummerContext: HummerContext) {
        val bridge = caLocalBridge ?: return
        bridge.allBridges().keys.forEach { name ->
            hummerContext.registerJSFunction(name, ICallback { args ->
                @Suppress("UNCHECKED_CAST")
                val params = args.getOrNull(0) as? Map<String, Any>
                bridge.executeBridge(name, params, null)
                null
            })
        }
    }

    fun fireEvent(type: CAHummerEventType, methodName: String, params: Map<String, Any?>?) {
        val hummerContext = hummerRender.hummerContext
        if (hummerContext.isDestroyed) return
        when (type) {
            CAHummerEventType.Page -> (jsPage?.get(methodName) as? JSValue)?.call(params)
            CAHummerEventType.Global -> hummerContext.callJSFunction("__GLOBAL__.$methodName", params)
            CAHummerEventType.Root -> hummerContext.callJSFunction(methodName, params)
        }
    }

    /** New card data: stored for the page and announced to it. */
    fun refreshData(jsonStr: String) {
        cardModel?.rawData = jsonStr
        hummerRender.setNativeDataToHummer(injectDataKey, jsonStr)
        fireEvent(CAHummerEventType.Page, "refreshData", mapOf(injectDataKey to jsonStr))
    }

    fun destoryResources() {
        tagHandler?.destroy()
        tagHandler = null
        jsPage = null
        hummerRender.onDestroy()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        tagHandler?.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val handler = tagHandler
        if (handler != null && handler.dispatchTouchEvent(ev)) {
            handler.onTouchEvent(ev)
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
