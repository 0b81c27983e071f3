/*
 * Maps page fragment classes to the scheme URLs that route to them, in one mutable map that all
 * callers share.
 */
package com.zenvinia.onecar.navigation

import com.zenvinia.onecar.lorretro.template.canceled.CanceledFragmentV2
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmFragment
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragmentV2
import com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment
import com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragmentV2
import com.zenvinia.onecar.lorretro.template.onserviceng.OnServiceFragmentNG
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment

object KFDCRouterScheme {
    /**
     * Keys are classes, so putting an existing class replaces its scheme. OnServiceFragmentV2 and
     * OnServiceFragmentNG both map to tripBegin, so looking up a class from a scheme is not
     * unique.
     */
    val fragmentSchemes: MutableMap<Class<*>, String> = mutableMapOf(
        BronzeDoorHomeFragment::class.java to "kfhxztravel://king_flower/home",
        ConfirmFragment::class.java to "kfhxztravel://king_flower/confirm",
        WaitRspFragment::class.java to "kfhxztravel://king_flower/waitForResponse",
        OnServiceFragmentV2::class.java to "kfhxztravel://king_flower/tripBegin",
        OnServiceFragmentNG::class.java to "kfhxztravel://king_flower/tripBegin",

        EndServiceFragmentV2::class.java to "kfhxztravel://king_flower/tripEnd",
        CanceledFragmentV2::class.java to "kfhxztravel://king_flower/cancelservice",
    )
}
