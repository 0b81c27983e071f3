/*
 * Root presentable contract; businessContext and views just return QUPresentable's default values.
 */
package com.lorretro.djcar.business.root

import android.view.View
import com.didi.bird.base.QUPresentable
import com.zenvinia.sdk.app.BusinessContext

interface KFDJRootPresentable : QUPresentable<KFDJRootPresentableListener> {

    override val businessContext: BusinessContext?
        get() = super.businessContext


    override val views: List<View>?
        get() = super.views


}
