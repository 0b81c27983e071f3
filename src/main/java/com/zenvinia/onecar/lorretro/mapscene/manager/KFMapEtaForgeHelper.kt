/*
 * Replaces a shown ETA according to experiment data read when the helper is built. With a
 * non-empty time rule, getEtaForgeData pins the first eda and eta seen for the current order, both
 * in memory and in CarPreferences. It then takes the larger of the pinned and current values and
 * finds the eda range key that holds that value. getTimeRuleEta looks the replacement up in the
 * nested rule map. Without a time rule, a positive threshold can lower the ETA by one. The matched
 * range is kept between calls, so the scan is skipped while eda stays inside it.
 */
package com.zenvinia.onecar.lorretro.mapscene.manager

import android.text.TextUtils
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.template.home.experiment.helper.KFAllApolloHelper
import com.zenvinia.onecar.lorretro.template.home.experiment.model.KFPickUpTimeExpData
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import kotlin.math.max

class KFMapEtaForgeHelper {

    /**
     * Fetched once per instance and never refreshed.
     */
    private val pickUpTimeExpData: KFPickUpTimeExpData? = KFAllApolloHelper.getPickUpTimeExpExperimentData()

    /**
     * Pinned values for cachedOid. cachedEda is already divided by 1000, and zero means not loaded
     * yet.
     */
    private var cachedEta: Int = 0

    private var cachedEda: Float = 0f

    private var cachedOid: String? = null

    /**
     * 命中条件范围
     */
    private var matchedRange: String? = null

    /**
     * Bounds of matchedRange, lower inclusive and upper exclusive. Both stay 0 until a match, so
     * no maxEda passes the range check before then.
     */
    private var rangeMin: Float = 0f

    private var rangeMax: Float = 0f


    /**
     * 获取Eta伪造策略后的数据
     */
    fun getEtaForgeData(eda: Int, eta: Int): Int {
        // 伪造场景需要eda和eta大于0
        if (eda <= 0 || eta <= 0) {
            return eta
        }
        // 实验未命中，直接返回eta
        if (pickUpTimeExpData == null || pickUpTimeExpData.isAllow != true) {
            return eta
        }

        // The default of 0 keeps the fallback below from firing, because 0 is never in 1..eta.
        val threshold = pickUpTimeExpData.getParams?.getEtaThreshold() ?: 0
        val timeRule = pickUpTimeExpData.getParams?.getTimeRule()
        val isTimeRuleUseful = !timeRule.isNullOrEmpty()
        // Every path inside this block returns, so a non-empty rule never reaches the threshold
        // fallback.
        if (isTimeRuleUseful) {
            val oid = CarOrderHelper.getOrderId()
            if (TextUtils.isEmpty(oid)) {
                return eta
            }
            // Range bounds are compared in this divided unit. For example, eda 2500 becomes 2.5.
            val edaInner = eda.toFloat() / 1000
            // Reloads only when the order changed or nothing is pinned. Otherwise the in-memory
            // pin is reused without reading preferences.
            if (!TextUtils.equals(cachedOid, oid) || cachedEta == 0 || cachedEda == 0f) {
                // 读取本地缓存的oid、eda和eta
                val saveStr = CarPreferences.getInstance().getString("kf_local_save_eta_eda_key")
                // A null string or a missing segment gives 0, and a zero eda or eta forces the
                // rewrite below.
                val savedOid = saveStr?.split("_")?.firstOrNull()
                val savedEda = saveStr?.split("_")?.getOrNull(1)?.let { KFSafeOperateUtil.parseFloatSafely(it) } ?: 0f
                val savedEta = saveStr?.split("_")?.lastOrNull()?.let { KFSafeOperateUtil.parseIntSafely(it) } ?: 0
                // A saved pin is reused only for the same order with nonzero values. This keeps an
                // order's first values across helper instances.
                if (TextUtils.equals(oid, savedOid) && savedEda != 0f && savedEta != 0) {
                    cachedOid = savedOid
                    cachedEta = savedEta
                    cachedEda = savedEda
                } else {
                    // 存到本地
                    cachedOid = oid
                    cachedEda = edaInner
                    cachedEta = eta
                    // For example, oid ab, eda 2500 and eta 7 are stored as ab_2.5_7.
                    val savedToLocal = "${oid}_${edaInner}_$eta"
                    CarPreferences.getInstance().putString("kf_local_save_eta_eda_key", savedToLocal)
                }
            }
            // The maxima keep the lookup from dropping below the pinned values. For example, a
            // pinned eta of 9 with a current eta of 6 uses outer key 9 and inner key 6.
            val maxEda = max(edaInner, cachedEda)
            val maxEta = max(eta, cachedEta)
            return if (maxEda >= rangeMin && maxEda < rangeMax && !TextUtils.isEmpty(matchedRange)) {
                getTimeRuleEta(maxEta, eta, matchedRange)
            } else {
                val rule = if (pickUpTimeExpData.isAllow == true) {
                    pickUpTimeExpData.getParams?.getTimeRule()
                } else {
                    null
                }
                // Keys look like min_max. The first entry whose half-open range holds maxEda is
                // remembered, even if its lookup leaves eta unchanged. Keys of other shapes or
                // with unparsable bounds are skipped, and no match returns eta.
                rule?.entries?.firstNotNullOfOrNull { (key) ->
                    val parts = key?.split("_")
                    if (parts?.size == 2) {
                        val min = parts[0].toFloatOrNull()
                        val max = parts[1].toFloatOrNull()
                        if (min != null && max != null && maxEda >= min && maxEda < max) {
                            matchedRange = key
                            rangeMin = min
                            rangeMax = max
                            return@firstNotNullOfOrNull getTimeRuleEta(maxEta, eta, key)
                        }
                    }
                    null // 不符合条件，继续查找
                } ?: eta // 如果没有匹配的范围，返回原始的 eta
            }
        }
        // 兜底策略
        if (threshold in 1..eta && eta >= 2) {
            // For example, threshold 3 and eta 5 give 4. An eta of 1 is never lowered.
            return eta - 1
        }
        return eta
    }

    /**
     * 时间规则伪造策略
     */
    fun getTimeRuleEta(maxEta: Int, eta: Int, timeRule: String?): Int {
        // Every miss returns this unchanged eta.
        var etaInner = eta
        if (timeRule.isNullOrEmpty()) {
            return etaInner
        }
        if (pickUpTimeExpData != null && pickUpTimeExpData.isAllow == true) {
            // The map is keyed by range, then by max ETA as a string, then by current ETA as a
            // string. For example, 2_5 → 9 → 6 → "8" turns eta 6 into 8.
            val relationMap = pickUpTimeExpData.getParams?.getTimeRule()?.get(timeRule)
            if (relationMap?.isNotEmpty() == true) {
                // 外层以最大eta为key
                val etaList = relationMap[maxEta.toString()]
                if (etaList?.isNotEmpty() == true) {
                    // 内层以当前eta为key
                    val finalEta = etaList[eta.toString()]?.let {
                        KFSafeOperateUtil.parseIntSafely(it)
                    }
                    // A null or negative result keeps eta, but 0 is accepted.
                    if (finalEta != null && finalEta >= 0) {
                        etaInner = finalEta
                    }
                }
            }
        }
        return etaInner
    }
}
