/*
 * Holds the selection state of an estimate form and turns it into UI element data and request
 * parameters. initModel must run before any other call that reads the model, because the model is
 * lateinit. It picks a starting category and then the item shown inside it. selectCategory and
 * setCarpoolSelected later move that choice. Parameters collected per category, estimate-wide
 * parameters and third-party seat records, all keyed by category id, are merged in when
 * buildSendOrderData or buildPriceParams assemble their maps from the current category, item and
 * carpool flag.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementData
import com.zenvinia.onecar.lorretro.component.estimateform.tc.SingleProductRecord
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel
import com.zenvinia.onecar.utils.BitUtil
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.sdk.misconfig.model.NewUserEmotion
import com.zenvinia.travel.psnger.model.response.EstimateItem
import com.zenvinia.travel.psnger.model.response.EstimateModel

class EstimateFormViewModel : ViewModel() {
    private lateinit var mEstimateModel: EstimateFormModel
    private var currentCategory: EstimateCategory? = null
    /**
     * Set only by selectCategory and read only by resolveDefaultCategory, so a later initModel
     * keeps this category selected if the new model still contains it.
     */
    private var pendingCategoryId: String? = null
    private var selectedCategoryId: String? = null // 当前选中的品类
    private var selectedIndex: Int = 0
    private var forceGuide: EstimateModel.ForceGuide? = null
    private var currentItem: EstimateItem? = null
    /**
     * Null means the user has made no carpool choice yet, so getBestItemIndex and buildPriceParams
     * fall back to the category's own carpool isSelected default.
     */
    private var carpoolSelected: Boolean? = null
    private val mEstimateParams: HashMap<String, Any> by lazy {
        HashMap()
    }
    /**
     * Extra send-order parameters per category id; buildEstimateExtra copies only the selected
     * category's entry.
     */
    private val mSendOrderParams4Category: HashMap<String, HashMap<String, Any>> by lazy {
        HashMap()
    }

    /**
     * Third-party seat records per category id; putSeatRecords replaces a category's whole list
     * rather than merging.
     */
    private val thirdPartyData: HashMap<String, List<SingleProductRecord>> by lazy {
        HashMap()
    }

    /**
     * Order matters: resolveDefaultCategory must set currentCategory first, because
     * refreshCurrentItem dereferences it with !!.
     */
    fun initModel(model: EstimateFormModel) {
        this.mEstimateModel = model
        resolveDefaultCategory()
        refreshCurrentItem()
    }

    fun selectCategory(categoryId: String) {
        pendingCategoryId = categoryId
        selectedCategoryId = categoryId
        // An unknown id gives -1, which is raised to 0, so the first category becomes current
        // while selectedCategoryId keeps the given id.
        selectedIndex = indexOfCategory(categoryId).coerceAtLeast(0)
        currentCategory = mEstimateModel.estimateCategories?.get(selectedIndex)
        refreshCurrentItem()
    }

    fun setCarpoolSelected(cateId: String, carpoolSelected: Boolean) {
        // The stored flag also steers later getBestItemIndex and buildPriceParams calls.
        this.carpoolSelected = carpoolSelected
        val carpool = currentCategory?.carpool
        val selectedOption =
            if (carpoolSelected) carpool?.select else carpool?.notSelect
        // The chosen carpool option names an index into estimateData; a missing option gives 0,
        // and an index past the list end leaves currentItem null.
        val itemIndex = selectedOption?.index ?: 0
        currentItem = currentCategory?.estimateData?.getOrNull(itemIndex)
    }

    /**
     * Returns five slots in fixed order: category header, price, discount tags, booking, third
     * party. The last two are null when the category has no carpool or thirdParty config. All
     * slots describe the item picked by getBestItemIndex.
     */
    fun buildElementData(category: EstimateCategory): Array<out IEstimateElementData?> {
        val bestItemIndex = getBestItemIndex(category)

        val item = category.estimateData!![bestItemIndex]
        val simplePricePair = item.simplePrice to item.simpleDiscount

        val priceArray = arrayOfNulls<IEstimateElementData>(5)
        priceArray[0] = FormElementDataModel.FormCategoryDataModel(
            category.categoryId!!, category.categoryName!!,
            category.categoryNameUrl, category.categoryDesc,
            category.recommendTag, simplePricePair.first, simplePricePair.second
        )
        val mPrice = priceIfFlagged(item.uiControlPrice, item.priceRollBase)
        priceArray[1] = FormElementDataModel.FormPriceDataModel(
            category.categoryId!!, item.feeString, mPrice, item.feeCompareMsg,
            item.basicFeeDesc, item.isUiControlLabel, item.isHitDynamicPrice
        )

        priceArray[2] =
            EstimateElementData.DiscountTagData(item.discountItems, item.estimatedPrice, true)
        priceArray[3] =
            category.carpool?.let {
                FormElementDataModel.FormBookingDataModel(category.categoryId!!, it, item.buttonText, item.timeConf)
            }

        priceArray[4] =
            category.thirdParty?.let {
                // Third-party status 1 is passed as true, any other status as false.
                FormElementDataModel.FormThirdPartyDataModel(
                    category.categoryId!!, it.basicTcMsg!!, it.basicFeeText, it.status == 1,
                    it.estimateId, it.estimateIdList, it.feeDescUnSelected, it.multiProducts
                )
            }

        return priceArray
    }

    /**
     * Gives priceRollBase only when isFlagSet accepts uiControl. For example, uiControl 0 yields
     * 0f whatever priceRollBase is.
     */
    fun priceIfFlagged(uiControl: Int, priceRollBase: Float): Float {
        var result = 0f
        if (isFlagSet(uiControl)) {
            result = priceRollBase
        }
        return result
    }

    /**
     * 默认显示的品类
     * 指定的品类 id 优先，其次才是根据模型的defSelectedCategory
     */
    private fun resolveDefaultCategory() {
        // Cleared so the fallback below runs whenever the pending id is absent or not found.
        this.currentCategory = null

        if (!pendingCategoryId.isNullOrBlank()) {
            selectedIndex = indexOfCategory(pendingCategoryId!!)
            if (selectedIndex >= 0) {
                val defCate = mEstimateModel.defSelectedCategory
                // Even when an explicit id wins, the guide still comes from the model's default
                // category if it is marked recommend.
                forceGuide = if (defCate?.recommend == true) defCate.recommendInfo else null
                currentCategory = mEstimateModel.estimateCategories!![selectedIndex]
                selectedCategoryId = currentCategory?.categoryId
            }
        }

        if (this.currentCategory == null) {
            var index = -1
            var guide: EstimateModel.ForceGuide? = null

            val defCate = mEstimateModel.defSelectedCategory
            if (defCate != null) {
                // 模型自身的默认选中
                val tag = defCate.selectedTag.takeUnless { it.isNullOrBlank() } ?: "now"
                index = indexOfCategory(tag)
                selectedIndex = index
                if (defCate.recommend == true) {
                    guide = defCate.recommendInfo
                }
            }
            forceGuide = guide
            // Example: with no defSelectedCategory, index stays -1, so the first category is used
            // and forceGuide becomes null.
            selectedIndex = if (index < 0) 0 else index
            currentCategory = mEstimateModel.estimateCategories!![if (index < 0) 0 else index]
            selectedCategoryId = currentCategory!!.categoryId
        }
    }

    private fun refreshCurrentItem() {
        // Runs getBestItemIndex on the current category; an index beyond estimateData leaves
        // currentItem null.
        currentItem = currentCategory?.estimateData?.getOrNull(getBestItemIndex(currentCategory!!))
    }

    private fun indexOfCategory(categoryId: String): Int {
        for ((idx, category) in mEstimateModel.estimateCategories!!.withIndex()) {
            if (category.categoryId == categoryId) return idx
        }
        // Returns -1 for an unknown id.
        return -1
    }

    /**
     * For "book", the index comes from the carpool option matching the user's choice, or from
     * isSelected if there is none; a book category without carpool gives 0. Other categories take
     * the first item tagged productExtraTag "1", else 0. Example: tags ["0","1","1"] give 1.
     */
    private fun getBestItemIndex(category: EstimateCategory): Int {
        if (TextUtils.equals(category.categoryId, "book")) {
            category.carpool?.let {
                val selected =
                    carpoolSelected ?: it.isSelected

                return if (selected) {
                    it.select?.index
                } else {
                    it.notSelect?.index
                } ?: 0
            }

            return 0
        }

        category.estimateData?.let {
            for ((index, item) in it.withIndex()) {
                if ("1" == item.productExtraTag) {
                    return index
                }
            }
        }

        return 0
    }

    private fun isFlagSet(value: Int): Boolean {
        // Zero and negative values return false without consulting BitUtil.
        return if (value <= 0) false else BitUtil.isBitSet(value.toLong(), 1)
    }

    fun getCurrentCategoryId(): String? {
        return selectedCategoryId
    }

    fun getCurrentIndex(): Int {
        return selectedIndex
    }

    fun getCurrentCategoryName(): String {
        return currentCategory?.categoryName ?: ""
    }

    /** 当前选中、前一个以及最后一个品类的下标 */
    fun getCategoryIndexes(): Array<Int?> {
        // Example: four categories with selectedIndex 0 give [0, -1, 3]; -1 marks a missing
        // previous category.
        val size = mEstimateModel.estimateCategories!!.size
        val indexArray = arrayOfNulls<Int>(3)

        for (i in indexArray.indices) {
            indexArray[i] = -1
        }

        indexArray[0] = selectedIndex

        if (selectedIndex - 1 >= 0) {
            indexArray[1] = selectedIndex - 1
        }

        indexArray[2] = size - 1
        return indexArray
    }

    fun getCurrentCategory(): EstimateCategory? = currentCategory

    fun putCategoryParams(categoryId: String, map: Map<String, Any>?) {
        // A null map is ignored; otherwise entries merge into the category's map, and later values
        // overwrite earlier ones with the same key.
        if (map == null) {
            return
        }

        val hashMap = mSendOrderParams4Category[categoryId] ?: HashMap()
        hashMap.putAll(map)
        mSendOrderParams4Category[categoryId] = hashMap
    }

    fun putEstimateParams(param: Map<String, Any>) {
        mEstimateParams.putAll(param)
    }

    fun getCurrentItem(): EstimateItem? {
        return currentItem
    }

    /**
     * Packs the current item, the extra map, the checked multi-product JSON and the book/non-book
     * type into the send-order form version.
     */
    fun buildSendOrderData(): EstimateDataForSendOrder {
        val multiProduct: String? = buildMultiProductJson()

        return EstimateDataForSendOrder.EstimateFormVersion(
            getCurrentItem(), buildEstimateExtra(), multiProduct, productTagType()
        )
    }

    private fun buildEstimateExtra(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["estimate_trace_id"] = mEstimateModel.estimateTraceId.orEmpty()
        map["product_tag"] = selectedCategoryId.orEmpty()
        // Category params are copied after the two fixed keys, so a category param with the same
        // key replaces estimate_trace_id or product_tag.
        val currentCategoryParams = mSendOrderParams4Category[selectedCategoryId]

        if (currentCategoryParams?.isNotEmpty() == true) {
            for (entry in currentCategoryParams.entries) {
                map[entry.key] = entry.value
            }
        }

        return map
    }

    fun getEstimateParams(): HashMap<String, Any> {
        return mEstimateParams
    }

    private fun buildMultiProductJson(): String? {
        // Only checked records count. When none are checked the result is null and the current
        // item is not listed either; otherwise the current item is appended after the records.
        val records = getSeatRecords(selectedCategoryId).filter { it.isChecked }
        return if (records.isEmpty()) {
            null
        } else {
            GsonUtil.toJson3(
                records.map { mapOf("estimate_id" to it.estimateId, "product_category" to it.productCategory) }
                    .toMutableList()
                    .apply {
                        // 要加上自身的预估信息
                        currentItem?.let {
                            add(mapOf("estimate_id" to it.estimateId, "product_category" to it.productCategory))
                        }
                    }
            )
        }
    }

    /** 下单时的品类类型 */
    private fun productTagType(): Int {
        // book 品类为 1，其余为 0
        return when (selectedCategoryId) {
            "book" -> 1
            else -> 0
        }
    }

    fun getForceGuide(): EstimateModel.ForceGuide? {
        return forceGuide
    }

    fun getCancelRetain(): CancelRetain? {
        return currentCategory?.cancelRetain
    }

    fun getUserEmotionPair(): Pair<NewUserEmotion?, Pair<String?, String?>> {
        return mEstimateModel.newUserEmotion to (mEstimateModel.predictTitle to mEstimateModel.predictBgUrl)
    }

    fun buildPriceParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        mEstimateModel.estimateTraceId?.let { map["estimate_trace_id"] = it }
        selectedCategoryId?.let {
            map["product_tag"] = it

            // Carpool fields are added only for the "book" category.
            if (selectedCategoryId.equals("book")) {
                // 是否拼车
                val isCarpool = when {
                    // 已经主动选中拼车
                    carpoolSelected == true -> true
                    // 不存在主动选中的纪录，则取品类的拼车配置
                    carpoolSelected == null -> currentCategory?.carpool?.isSelected == true
                    else -> false
                }
                map["is_carpool_request"] = if (isCarpool) 1 else 0

                if (isCarpool) {
                    // 拼车的多座位数量
                    val seatNum: Int? = if (carpoolSelected == true) {
                        // With an explicit carpool choice, the seat count comes from "pool_seat"
                        // in the book params, and only when that value is an Int.
                        mSendOrderParams4Category["book"]?.get("pool_seat") as? Int
                    } else if (carpoolSelected == null) {
                        // With no explicit choice, the seat marked selected is used, else the last
                        // one in the list.
                        currentCategory?.carpool?.select?.seatList?.let { seatList ->
                            seatList.firstOrNull { it.isSelected } ?: seatList.last()
                        }?.num
                    } else {
                        null
                    }

                    seatNum?.let { num ->
                        map["carpool_seat_num"] = num
                    }
                }
            }
        }
        // Distance comes from the current item; nothing is added when no item is current.
        currentItem?.let { item ->
            map["drive_metre"] = item.driveMetre
        }

        // Departure and destination coordinates are added only when FormStore holds those
        // addresses.
        val formStore = FormStore.getInstance()
        formStore.departAddress?.let {
            map["flat"] = it.latitude
            map["flng"] = it.longitude
        }
        formStore.destAddress?.let {
            map["tlat"] = it.latitude
            map["tlng"] = it.longitude
        }

        // Unlike buildMultiProductJson, this list takes every stored third-party record, checked
        // or not, plus every item of the current category.
        val seatRecords = mutableListOf<Map<String, Any>>()

        thirdPartyData[selectedCategoryId]?.let { records ->
            seatRecords.addAll(
                records.map {
                    mapOf(
                        "product_category" to it.productCategory,
                        "estimate_id" to it.estimateId
                    )
                }
            )
        }

        currentCategory?.estimateData?.forEach { economicalProduct ->
            seatRecords.add(
                mapOf(
                    "product_category" to economicalProduct.productCategory,
                    "estimate_id" to economicalProduct.estimateId
                )
            )
        }
        // 记录的品类及当前品类各项的 product_category 和 estimate_id
        map["multi_product"] = GsonUtil.toJson3(seatRecords)
        return map
    }

    /** The model given to initModel, or null before the first estimate arrives. */
    fun getEstimateModelOrNull(): EstimateFormModel? =
        if (::mEstimateModel.isInitialized) mEstimateModel else null

    /**
     * An unknown or null id gives an empty list.
     */
    fun getSeatRecords(categoryId: String?): List<SingleProductRecord> {
        return thirdPartyData[categoryId] ?: emptyList()
    }

    fun putSeatRecords(data: List<SingleProductRecord>, cateId: String?) {
        // Null or blank ids are ignored, so such records are never stored.
        if (!cateId.isNullOrBlank()) {
            thirdPartyData[cateId] = data
        }
    }
}
