/*
 * Keeps the list of car brands a rider can select and publishes derived state through LiveData:
 * selected count, a price summary string, a trace id and two flags set from outside. Callers push
 * a fresh list through refreshBrands, then toggle one brand with setBrandChecked or all of them
 * with setAllBrandsChecked. Each of these three rewrites the stored selection and then recomputes
 * the count and the price text, in that order. getBrands hands out the same stored list, so
 * selection changes made here are visible to whoever holds it.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.rider.R
import java.math.BigDecimal

class SelectableCarViewModel : ViewModel() {

    private val selectedCountMutable = MutableLiveData<Int>()
    val selectedCount: LiveData<Int> = selectedCountMutable

    private val priceTextMutable = MutableLiveData<String>()
    val priceText: LiveData<String> = priceTextMutable

    private val traceIdMutable: MutableLiveData<String> = MutableLiveData()
    val traceId: LiveData<String> = traceIdMutable

    private val allCheckedMutable = MutableLiveData<Boolean>()
    val allChecked: LiveData<Boolean> = allCheckedMutable

    private val enabledFlagMutable = MutableLiveData<Boolean>()
    val enabledFlag: LiveData<Boolean> = enabledFlagMutable

    fun setAllChecked(isAllChecked: Boolean) {
        allCheckedMutable.value = isAllChecked
    }

    fun setEnabledFlag(isEnabled: Boolean) {
        enabledFlagMutable.value = isEnabled
    }

    private fun setTraceId(value: String) {
        traceIdMutable.value = value
    }

    /**
     * Replaced only in refreshBrands; it starts empty, so before the first refresh the count is 0
     * and isAllChecked returns true.
     */
    private var brands: List<CarBrand> = arrayListOf()

    fun getBrands(): List<CarBrand> {
        return brands
    }

    /**
     * The first refresh keeps whatever selection the incoming items already carry; later refreshes
     * overwrite it from the previous list.
     */
    private var firstLoad = true
    fun refreshBrands(context: Context, items: List<CarBrand>, traceId: String) {
        if (firstLoad) {
            firstLoad = false
        } else {
            // Carry over the previous selection of each product category
            items.forEach {
                // Categories missing from the previous list end up unselected; note that the
                // caller's items themselves are modified here, before being cloned.
                it.selected = 0
                val oldBrand = brands.firstOrNull { b -> b.productCategory == it.productCategory }
                if (oldBrand != null) {
                    it.selected = oldBrand.selected
                }
            }
        }

        brands = copyBrands(items)
        setTraceId(traceId)

        updateSelectedCount()
        updatePriceText(context)
    }

    private fun copyBrands(list: List<CarBrand>): List<CarBrand> {
        val result = arrayListOf<CarBrand>()
        list.forEach {
            result.add(it.clone())
        }
        return result
    }

    fun setBrandChecked(context: Context, isChecked: Boolean, checkedItem: CarBrand) {
        brands.firstOrNull {
            it.productCategory == checkedItem.productCategory
        }?.let {
            it.selected = if (isChecked) 1 else 0
        }

        updateSelectedCount()
        updatePriceText(context)
    }

    fun setAllBrandsChecked(context: Context, isChecked: Boolean) {
        brands.forEach {
            it.selected = if (isChecked) 1 else 0
        }

        updateSelectedCount()
        updatePriceText(context)
    }

    fun isAllChecked(): Boolean {
        // Also true for an empty list, since 0 checked equals 0 brands.
        return brands.filter { it.isChecked }.size == brands.size
    }

    private fun updateSelectedCount() {
        selectedCountMutable.value = brands.filter { it.isChecked }.size
    }

    private fun updatePriceText(context: Context) {
        val checkedBrands = brands.filter { it.isChecked }
        if (checkedBrands.isNotEmpty()) {
            val brandPrices = checkedBrands.map { BigDecimal.valueOf(it.price) }
            val maxPrice = brandPrices.maxOrNull()
            val minPrice = brandPrices.minOrNull()

            // The heading switches to the estimate string when any checked brand has feeType above
            // 1; feeTypes 0 and 2 give the estimate heading, 0 and 1 the plain price heading.
            val maxFeeTypeBrand = checkedBrands.maxByOrNull { it.feeType }
            val priceText = if ((maxFeeTypeBrand?.feeType ?: 0) > 1) {
                context.getString(R.string.selectable_car_estimate)
            } else {
                context.getString(R.string.selectable_car_price)
            }

            // Checked prices 12.5 and 20.0 give the range string with max 20.0 first, then min
            // 12.5; one checked brand, or all prices equal, give the single-price string.
            if (maxPrice != minPrice) {
                priceTextMutable.value = priceText + context.getString(
                    R.string.selectable_cars_price,
                    maxPrice,
                    minPrice
                )
            } else {
                priceTextMutable.value = priceText + context.getString(
                    R.string.selectable_car_single_price,
                    minPrice
                )
            }

        } else {
            // With nothing checked the text is cleared rather than left at its old value.
            priceTextMutable.value = ""
        }
    }
}
