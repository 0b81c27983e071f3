/*
 * Points DiFace at KFConst.SECURITY_HOST only when WsgHelper.enableReplaceWsgHost() is true;
 * otherwise the DiFace host is left unchanged.
 */
package com.zenvinia.sdk.diface

import com.didichuxing.diface.DiFace
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.wsg.WsgHelper

object DiFaceManager {

    fun init() {
        if(WsgHelper.enableReplaceWsgHost()) {
            DiFace.setHost(KFConst.SECURITY_HOST)
        }
    }
}
