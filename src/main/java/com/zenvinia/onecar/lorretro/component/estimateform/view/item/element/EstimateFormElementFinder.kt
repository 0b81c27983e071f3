/*
 * Creates estimate-form element views and caches them by category and data type.
 * getOrCreateElement picks the view class from the runtime type of the data model. It stores the
 * result under the category string joined with the model class's simple name, so a later call with
 * the same pair returns the same instance. findElement only reads that cache, so it returns null
 * until getOrCreateElement has created a view for that pair.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item.element

import androidx.fragment.app.Fragment
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.DiscountTagsView
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElement
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementData
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel.FormBookingDataModel
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel.FormCategoryDataModel
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel.FormPriceDataModel
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel.FormThirdPartyDataModel
import kotlin.reflect.KClass

class EstimateFormElementFinder(private val fragment: Fragment) {

    /**
     * Cache keyed by category plus data class simple name, for example "x" plus FormPriceDataModel
     * gives "xFormPriceDataModel".
     */
    private val elementCategoryModelToView by lazy { HashMap<String, IEstimateElement>() }

    fun getOrCreateElement(category: String?, data: IEstimateElementData): IEstimateElement? {
        // A fragment with no context (not attached) gets no view and nothing is cached.
        val context = fragment.context ?: return null
        category ?: return null
        var view = elementCategoryModelToView[category + data::class.java.simpleName]
        if (view == null) {
            view = when (data) {
                is FormCategoryDataModel -> {
                    FormElementCategory(context)
                }
                is FormPriceDataModel -> {
                    FormElementPrice(context)
                }
                is EstimateElementData.DiscountTagData -> {
                    DiscountTagsView(context)
                }
                is FormBookingDataModel -> {
                    FormElementBooking(context)
                }
                is FormThirdPartyDataModel -> {
                    FormElementThirdParty(fragment, context)
                }
                else -> {
                    null
                }
            }
        }

        if (view != null) {
            elementCategoryModelToView[category + data::class.java.simpleName] = view
            return view
        }
        return null
    }

    fun findElement(category: String, clazz: KClass<out IEstimateElementData> ): IEstimateElement? {
        // The key must be built the same way as in getOrCreateElement, or the lookup misses.
        return elementCategoryModelToView[category + clazz.simpleName]
    }

}
