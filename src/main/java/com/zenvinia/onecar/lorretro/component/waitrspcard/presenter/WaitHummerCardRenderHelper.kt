/*
 * Renders a dynamic card through a Casper manager and reacts to its __GLOBAL__.voucherCallBack
 * JavaScript call. render() preloads the animation_img image with Glide, caching its source data
 * on disk. It then builds the manager with that handler registered and launches card creation on a
 * main coroutine scope. A status of 1 shows the timed full-screen image, or toasts errmsg when no
 * image is set, and then refreshes match info; other statuses only toast errmsg. remove() cancels
 * the scope and destroys the manager.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.presenter

import android.content.Context
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.didi.casper.core.CACasperManager
import com.didi.hummer.context.HummerContext
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderCallback
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.TravelSDK
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WaitHummerCardRenderHelper {

    private var casperManager: CACasperManager? = null
    /**
     * Lazily created. remove() reads value, which creates the scope if render never ran; once it
     * is cancelled, the scope runs no later launches.
     */
    private val mainScope: Lazy<CoroutineScope> = lazy { MainScope() }

    fun remove() {
        mainScope.value?.cancel()
        casperManager?.destoryCasper()
    }

    fun render(
        context: Context, jsUrl: String, map: Map<String, Any>,
        callback: CasperRenderCallback? = null
    ) {
        // Calling toString() on a missing key yields the text "null", hence the check for that
        // string as well as for empty.
        val imageUrl = map["animation_img"].toString()
        if (!(imageUrl.isEmpty() || imageUrl == "null")) {
            //预加载会员专享卡的动画图
            KotlinUtils.validGlide(context)?.load(imageUrl)?.apply(
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
            )?.preload()
        }
        casperManager = CasperRenderHelper.createCasperManager(context) {
            (it as? HummerContext)?.run {
                registerJSFunction("__GLOBAL__.voucherCallBack") { param ->
                    try {
                        // Only the first callback argument is read, and only when it is a map; a
                        // non-numeric status becomes null and takes the failure path.
                        val errmsg = (param?.getOrNull(0) as? Map<*, *>)?.get("errmsg")?.toString()
                        val status =
                            ((param?.getOrNull(0) as? Map<*, *>)?.get("status")?.toString())
                                ?.toIntOrNull()
                        if (status == 1) {
                            val animationImg = map["animation_img"].toString()
                            if (!(animationImg.isEmpty() || animationImg == "null")) {
                                // Unparseable seconds fall back to 2: "1.5" gives 1.5 s, while a
                                // missing key gives "null", which parses to null.
                                val animationShowSeconds =
                                    map["animation_show_seconds"].toString().toFloatOrNull()
                                FullScreenAnimationHelper.showFullScreenAnimation(
                                    context,
                                    animationImg,
                                    animationShowSeconds ?: 2f
                                )
                            } else {
                                if (!errmsg.isNullOrEmpty()) {
                                    ConstantKit.showToast(errmsg)
                                }
                            }
                            // 刷新状态
                            (TravelSDK.getService("match_info") as? MatchInfoService)?.refreshRequest()
                        } else {
                            if (!errmsg.isNullOrEmpty()) {
                                ConstantKit.showToast(errmsg)
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }
        // createDynamicCard runs on the main scope; casperManager was assigned just above, so the
        // non-null assertion holds.
        mainScope.value?.launch {
            CasperRenderHelper.createDynamicCard(
                "kf_wait_member_rights", casperManager!!, jsUrl, map, callback
            )
        }
    }

}
