/*
 * Supplies the component name kf_home_select_cities_entry to a BaseKfComponentTemplate typed on
 * KFHomeSelectCityEntryModel. Its onDestroy has nothing to release.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFHomeSelectCityEntryModel

class KFHomePageStopoverInfoTemplate : BaseKfComponentTemplate<KFHomeSelectCityEntryModel>() {
    override fun getComponentName(): String {
        return "kf_home_select_cities_entry"
    }

    override fun onDestroy() {
    }
}
