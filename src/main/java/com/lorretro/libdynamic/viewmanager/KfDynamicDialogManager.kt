/*
 * Shows a popup whose content is rendered either as a Casper/Hummer card from a JS URL or as a DRN
 * view, wrapped in a full-screen or bottom dialog fragment. Callers set up a KfDynamicDialogModel
 * through Builder, then call showHummerDialog or showDrnDialog on the built manager. Each shown
 * manager is registered in GlobalDialogFragmentManager under its cardId and removed again when the
 * dialog is dismissed. Closing goes through dismissAndNotify, which merges the click area or the
 * card's own result with data the card sent earlier through sendPopupData. The card path renders
 * inside a MainScope coroutine that the dismiss listener cancels, while the DRN path builds its
 * dialog synchronously.
 */
package com.lorretro.libdynamic.viewmanager

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.drn.DRNInstance
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.LoadResult
import com.didi.drn.container.DRNView
import com.didi.hummer.context.HummerContext
import com.didi.hummer.render.utility.DPUtil
import com.didi.hummer.utils.ScreenUtils
import com.didi.hummerx.utils.LogUtil
import com.zenvinia.sdk.split.WindowSplitManager
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig
import com.lorretro.libdynamic.drn.render.DrnRenderHelper
import com.lorretro.libdynamic.view.KfDynamicBaseDialog
import com.lorretro.libdynamic.view.KfDynamicBottomDialog
import com.lorretro.libdynamic.view.KfDynamicFullScreenDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Obtain instances from Builder.build(); each show call replaces the dialog field, so a manager
 * tracks only its latest dialog.
 */
class KfDynamicDialogManager {
    private var dialog: KfDynamicBaseDialog? = null
    /**
     * build() replaces this default model; on the default, context is never set, so a show call
     * would throw when it reads the lateinit context.
     */
    private var dataModel: KfDynamicDialogModel = KfDynamicDialogModel()

    // 通信使用
    private var extraParams: Map<Any?, Any?>? = null
    /**
     * Created lazily by showHummerDialog and cancelled then nulled when the card dialog is
     * dismissed or cannot be shown.
     */
    private var scope: CoroutineScope? = null
    private var drnView: DRNView? = null
    /**
     * Replaced on every showHummerDialog call, and readable from outside but writable only here.
     */
    var casperManager: CACasperManager? = null
        private set
    /**
     * Set only when the Casper card renders successfully.
     */
    var casperCardModel: CACasperCardModel? = null
        private set

    // 封装弹窗动画参数
    class KfDynamicDialogAnimationPoint {
        var x: Float? = 0f
        var y: Float? = 0f
    }


    /**
     * Plain holder filled by Builder; context must be set before any show call, and cardId serves
     * as both the registry key and the fragment tag.
     */
    class KfDynamicDialogModel {
        lateinit var context: Context
        var drnConfig: DynamicDrnConfig? = null
        var casperCardParams: Map<String, Any>? = null

        var showCallback: ((success: Boolean) -> Unit)? = null  //展示动态化弹窗回调
        var closeCallback: ((map: Map<*, *>?) -> Unit)? = null //关闭动态化弹窗回调
        var registerJsFuncCallback: ((bizContext: HummerContext) -> Unit)? = null //注册通信方法
        var keyCodeBackListener: (() -> Unit)? = null //返回按钮监听

        var animationPoint: KfDynamicDialogAnimationPoint? = null
        /**
         * showHummerDialog needs a non-blank value here, otherwise its coroutine returns without
         * calling showCallback.
         */
        var jsUrl: String? = ""
        /**
         * Only FULL_SCREEN_DIALOG and HALF_SCREEN_DIALOG create a dialog; any other value leaves
         * no new dialog to register or show.
         */
        var dialogType: Int? = HALF_SCREEN_DIALOG
        var cardId: String = ""

        /**
         * These three nullable flags are passed unchanged to the dialog classes.
         */
        var disableCancelOutside: Boolean? = false
        var isHideCloseBtn: Boolean? = false
        var isUseAnimation: Boolean? = false
    }

    /**
     * Every setter mutates the same model and returns this for chaining; build() hands over that
     * instance itself, so two managers built from one Builder share one model.
     */
    class Builder {
        private val model = KfDynamicDialogModel()

        fun setContext(context: Context): Builder {
            model.context = context
            return this
        }

        fun setDrnConfig(drnConfig: DynamicDrnConfig?): Builder {
            model.drnConfig = drnConfig
            return this
        }

        /**
         * An empty map makes showHummerDialog skip rendering entirely.
         */
        fun setCasperCardParams(casperCardParams: Map<String, Any>): Builder {
            model.casperCardParams = casperCardParams
            return this
        }

        /**
         * 创建成功失败回调
         */
        fun setShowCallback(showCallback: ((success: Boolean) -> Unit)?): Builder {
            model.showCallback = showCallback
            return this
        }

        /**
         * 关闭回调
         */
        fun setCloseCallback(closeCallback: ((param: Map<*, *>?) -> Unit)?): Builder {
            model.closeCallback = closeCallback
            return this
        }

        /**
         * 注册 js rpc
         */
        fun setRegisterJsFuncCallback(registerJsFuncCallback: (bizContext: HummerContext) -> Unit): Builder {
            model.registerJsFuncCallback = registerJsFuncCallback
            return this
        }

        fun setKeyCodeBackListener(keyCodeBackListener: (() -> Unit)?): Builder {
            model.keyCodeBackListener = keyCodeBackListener
            return this
        }

        /**
         * 设置弹窗位置/动画原点
         */
        fun setAnimationPoint(point: KfDynamicDialogAnimationPoint?): Builder {
            model.animationPoint = point
            return this
        }

        /**
         * 设置弹窗内容jsUrl
         */
        fun setJsUrl(jsUrl: String?): Builder {
            model.jsUrl = jsUrl
            return this
        }

        /**
         * 设置弹窗类型是全景弹窗/半屏弹窗
         */
        fun setDialogType(type: Int?): Builder {
            model.dialogType = type
            return this
        }

        /**
         * 设置弹窗唯一 id
         */
        fun setCardId(cardId: String): Builder {
            model.cardId = cardId
            return this
        }

        /**
         * 设置是否禁止弹窗外部点击事件
         */
        fun setDisableCancelOutside(disableCancelOutside: Boolean?): Builder {
            model.disableCancelOutside = disableCancelOutside
            return this
        }

        /**
         * 设置隐藏关闭按钮
         */
        fun setIsHideCloseBtn(isHideCloseBtn: Boolean?): Builder {
            model.isHideCloseBtn = isHideCloseBtn
            return this
        }

        /**
         * 设置是否使用动画
         */
        fun setIsUseAnimation(isUseAnimation: Boolean?): Builder {
            model.isUseAnimation = isUseAnimation
            return this
        }

        fun build(): KfDynamicDialogManager {
            val manager = KfDynamicDialogManager()
            manager.dataModel = model
            return manager
        }
    }

    companion object {
        const val TAG = "HummerDialogManager"
        const val FULL_SCREEN_DIALOG = 1
        const val HALF_SCREEN_DIALOG = 2
        /**
         * Close-area codes are a separate set from the dialog types even though the numbers
         * overlap; closePopup reports 0, which is none of them.
         */
        const val HALF_SCREEN_DIALOG_CLOSE_AREA_OUTSIDE = 1
        const val HALF_SCREEN_DIALOG_CLOSE_AREA_BUTTON = 2
        const val HALF_SCREEN_DIALOG_CLOSE_AREA_BACK = 3
    }

    /**
     * Creates the Casper manager with a setup callback for its HummerContext, then, if card params
     * exist, renders the card on the main scope and builds, registers and shows the dialog from
     * the success callback.
     */
    fun showHummerDialog() {
        casperManager = CasperRenderHelper.createCasperManager(
            dataModel.context
        ) { hummerContext ->
            hummerContext?.let {
                // In full-screen mode without split-window support, deviceHeight is overridden
                // with the app's screen height converted to dp, so the card lays out against the
                // app area.
                if (dataModel.dialogType == FULL_SCREEN_DIALOG && !WindowSplitManager.isSplitSupported) {
                    val screenHeight: Int = ScreenUtils.getAppScreenHeight(hummerContext)
                    if (screenHeight > 0) {
                        // 如果当前有获取到App屏幕高度，更新高度
                        hummerContext.updateEnv(
                            "deviceHeight",
                            DPUtil.px2dp(hummerContext, screenHeight.toFloat())
                        )
                    }
                }
                //关闭弹卡
                it.registerJSFunction(
                    "__GLOBAL__.closePopup",
                    { args ->
                        // The card closes itself; its first argument, if a map, is the result.
                        runCatching {
                            // A missing or non-map first argument becomes null, so the result
                            // falls back to clickArea 0 plus any extraParams.
                            dismissAndNotify(0, dataModel.closeCallback, args?.getOrNull(0) as? Map<Any?, Any?>)
                        }
                    }
                )
                // A missing or non-map argument sets extraParams to null, discarding data sent
                // earlier.
                it.registerJSFunction(
                    "__GLOBAL__.sendPopupData",
                    { args ->
                        // Data sent by the card is kept and added to the close result.
                        (args?.getOrNull(0) as? Map<Any?, Any?>).also { extraParams = it }
                    }
                )

                // The caller's registrations run after the two built-in functions, on the same
                // context.
                dataModel.registerJsFuncCallback?.invoke(hummerContext)
            }
        }
        // Reuses a live scope; after a dismiss has nulled it, a new MainScope is created.
        if (scope == null) {
            scope = MainScope()
        }
        dataModel.casperCardParams.takeIf { !it.isNullOrEmpty() }?.let {
            scope?.launch {
                casperManager?.let { hummerManager ->
                    if (dataModel.jsUrl.isNullOrBlank()) {
                        return@launch
                    }
                    if (dataModel.casperCardParams.isNullOrEmpty()) {
                        return@launch
                    }
                    CasperRenderHelper.createCasperCard(
                        dataModel.cardId,
                        hummerManager,
                        dataModel.jsUrl!!,
                        dataModel.casperCardParams,
                        object : CasperRenderCallbackAdapter() {
                            override fun onSucceed(cardModel: CACasperCardModel) {
                                this@KfDynamicDialogManager.casperCardModel = cardModel
                                // Success is reported as soon as the card renders, before the
                                // dialog is created or shown.
                                dataModel.showCallback?.invoke(true)

                                when (dataModel.dialogType) {
                                    FULL_SCREEN_DIALOG -> {
                                        dialog = KfDynamicFullScreenDialog(cardModel.view!!).apply {
                                            setAnnotationParams(
                                                dataModel.isUseAnimation, dataModel.animationPoint
                                            )
                                        }
                                    }

                                    HALF_SCREEN_DIALOG -> {
                                        // The bottom dialog hands back an Int area; with no
                                        // params, the close result becomes clickArea plus any
                                        // extraParams.
                                        dialog = KfDynamicBottomDialog(
                                            dataModel.disableCancelOutside,
                                            dataModel.isHideCloseBtn,
                                            { it: Int ->
                                                this@KfDynamicDialogManager.dismissAndNotify(
                                                    it, dataModel.closeCallback
                                                )
                                            }).apply {
                                            setContentView(cardModel.view!!)
                                        }
                                    }

                                    else -> {}
                                }
                                // 添加至 dialog 维护管理集合
                                GlobalDialogFragmentManager.addDialog(dataModel.cardId, this@KfDynamicDialogManager)
                                // Dismissal unregisters the manager and cancels its scope, so the
                                // next showHummerDialog call starts a fresh one.
                                dialog?.setOnDismissListener {
                                    GlobalDialogFragmentManager.removeDialog(dataModel.cardId)
                                    scope?.cancel()
                                    scope = null
                                }
                                dataModel.keyCodeBackListener?.let {
                                    dialog?.setKeyCodeBackListener(it)
                                }
                                // The `?: run { ... return }` leaves onSucceed when the context is
                                // not a FragmentActivity. By then showCallback(true) has already
                                // fired, but the dialog is never shown; the manager is removed
                                // from the registry and its scope is cancelled.
                                dialog?.show(
                                    (dataModel.context as? FragmentActivity)?.supportFragmentManager
                                        ?: run {
                                            GlobalDialogFragmentManager.removeDialog(dataModel.cardId)
                                            scope?.cancel()
                                            scope = null
                                            return
                                        },
                                    dataModel.cardId
                                )
                            }

                            // On failure no dialog is built or registered; only false is reported.
                            override fun onFail() {
                                dataModel.showCallback?.invoke(false)
                                LogUtil.d(
                                    TAG, "RenderCasper fail"
                                )
                            }
                        })
                }
            }
        }
    }

    /**
     * Returns without any callback when drnConfig is null or produces no instance config;
     * otherwise the dialog is built immediately after renderInView, without waiting for onSuccess.
     */
    fun showDrnDialog() {
        val drnInstanceConfig = dataModel.drnConfig?.let {
            DrnRenderHelper.createDrnInstanceConfig(it)
        } ?: return
        drnView = DRNInstance.renderInView(
            dataModel.context, drnInstanceConfig, object : DRNBusinessDelegate {
                override fun onSuccess(result: LoadResult?) {
                    super.onSuccess(result)
                    dataModel.drnConfig?.drnRenderCallBack?.onSuccess()
                    dataModel.showCallback?.invoke(true)
                }

                // Errors are only reported to the two callbacks; the dialog built below is not
                // dismissed here.
                override fun onError(result: LoadResult?): BizProcessResponse? {
                    dataModel.drnConfig?.drnRenderCallBack?.onError(
                        result?.errorCode, result?.errorMsg
                    )
                    dataModel.showCallback?.invoke(false)
                    return super.onError(result)
                }
            })

        when (dataModel.dialogType) {
            FULL_SCREEN_DIALOG -> {
                dialog = KfDynamicFullScreenDialog(drnView!!).apply {
                    this.setAnnotationParams(
                        dataModel.isUseAnimation, dataModel.animationPoint
                    )
                }
            }

            HALF_SCREEN_DIALOG -> {
                dialog = KfDynamicBottomDialog(
                    dataModel.disableCancelOutside, dataModel.isHideCloseBtn, { it: Int ->
                        this@KfDynamicDialogManager.dismissAndNotify(
                            it, dataModel.closeCallback
                        )
                    }).apply {
                    setContentView(drnView!!)
                }
            }

            else -> {}
        }

        // 添加至 dialog 维护管理集合
        GlobalDialogFragmentManager.addDialog(dataModel.cardId, this)
        // This listener only unregisters the manager; the DRN path creates no scope.
        dialog?.setOnDismissListener(
            { GlobalDialogFragmentManager.removeDialog(dataModel.cardId) }
        )
        (dataModel.context as? FragmentActivity)?.supportFragmentManager?.let {
            dialog?.show(it, dataModel.cardId)
        }
    }

    /**
     * Exposes the current dialog, which is null until a show call has built one.
     */
    val dialogFragment: DialogFragment?
        get() = this.dialog

    /**
     * Dismisses only when the underlying Dialog is showing; the dismiss listener then runs, but
     * closeCallback is not invoked.
     */
    fun closeHummerDialog() {
        if (dialog?.getDialog()?.isShowing == true) {
            this.dialog?.dismiss()
        }
    }

    /**
     * 关闭弹窗，并将点击区域及通信数据回调给外部
     */
    fun dismissAndNotify(
        clickArea: Int? = 0,
        closeCallback: ((params: Map<*, *>?) -> Unit)?,
        params: Map<Any?, Any?>? = null
    ) {
        // With params null or empty the result is just the click area, e.g. {clickArea=2}; a
        // non-empty map such as {a=1} is used as is, with no clickArea key.
        var map = if (params == null || params.isEmpty()) {
            mapOf<Any?, Any?>("clickArea" to clickArea)
        } else {
            params
        }.toMutableMap()
        // Keys from extraParams overwrite equal keys; e.g. params {a=1} with extraParams {a=9,
        // b=2} yields {a=9, b=2}.
        if (!extraParams.isNullOrEmpty()) {
            extraParams?.forEach {
                map[it.key] = it.value
            }
        }
        // The dialog is dismissed before the callback runs, and the callback still receives the
        // map when dialog is null.
        this.dialog?.dismiss()
        closeCallback?.invoke(map)
    }
}
