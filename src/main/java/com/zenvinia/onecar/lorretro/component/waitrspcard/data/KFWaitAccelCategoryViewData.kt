/*
 * Mutable holder of a category's type, show flag, title texts, icon and untyped child items.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.data

class KFWaitAccelCategoryViewData {
    var type: String? = null
    var isShow: Boolean = false
    var title: String? = null
    var subTitle: String? = null
    var titleIcon: String? = null
    var childItems: List<Any>? = null
}
