/*
 * Builds and shows a dialog whose content is a card rendered through CasperRenderHelper, and hands
 * a result map back to the caller. Builder fills a DialogModel, then showHummerDialog creates a
 * CACasperManager, attaches the close and send-data handlers in its context callback, and launches
 * card rendering on a main-thread coroutine scope. A successful render picks a fullscreen or
 * bottom dialog, registers this manager with GlobalDialogFragmentManager under cardId and shows
 * it. Dismissal, render failure or a non-FragmentActivity context cancel the scope and destroy the
 * manager. Data sent from the card is kept in pendingParams and merged into the result on close.
 */
package com.lorretro.libdynamic.viewmanager

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.hummer.context.HummerContext
import com.didi.hummerx.utils.LogUtil
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.libdynamic.view.HummerBaseDialog
import com.lorretro.libdynamic.view.HummerBottomDialog
import com.lorretro.libdynamic.view.HummerFullscreenDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HummerDialogManager : CasperDialogHost {

    companion object {}

    // 配置模型
    private var model: DialogModel = DialogModel()

    /**
     * Set only by showHummerDialog, and each call replaces it with a new manager.
     */
    override var casperManager: CACasperManager? = null
        private set

    /**
     * Set when a render succeeds and kept after dismissal.
     */
    override var cardModel: CACasperCardModel? = null
        private set

    /**
     * Stays null until a render succeeds with displayMode 1 or 2.
     */
    private var dialog: HummerBaseDialog? = null
    /**
     * Created lazily by showHummerDialog and set back to null on dismissal or failure, so a later
     * show gets a fresh scope.
     */
    private var scope: CoroutineScope? = null

    // 临时传递参数
    private var pendingParams: Map<*, *>? = null

    /**
     * 展示Dialog
     */
    fun showHummerDialog() {

        // The callback receives the HummerContext, and the handlers are attached there so
        // closePopup and sendPopupData can reach this manager. model.context is lateinit, so
        // setContext must have been called before this line.
        casperManager = CasperRenderHelper.createCasperManager(model.context) { hummerContext ->
            registerHandlers(hummerContext, model.onResultCallback)
            model.onContextReady?.invoke(hummerContext)
        }

        // A new scope is made only when none exists.
        scope ?: MainScope().also { scope = it }

        // A null or empty params map stops here, after the manager has already been created. The
        // launched block repeats this check together with a blank cardName.
        if (model.casperCardParams.isNullOrEmpty()) return

        scope?.launch {
            casperManager?.let {
                if (model.cardName.isNullOrBlank() || model.casperCardParams.isNullOrEmpty()) return@launch
                CasperRenderHelper.createCasperCard(
                    model.cardId,
                    it,
                    model.cardName!!,
                    model.casperCardParams,
                    object : CasperRenderCallbackAdapter() {

                        override fun onSucceed(cardModel: CACasperCardModel) {
                            this@HummerDialogManager.cardModel = cardModel
                            model.onShowCallback?.invoke(true)

                            // 1 gives a fullscreen dialog and 2 (the DialogModel default) a bottom
                            // one. Any other value leaves dialog as it was, null on a first show,
                            // so the dialog?. calls below do nothing.
                            when (model.displayMode) {
                                // 全屏样式
                                1 -> {
                                    dialog = HummerFullscreenDialog(cardModel.view!!)
                                }

                                // 底部样式
                                2 -> {
                                    // The lambda receives a click area from the bottom dialog.
                                    // Because the map is empty, closeWithResult reports it as
                                    // clickArea, so 1 yields {clickArea=1} plus any pendingParams.
                                    dialog = HummerBottomDialog(model.cancelable, model.canceledOnTouchOutside) {
                                        closeWithResult(it, model.onResultCallback, mapOf<String, Any?>())
                                    }.apply {
                                        setHummerView(cardModel.view!!)
                                    }
                                }
                            }

                            // 注册全局管理器
                            GlobalDialogFragmentManager.register(model.cardId, this@HummerDialogManager)

                            dialog?.setDismissListener { di -> onDialogDismissed(di) }
                            // onDismiss becomes the back-press callback, not the dismiss listener.
                            model.onDismiss?.let { dialog?.setBackPressedCallback(it) }

                            // 显示对话框
                            val activity = model.context as? FragmentActivity
                            if (activity != null) {
                                // cardId is used both as the fragment tag and as the registration
                                // key.
                                dialog?.show(activity.supportFragmentManager, model.cardId)
                            } else {
                                // Not a FragmentActivity: the dialog is never shown or dismissed,
                                // so release what dismissal would release.
                                GlobalDialogFragmentManager.unregister(model.cardId)
                                scope?.cancel()
                                scope = null
                                casperManager?.destoryCasper()
                            }
                        }

                        // On dismissal the card is unregistered under cardId, the scope is
                        // cancelled and casperManager.destoryCasper() is called.
                        private fun onDialogDismissed(di: DialogInterface) {
                            LogUtil.b("HummerDialogManager", "dismiss" + model.cardId)
                            GlobalDialogFragmentManager.unregister(model.cardId)
                            scope?.cancel()
                            scope = null
                            casperManager?.destoryCasper()
                        }

                        override fun onFail() {
                            model.onShowCallback?.invoke(false)
                            scope?.cancel()
                            scope = null
                            casperManager?.destoryCasper()
                            LogUtil.b("HummerDialogManager", "RenderCasper fail")
                        }
                    }
                )
            }
        }
    }

    /**
     * 销毁Dialog
     */
    fun dismissDialog() {
        // Dismisses only when the wrapped dialog reports it is showing, so calling this before a
        // show or after dismissal does nothing.
        if (dialog?.dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    // 关闭弹窗并返回结果
    private fun closeWithResult(clickArea: Int?, function: ((Map<*, *>) -> Unit)?, map: Map<*, *>?) {
        // 构建最终结果
        val baseResult = if (map.isNullOrEmpty()) mapOf("clickArea" to clickArea) else map
        // A non-empty map from the card replaces the clickArea entry entirely. For example,
        // closePopup with no map gives {clickArea=0}, while closePopup with {ok=true} gives
        // {ok=true}.
        val finalResult = baseResult.toMutableMap()

        // 合并pendingParams
        pendingParams?.takeIf { it.isNotEmpty() }?.let {
            // pendingParams wins on key clashes and is not cleared here, so it carries into any
            // later close on this manager.
            it.forEach { (k, v) -> finalResult[k] = v }
        }

        dialog?.dismiss()
        function?.invoke(finalResult)
    }

    // 注册所有事件处理器
    private fun registerHandlers(hummerContext: HummerContext, function: ((Map<*, *>) -> Unit)?) {
        // Each lambda passes its argument array to a handler below.
        hummerContext.a("__GLOBAL__.closePopup") { onClosePopup(function, it) }
        hummerContext.a("__GLOBAL__.sendPopupData") { onSendPopupData(it) }
    }

    // closePopup处理
    private fun onClosePopup(function: ((Map<*, *>) -> Unit)?, args: Array<Any>?) {
        // runCatching swallows any exception from the cast, from closeWithResult or from the
        // result callback. The click area is always reported as 0.
        runCatching {
            val params = args?.getOrNull(0) as? Map<*, *>
            closeWithResult(0, function, params)
        }
    }

    // sendPopupData处理
    private fun onSendPopupData(args: Array<Any>?): Any? {
        // A missing or non-map first argument sets pendingParams to null, which discards earlier
        // data. The value returned is the stored map, or Unit if something threw.
        return runCatching {
            val data = args?.getOrNull(0)
            (data as? Map<*, *>).also { pendingParams = it }
        }.getOrElse { Unit }
    }

    /**
     * 构建器
     */
    class Builder {
        /**
         * build hands this same object to the manager, so setters called after build, or a second
         * build, share it.
         */
        private val model = DialogModel()

        fun setContext(context: Context) = apply { model.context = context }
        fun setCardName(cardName: String?) = apply { model.cardName = cardName }
        fun setDisplayMode(displayMode: Int?) = apply { model.displayMode = displayMode }
        fun setCasperCardParams(casperCardParams: Map<String, Any>) = apply { model.casperCardParams = casperCardParams }
        fun setCardId(cardId: String) = apply { model.cardId = cardId }
        fun setCancelable(cancelable: Boolean?) = apply { model.cancelable = cancelable }
        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean?) = apply { model.canceledOnTouchOutside = canceledOnTouchOutside }
        fun setOnShowCallback(onShowCallback: ((Boolean) -> Unit)?) = apply { model.onShowCallback = onShowCallback }
        fun setOnResultCallback(onResultCallback: ((Map<*, *>) -> Unit)?) = apply { model.onResultCallback = onResultCallback }
        fun setOnDismiss(onDismiss: (() -> Unit)?) = apply { model.onDismiss = onDismiss }

        fun build() = HummerDialogManager().apply { model = this@Builder.model }
    }

    class DialogModel {
        /**
         * Must be set through setContext before showHummerDialog, or the first read throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        var cardName: String? = ""
        var displayMode: Int? = 2
        var casperCardParams: Map<String, Any>? = null
        var cardId: String = ""
        var cancelable: Boolean? = false
        var canceledOnTouchOutside: Boolean? = false
        var onShowCallback: ((Boolean) -> Unit)? = null
        var onResultCallback: ((Map<*, *>) -> Unit)? = null
        var onContextReady: ((HummerContext) -> Unit)? = null
            private set
        var onDismiss: (() -> Unit)? = null
    }
}
