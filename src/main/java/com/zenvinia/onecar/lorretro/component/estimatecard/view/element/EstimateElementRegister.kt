/*
 * Maps each estimate element data class to the view that renders it. The whole map is built lazily
 * on the first findElement call. Each view inside it is also lazy, so it is created with the given
 * context only when data of its type is first looked up, and it is reused after that.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData

class EstimateElementRegister(context: Context) {

    private val elementMap by create {
        register(EstimateElementData.DiscountTagData::class, lazy {
            DiscountTagsView(context)
        })

        register(EstimateElementData.ThirdPartyElementData::class, lazy {
            ThirdPartyChoiceView(context)
        })

        register(EstimateElementData.ShortBookElementData::class, lazy {
            EstimateShortBookView(context)
        })

        register(EstimateElementData.CarpoolElementData::class, lazy {
            EstimateCarpoolView(context)
        })

        register(EstimateElementData.DefaultButtonData::class, lazy {
            EstimateButtonView(context)
        })

        register(EstimateElementData.BookingButtonData::class, lazy {
            BookingButtonView(context)
        })
    }

    fun findElement(data: EstimateElementData?): IEstimateElement? {
        if (data == null) {
            return null
        }
        // The lookup key is the data object's simple class name, and a type with no entry gives
        // null.
        return elementMap[data::class.simpleName]?.value
    }
}

// Lazily builds the element map from the registrations made in action
fun create(action: RegisterConvert.() -> Unit): Lazy<Map<String, Lazy<IEstimateElement>>> = lazy {
    RegisterConvert().apply(action).elements
}
