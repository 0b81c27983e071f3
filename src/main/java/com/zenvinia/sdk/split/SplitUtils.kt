/*
 * Detects foldable devices by manufacturer and decides when a window is wide enough to be split in
 * half. Each brand check first compares the manufacturer name read once at startup, then asks a
 * system feature, the model name or a vendor class reached through reflection. Any error thrown
 * along the way becomes false. shouldSplit applies the size rule to pixel sizes and density, and
 * setContainerWidth applies the chosen width to the given containers.
 */
package com.zenvinia.sdk.split

import android.app.Application
import android.os.Build
import android.view.ViewGroup
import com.didichuxing.security.safecollector.WsgSecInfo
import kotlin.jvm.JvmStatic

object SplitUtils {

    /**
     * Read once when the object is created; if reading throws, the value is left empty.
     */
    private val manufacturer: String = try {
        Build.MANUFACTURER
    } catch (e: Throwable) {
        ""
    }

    val brand: String
        get() = manufacturer

    /**
     * The model check is case-sensitive, so only a model name that contains exactly "Fold" counts.
     */
    fun isSamsungFold(application: Application): Boolean {
        return try {
            "samsung".equals(manufacturer, ignoreCase = true) &&
                WsgSecInfo.model(application)?.contains("Fold") == true
        } catch (e: Throwable) {
            false
        }
    }

    fun isHonorFoldableDevice(application: Application): Boolean {
        return try {
            "HONOR".equals(manufacturer, ignoreCase = true) &&
                application.packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture")
        } catch (e: Throwable) {
            false
        }
    }

    fun isHuaweiFoldableDevice(application: Application): Boolean {
        return try {
            "HUAWEI".equals(manufacturer, ignoreCase = true) &&
                application.packageManager.hasSystemFeature("com.huawei.hardware.sensor.posture")
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Calls the hidden SystemProperties.getInt by reflection with a default of 0, and only the
     * value 2 counts as a fold.
     */
    fun isXiaomiFold(): Boolean {
        return try {
            if (!"xiaomi".equals(manufacturer, ignoreCase = true)) return false
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            val type = method.invoke(clazz, "persist.sys.muiltdisplay_type", 0) as Int
            type == 2
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * The call goes through the class's singleton, and == true makes a null or non-Boolean result
     * count as false.
     */
    fun isOPPOFold(): Boolean {
        return try {
            if (!"oppo".equals(manufacturer, ignoreCase = true)) return false
            val clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager")
            val instance = clazz.getMethod("getInstance").invoke(null)
            val method = clazz.getDeclaredMethod("hasFeature", String::class.java)
            method.invoke(instance, FEATURE_OPPO_FOLD) == true
        } catch (e: Throwable) {
            false
        }
    }

    fun isViVoFoldableDevice(): Boolean {
        return try {
            if (!"vivo".equals(manufacturer, ignoreCase = true)) return false
            val clazz = Class.forName("android.util.FtDeviceInfo")
            val method = clazz.getMethod("getDeviceType")
            val type: Any = method.invoke(clazz)
            "foldable" == type
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Containers without layout params are skipped, and so are those already at this width with
     * MATCH_PARENT (-1) height, which avoids reassigning params and triggering another layout.
     */
    @JvmStatic
    fun setContainerWidth(containers: Array<out ViewGroup>, newWidth: Int) {
        for (container in containers) {
            val params = container.layoutParams ?: continue
            if (params.width == newWidth && params.height == -1) continue
            params.width = newWidth
            params.height = -1
            container.layoutParams = params
        }
    }

    /**
     * The ratio is height over width, so any landscape window passes the first test. For example,
     * 1800x2000 px at density 2.5 gives a ratio of 1.11 and a width of 720dp, so it splits;
     * 1080x2400 at density 3 gives 2.22 and does not.
     */
    @JvmStatic
    fun shouldSplit(screenWidth: Float, screenHeight: Float, density: Float): Boolean {
        // 条件一：长宽比小于3/2
        if (screenHeight <= 0 || screenWidth <= 0 || density <= 0) return false
        val aspectRatio = screenHeight / screenWidth
        if (aspectRatio >= 1.5f) return false

        // 条件二：屏幕宽度大于600dp
        val screenWidthDp = screenWidth / density
        return screenWidthDp > 600f
    }

    private const val FEATURE_OPPO_FOLD = "oplus.hardware.type.fold"
}
