/*
 * Renders a card from a downloaded dynamic bundle into a FrameLayout host. onCreateView must run
 * first, because it stores the context and creates the host. onLoad then resolves the bundle URL
 * and its data, lazily creates one Casper manager and registers the JS functions on it, and
 * renders on a main-thread coroutine. On success the rendered view replaces whatever the host
 * held. lastData blocks re-rendering when equal data arrives, and the voucher callback also reads
 * it to choose between a toast and a full-screen animation. onDestroy releases the manager and
 * cancels the scope.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.didi.casper.core.CACasperManager
import com.didi.hummer.context.HummerContext
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.waitrspcard.presenter.FullScreenAnimationHelper
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 动态card基类
 */
abstract class BaseDynamicTemplate<T> : AbsTemplate<T>() {

    /**
     * Set in onCreateView; onLoad renders nothing while this is null.
     */
    var context: Context? = null
    private var rootLayout: FrameLayout? = null

    /**
     * Created on the first load that has a context and reused afterwards, so the JS functions
     * below are registered once per template instance.
     */
    private var casperManager: CACasperManager? = null

    private var scope: CoroutineScope? = null

    /**
     * Compared with incoming data using ==, so T's equality decides reloads; because it starts
     * null, a first onLoad(null) returns as "data equal".
     */
    private var lastData: T? = null

    /**
     * card 标识
     */
    abstract val cardTag: String

    /**
     * 分发包地址
     */
    abstract fun getCdnUrl(isSfcUrl: Boolean = false): String?

    open fun getData(data: ComponentData?): MutableMap<*, *>? {
        //通用传data，如果模板不同，重写此方法
        return GsonUtil.fromJson(GsonUtil.toJson(data), MutableMap::class.java)
    }

    override fun onCreateView(context: Context): View? {
        val name = property.templateProperty?.name
        LogUtil.logDebugRemote("BDTemplate onCreate DynamicTemplate $name")
        this.context = context
        //casper 容器，渲染完成后把卡片 view 加入其中
        val layout = FrameLayout(context)
        // With the default true the host keeps normal clipping; subclasses returning false also
        // turn it off on the parent once rendering succeeds.
        if (!supportClipChildren()) {
            layout.clipChildren = false
            layout.clipToPadding = false
        }
        rootLayout = layout
        return layout
    }

    /**
     * 返回 false 时关闭容器及其父容器的裁剪
     */
    open fun supportClipChildren(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Releases the Casper manager; cancelling the scope stops a render still pending.
        casperManager?.destoryCasper()
        scope?.cancel()
    }

    override fun onLoad(data: T?) {
        LogUtil.logDebugRemote("BDTemplate onLoad DynamicTemplate")
        // Checks run in order: subclass veto, duplicate data, then URL; lastData is only recorded
        // after all three pass.
        if (!checkToLoad()) {
            LogUtil.logDebugRemote("BDTemplate onLoad verifyNotLoad")
            return
        }
        if (data == lastData) {
            LogUtil.logDebugRemote("BDTemplate onLoad DynamicTemplate data equal")
            return
        }
        val name = property.originData?.template?.name
        // Only this exact template name selects the alternate URL and sends originData.data raw
        // instead of going through getData.
        val isSfcUrl = TextUtils.equals(name, "emotion_card_king_flower_sfc")
        val cdnUrl = getCdnUrl(isSfcUrl)
        if (cdnUrl.isNullOrBlank()) {
            LogUtil.logDebugRemote("BDTemplate onLoad DynamicTemplate cdn null")
            return
        }
        val data1 = if (isSfcUrl) GsonUtil.fromJson(GsonUtil.toJson(property.originData?.data), Map::class.java) else getData(property.originData)
        // Recorded before rendering, so if this render fails, the same data is still skipped next
        // time.
        lastData = data
        val context = this.context
        // 预加载动画图片到 Glide 磁盘缓存
        try {
            val type = object : TypeToken<List<Map<String, Any>>>() {}.type
            // Parses the data's toString as a JSON list and reads animation_img from the first
            // element; if toString is not such JSON, the exception is swallowed and nothing is
            // preloaded.
            val dataList = GsonUtil.fromJson<List<Map<String, Any>>>("$data", type)
            val animationImgUrl = dataList?.getOrNull(0)?.get("animation_img")?.toString() ?: ""

            // Skips both an absent value and the literal string "null".
            if(animationImgUrl.isNotEmpty() && animationImgUrl != "null") {
                // 仅预加载，会存入缓存
                KotlinUtils.validGlide(context)?.load(animationImgUrl)?.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))?.preload()
            }
        } catch (_: Exception) {}
        if (context != null) {
            if (casperManager == null) {
                casperManager = CasperRenderHelper.createCasperManager(context) { hummerContext ->
                    hummerContext.registerJSFunction("__GLOBAL__.voucherCallBack") { args ->
                        try {
                            // The status is converted to a string and then to an int, so only a
                            // value reading "1" counts as success; anything else takes the toast
                            // branch.
                            val callbackArgs = args?.getOrNull(0) as? Map<*, *>
                            val errmsg = callbackArgs?.get("errmsg")?.toString()
                            val statusStr = callbackArgs?.get("status")?.toString()
                            val status = statusStr?.toIntOrNull()

                            if (status == 1) {
                                // 刷新接口
                                val order = CarOrderHelper.getCurrentOrder()
                                // Prefers orderState.subStatus, then substatus; with no current
                                // order it becomes 0, so action 4 is chosen.
                                val subStatus = order?.orderState?.subStatus ?: order?.substatus ?: 0
                                // 4006：行程进行中
                                val action = if (subStatus == 4006) 5 else 4
                                refresh(ActivityInfoViewModel.getActivityInfoParams(action))
                                val type = object : TypeToken<List<Map<String, Any>>>() {}.type
                                // 播放动画
                                val dataList = GsonUtil.fromJson<List<Map<String, Any>>>("$lastData", type)
                                val animationImgUrl = dataList?.getOrNull(0)?.get("animation_img")?.toString() ?: ""
                                if (animationImgUrl.isEmpty() || animationImgUrl == "null") {
                                    // 无动画 Toast 提示
                                    if (!errmsg.isNullOrEmpty()) {
                                        ConstantKit.showToast(errmsg)
                                    }
                                } else {
                                    // Falls back to 2 seconds when animation_show_seconds is
                                    // missing or not numeric.
                                    val animationShowSeconds = dataList?.getOrNull(0)?.get("animation_show_seconds")?.toString()?.toFloatOrNull() ?: 2f
                                    //显示动画
                                    FullScreenAnimationHelper.showFullScreenAnimation(context, animationImgUrl, animationShowSeconds)
                                }
                            } else {
                                if (!errmsg.isNullOrEmpty()) {
                                    ConstantKit.showToast(errmsg)
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.logDebugRemote("BDTemplate voucherCallBack error: $e")
                        }
                        // The registered function must return a value; Unit is returned on every
                        // path, errors included.
                        Unit
                    }
                    // 注册刷新通信桥接API（使用 try-catch 防止注册失败导致崩溃）
                    try {
                        hummerContext.registerJSFunction("__GLOBAL__.refreshCommunication") { _ ->
                            LogUtil.logDebugRemote("BaseDynamicTemplate refreshCommunication")
                            // Both the home and the on-service refresh events are published on
                            // every call, whichever page hosts the card.
                            BaseEventPublisher.getPublisher().publish("event_home_refresh_emotion_comp")
                            BaseEventPublisher.getPublisher().publish("event_onservice_refresh_emotion_comp")
                            Unit
                        }
                    } catch (t: Throwable) {
                    }
                    try {
                        // The subclass hook runs after the built-in functions are registered, and
                        // its exceptions are swallowed.
                        registerJsBridge(hummerContext)
                    } catch (e: Exception) {
                    }
                }
            }

            if (scope == null) {
                scope = MainScope()
            }
            // Each accepted load launches a new render; onSucceed clears the host first, so only
            // the latest succeeding render stays visible.
            scope?.launch {
                // Non-null here, because it is assigned above in the same branch whenever it was
                // null.
                CasperRenderHelper.createCasperCard(cardTag, casperManager!!, cdnUrl, data1, object : CasperRenderCallback {
                    override fun onFail() {
                        LogUtil.logDebugRemote("BDTemplate DynamicTemplate fail")
                    }

                    override fun onSucceed(view: View) {
                        (bdPage as? IBronzeDoorHomeView)?.setKfPanelOffsetBackground(true)
                        val parent = rootLayout?.parent
                        (parent as? ViewGroup)?.let { p ->
                            if (!supportClipChildren()) {
                                p.clipChildren = false
                                p.clipToPadding = false
                            }
                        }
                        rootLayout?.removeAllViews()
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        rootLayout?.addView(view, ViewGroup.LayoutParams(-1, -2))
                    }
                })
            }
        }
    }

    /**
     * Subclasses return false to veto loading before any data or URL work.
     */
    open fun checkToLoad(): Boolean = true

    /**
     * 子类可重写以注册额外的 JsBridge
     */
    open fun registerJsBridge(hummerContext: HummerContext) {
    }
}
