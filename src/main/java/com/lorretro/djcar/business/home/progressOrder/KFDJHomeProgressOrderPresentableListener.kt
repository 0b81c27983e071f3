/*
 * Callback the presenter uses to report a card click and its order id.
 */
package com.lorretro.djcar.business.home.progressOrder

import com.didi.bird.base.QUPresentableListener

interface KFDJHomeProgressOrderPresentableListener : QUPresentableListener {

    fun onClickToRecoverOrder(oid: String?)

}
