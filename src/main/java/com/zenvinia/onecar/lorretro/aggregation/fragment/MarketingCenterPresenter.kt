/*
 * Presenter group created by MarketingCenterFragment, adding nothing to PresenterGroup.
 */
package com.zenvinia.onecar.lorretro.aggregation.fragment

import android.content.Context
import android.os.Bundle
import com.zenvinia.onecar.base.PresenterGroup

class MarketingCenterPresenter(
    context: Context?,
    bundle: Bundle?
) : PresenterGroup<IMarketingCenterView>(context, bundle)
