/*
 * Wraps one EstimateModel response together with the rider's choices for carpool, short-book,
 * seats, the refresh flag and which tabs were shown, and works out which EstimateItem is selected.
 * selectTab or selectCarpool sets selectedItem, which the build methods and
 * buildEstimateCardVersion then read, so a selection has to happen first. copyFrom moves the
 * choices from a previous record into this one. The lazy items are resolved on first access, so a
 * copy made before that access changes which booking item is picked. The FormStore depart time
 * decides the form type code and whether the item type matches.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.model

import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData.CarpoolElementData
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData.ShortBookElementData
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData.ThirdPartyElementData
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateDataForSendOrder.EstimateCardVersion
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.EstimateGuideInfo
import com.zenvinia.travel.psnger.model.response.EstimateItem
import com.zenvinia.travel.psnger.model.response.EstimateModel
import com.zenvinia.travel.psnger.model.response.EstimateModel.EstimateTab
import com.zenvinia.travel.psnger.model.response.EstimateRetain
import com.zenvinia.travel.psnger.model.response.EstimateTabGuide
import org.json.JSONArray
import org.json.JSONObject

class EstimateDataRecord(private val mTotalModel: EstimateModel) {
    /**
     * Null means no choice was made, so the model's own defaults apply.
     */
    private var carpoolSelected: Boolean? = null
    private var shortBookSelected: Boolean? = null
    private var carpoolSeats: Int? = null

    // 由外部传入的属性
    private var refreshed: Boolean = false
    /**
     * Keyed by tab name; after copyFrom this is the same map object as in the previous record, so
     * marks are shared.
     */
    private var tabShown: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Callers fill this map, and the same map object goes into EstimateCardVersion.
     */
    val mSendOrderParams by lazy { HashMap<String, Any>() }

    // 缓存数据
    private var selectedItem: EstimateItem? = null  // 对外提供 选中的 item

    // 从mTotalModel和状态中解析的属性
    private val mHxzEstimateItem by lazy {
        // Null or empty feeList gives null; otherwise the first item tagged "1", else the last
        // item. For tags ["0","1","0"] index 1 is chosen, and with no tag "1" index 2 is chosen.
        mTotalModel.feeList?.let {
            if (it.isEmpty()) {
                null
            } else {
                it.find { it.productExtraTag == "1" } ?: it.last()
            }
        }
    }
    /**
     * Starts from the model's status and can be overridden by setThirdPartyActive.
     */
    private var thirdPartyActive = mTotalModel.mThirdPartyModel?.status == 1

    /**
     * Resolved once, so later carpool changes go through selectCarpool instead.
     */
    private val mBooingEstimateItem by lazy {
        findCarpoolItem(mTotalModel.mCarpoolModel)
    }

    /**
     * Uses the select or notSelect variant, following carpoolSelected or else the model's
     * isSelected. A missing model or variant falls back to index 0, and an index out of range
     * gives null. It also sets selectedCarpool.
     */
    private fun findCarpoolItem(carpoolModel: CarpoolSelectModel?): EstimateItem? {
        val index = carpoolModel?.let {
            val isSelected = carpoolSelected ?: it.isSelected
            val carpoolModel = if (isSelected) it.select else it.notSelect
            carpoolModel?.let {
                selectedCarpool = it
                it.index
            } ?: 0
        } ?: 0
        LogUtil.logDebug("Estimate Record $carpoolSelected")
        return mTotalModel.feeList?.getOrNull(index)
    }

    private var selectedCarpool: CarpoolSelectModel.CarpoolModel? = null

    fun getSelectedItem(): EstimateItem? = selectedItem
    fun setCarpoolSeats(seats: Int?) {
        this.carpoolSeats = seats
    }

    fun setRefreshed(refreshed: Boolean) {
        this.refreshed = true
    }

    fun isRefreshed() = refreshed

    fun setThirdPartyActive(active: Boolean) {
        thirdPartyActive = active
    }

    fun isThirdPartyActive() = thirdPartyActive
    /**
     * Returns the short-book or real-time variant according to the flag, and falls back to the
     * base item when that variant is absent.
     */
    fun getPreferredItem() = if (shortBookSelected == true) {
        mHxzEstimateItem?.shortBookModel ?: mHxzEstimateItem
    } else {
        mHxzEstimateItem?.realTimeModel ?: mHxzEstimateItem
    }

    fun getCurrentItem() = selectedItem
    fun setShortBookSelected(selected: Boolean?) {
        shortBookSelected = selected
    }

    fun isShortBookSelected() = shortBookSelected == true
    /**
     * Needs a resolved item and a tab other than UNKNOWN.
     */
    fun hasValidEstimate() = mHxzEstimateItem != null && getTab() != EstimateTab.UNKNOWN
    /**
     * "now" requires type 0 and "book" requires type 1; any other depart time, or no item, gives
     * false.
     */
    fun isItemTypeMatched(): Boolean {
        val estimateItem = mHxzEstimateItem ?: return false
        val formStore = FormStore.getInstance()
        return when (formStore.getDepartTime()) {
            "now" -> estimateItem.type == 0
            "book" -> estimateItem.type == 1
            else -> false
        }
    }


    fun getTab(): EstimateTab = mTotalModel.tabId
    fun getForceGuide() = mTotalModel.mForceGuide
    /**
     * selectedItem always stays the base item; only the returned value switches to its short-book
     * variant when shortBookSelected is true.
     */
    fun selectTab(tab: EstimateTab): EstimateItem? {
        when (tab) {
            EstimateTab.UNKNOWN -> {
                selectedItem = null
            }
            EstimateTab.NOW -> {
                selectedItem = mHxzEstimateItem
            }
            EstimateTab.BOOK -> {
                selectedItem = mBooingEstimateItem
            }
        }
        selectedItem?.shortBookModel?.takeIf { shortBookSelected == true }?.let {
            return it
        }
        return selectedItem
    }


    /**
     * When there is no carpool model, or the chosen variant is missing, this returns null and
     * leaves selectedItem unchanged.
     */
    fun selectCarpool(carpoolSelected: Boolean): EstimateItem? {
        this.carpoolSelected = carpoolSelected
        val carpoolSelect = mTotalModel.mCarpoolModel
        selectedCarpool = carpoolSelect?.let {
            if (carpoolSelected) {
                it.select
            } else {
                it.notSelect
            }
        }
        return selectedCarpool?.let {
            selectedItem = mTotalModel.feeList?.getOrNull(it.index)
            selectedItem
        }
    }

    /**
     * With no explicit choice, the element counts as selected when the seat list is non-empty.
     */
    fun buildCarpoolElement(): CarpoolElementData? {
        val carpool = selectedCarpool ?: return null
        return CarpoolElementData(
            carpool.text,
            carpool.icon,
            carpool.seatList,
            carpoolSelected ?: !carpool.seatList.isNullOrEmpty(),
            carpoolSeats
        )
    }

    /**
     * Needs a third-party model and at least two fee items, since extras exclude the first.
     */
    fun buildThirdPartyElement(): ThirdPartyElementData? {
        val thirdParty = mTotalModel.mThirdPartyModel ?: return null
        if (getExtraFees().isNullOrEmpty()) {
            return null
        }
        return ThirdPartyElementData(thirdParty, shortBookSelected == true, thirdPartyActive)
    }

    /**
     * Form type 1 (booking) shows no element. With no choice made, it shows only when the item has
     * both variants and a non-blank title, and the texts then come from the item itself. Choosing
     * short-book without a short-book model resets the flag to false.
     */
    fun buildShortBookElement(): ShortBookElementData? {
        val formTypeCode = getFormTypeCode()
        if (formTypeCode == 1) {
            return null
        }
        val model = if (shortBookSelected == null) {
            if (selectedItem?.shortBookModel != null && selectedItem?.realTimeModel != null && !selectedItem?.shortBookTitle.isNullOrBlank()) {
                selectedItem
            } else {
                null
            }
        } else {
            if (shortBookSelected == true) {
                if (selectedItem?.shortBookModel == null) {
                    shortBookSelected = false
                    null
                } else {
                    selectedItem?.shortBookModel
                }
            } else {
                selectedItem?.realTimeModel
            }
        }
        model?.let {
            return ShortBookElementData(
                it.shortBookTitle,
                it.shortBookIcon,
                it.shortBookSubtitle,
                shortBookSelected == true
            )
        }
        return null
    }

    fun getGuideInfo(): EstimateGuideInfo? = mTotalModel.mGuideInfo
    fun getBookTabGuide(): EstimateTabGuide.TabGuideInfo? = mTotalModel.mTabGuide?.bookInfo

    fun isTabShown(tab: String): Boolean = tabShown[tab] == true

    fun markTabShown(tab: String) {
        tabShown[tab] = true
    }

    fun getRetain(): EstimateRetain? = mTotalModel.mRetain
    /**
     * A null preRecord resets every choice to its default.
     */
    fun copyFrom(preRecord: EstimateDataRecord?) {
        shortBookSelected = preRecord?.shortBookSelected
        carpoolSelected = preRecord?.carpoolSelected
        carpoolSeats = preRecord?.carpoolSeats
        refreshed = preRecord?.refreshed ?: false
        tabShown = preRecord?.tabShown ?: mutableMapOf()
    }

    fun buildEstimateCardVersion(): EstimateCardVersion {
        return EstimateCardVersion(
            selectedItem,
            mSendOrderParams,
            buildComboJson(),
            getFormTypeCode(),
            shortBookSelected == true
        )
    }

    /**
     * Every fee except the first; three fees give indices 1 and 2 as a subList view, and one fee
     * or none gives an empty list.
     */
    private fun getExtraFees(): List<EstimateItem> {
        return mTotalModel.feeList?.let {
            if (it.size > 1) {
                it.subList(1, it.size)
            } else {
                emptyList()
            }
        } ?: emptyList()
    }

    /**
     * "now" with short-book gives 99, "book" gives 1, and anything else gives 0.
     */
    private fun getFormTypeCode(): Int {
        val formStore = FormStore.getInstance()
        return when (formStore.getDepartTime()) {
            "now" -> if (shortBookSelected == true) {
                99
            } else {
                0
            }
            "book" -> 1
            else -> 0
        }
    }

    /**
     * Only on the NOW tab and while third-party is active. The selected item comes first and then
     * each extra fee, one JSON object per item, so a selected item plus two extras gives an array
     * of three.
     */
    private fun buildComboJson(): String? {
        if (getTab() != EstimateTab.NOW) {
            return null
        }
        if (thirdPartyActive) {
            val fees = getExtraFees()
            if (fees.isNullOrEmpty()) {
                return null
            }
            val jsonArray = JSONArray()
            val list = mutableListOf<EstimateItem>()
            selectedItem?.let {
                list.add(it)
            }
            list.addAll(fees)
            for (fee in list) {
                val jsonObject = JSONObject(
                    mapOf(
                        "combo_type" to fee.comboType,
                        "business_id" to fee.businessId,
                        "product_id" to fee.productId,
                        "require_level" to fee.requireLevel,
                        "estimate_id" to fee.estimateId
                    )
                )
                jsonArray.put(jsonObject)
            }
            return jsonArray.toString()
        }
        return null
    }
}
