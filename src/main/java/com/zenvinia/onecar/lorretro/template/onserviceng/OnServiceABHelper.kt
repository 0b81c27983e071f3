/*
 * Holds a singleton style flag and uses it to choose between OnServiceFragmentNG and
 * OnServiceFragmentV2. The flag starts at 0, and only the value 1 selects the new fragment, so
 * setNewStyle must run before either getter for the new page to appear.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKFBronzeDoorFragment
import com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragmentV2

object OnServiceABHelper {

    /**
     * 0 初始值； 1 新样式； 非1 老样式
     */
    private var style: Int = 0

    fun isNewOnService(): Boolean {
        return style == 1
    }

    fun isNewStyle(): Int {
        return style
    }

    fun setNewStyle(newStyle: Int) {
        style = newStyle
    }

    fun getOnServiceFragment(): BaseKFBronzeDoorFragment {
        return if (OnServiceABHelper.isNewOnService()) {
            OnServiceFragmentNG()
        } else {
            OnServiceFragmentV2()
        }
    }

    /**
     * Makes the same choice as getOnServiceFragment, so the two agree only while the flag is
     * unchanged between calls.
     */
    fun getOnServiceFragmentClass(): Class<out BaseKFBronzeDoorFragment> {
        return if (OnServiceABHelper.isNewOnService()) {
            OnServiceFragmentNG::class.java
        } else {
            OnServiceFragmentV2::class.java
        }
    }
}
