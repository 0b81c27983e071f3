/*
 * Shows or hides a full-screen falling-asset animation inside the given FrameLayout, driven by an
 * Apollo toggle. updateRainScene reads the toggle and then either starts the scene named by its
 * scene_type parameter or stops the rain. One AssetsCoinRainView is created lazily and kept across
 * calls. It is re-attached to the layout whenever a scene starts, so start and stop can alternate
 * any number of times.
 */
package com.zenvinia.sdk.business.container

import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.sdk.business.container.coinrain.AssetsCoinRainView
import com.zenvinia.sdk.dpToPx
import android.view.ViewGroup
import android.widget.FrameLayout

class BackupMiddleContainerManager(private val frameLayout: FrameLayout) {

    /**
     * Created on the first start and kept after stopRain detaches it, so later starts reuse the
     * same view instance.
     */
    private var coinRainView: AssetsCoinRainView? = null

    /**
     * 更新礼花雨功能，如果Apollo开关开启，则取出想要开启的礼花雨类型获取素材开始执行，否则停止
     */
    fun updateRainScene() {
        val rainToggle = Apollo.a("kf_activity_show_glodrain")
        // When b() on the toggle returns false, any running rain is stopped and its view removed.
        if (rainToggle.b()) {
            // The scene_type parameter defaults to "1" (COIN_RED_BAG). A value that matches no
            // enum entry yields null, and startRainScene then returns without stopping a scene
            // that is already running.
            val type = RainSceneType.values().firstOrNull {
                it.value == rainToggle.c().a("scene_type", RainSceneType.COIN_RED_BAG.value) as String
            }
            startRainScene(type)
        } else {
            stopRain()
        }
    }

    /**
     * 开始执行礼花雨
     */
    private fun startRainScene(sceneType: RainSceneType?) {
        sceneType ?: return
        if (coinRainView == null) {
            coinRainView = AssetsCoinRainView(frameLayout.context)
        }
        // This check is needed because stopRain removes the view but keeps the reference. Adding a
        // view that still has a parent throws, so the view is added only when it is absent.
        if (frameLayout.indexOfChild(coinRainView) < 0) {
            frameLayout.addView(coinRainView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }

        // Each branch sets up the elements of one scene. Only CHRISTMAS_SNOW and SMILING_FACE set
        // targetWidth, which is converted from dp through dpToPx.
        when (sceneType) {
            RainSceneType.COIN_RED_BAG -> {
                coinRainView?.startAnimation {
                    addElement("img/coin") {
                        count = 20
                        speedY = 5
                        speedRotate = 1
                        scaleRange = 0.7f to 1.5f
                    }
                    addElement("img/red_bag") {
                        count = 16
                        speedY = 5
                        speedRotate = 1
                        scaleRange = 0.7f to 1.5f
                    }
                }
            }
            RainSceneType.CHRISTMAS_SNOW -> {
                coinRainView?.startAnimation {
                    addElement("img/snow") {
                        count = 14
                        speedY = 1
                        targetWidth = dpToPx(50)
                        speedRotate = 2
                        scaleRange = 0.9f to 1.2f
                    }
                    addElement("img/christmas_hat") {
                        count = 4
                        speedY = 1
                        targetWidth = dpToPx(26)
                        speedRotate = 2
                        scaleRange = 0.9f to 1.3f
                    }
                    addElement("img/christmas_sugar") {
                        count = 4
                        speedY = 1
                        targetWidth = dpToPx(24)
                        speedRotate = 2
                        scaleRange = 0.9f to 1.1f
                    }
                }
            }
            RainSceneType.SMILING_FACE -> {
                coinRainView?.startAnimation {
                    addElement("img/coin") {
                        count = 6
                        speedY = 1
                        targetWidth = dpToPx(26)
                        speedRotate = 2
                        scaleRange = 0.9f to 1.2f
                    }
                    addElement("img/red_bag") {
                        count = 4
                        speedY = 1
                        targetWidth = dpToPx(36)
                        speedRotate = 2
                    }
                    addElement("img/face/face1") {
                        count = 2
                        speedY = 1
                        targetWidth = dpToPx(36)
                        speedRotate = 2
                    }
                    addElement("img/face/face2") {
                        count = 2
                        speedY = 1
                        targetWidth = dpToPx(36)
                        speedRotate = 2
                    }
                }
            }
        }

    }

    private fun stopRain() {
        // Does nothing before the first start. The view is stopped before it is detached, and the
        // reference is kept for reuse.
        if (coinRainView != null) {
            coinRainView?.stopAnimation()
            frameLayout.removeView(coinRainView)
        }
    }

    /**
     * value is compared with the Apollo scene_type string, so each entry's string must stay
     * unique.
     */
    enum class RainSceneType(val value: String) {
        COIN_RED_BAG("1"),
        CHRISTMAS_SNOW("2"),
        SMILING_FACE("3");
    }

    companion object
}
