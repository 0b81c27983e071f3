/*
 * Supplies text for walking navigation toward the car: arrival tips, AR dialog messages and
 * charge-start notices. An implementer must define only the arriving text, the arrived text and
 * the same-size plate flag. Every other method has a default body.
 */
package com.didi.map.flow.scene.ontrip.param

interface IWalkNavGetter {
    //到达提示文案
    fun getArrivedTipMsg(): String? {
        return ""
    }

    //即将到达文案
    fun getArrivingMsg(): String?
    //已到达文案
    fun getArrivedMsg(): String?
    //车牌号是否同样大小
    fun getIsCarNumSameSize(): Boolean
    //AR对话框文案
    fun getArDialogMsg(): String? {
        return ""
    }
    //面对车辆时的AR对话框文案
    fun getArDialogMsgToCar(): String? {
        return ""
    }
    //到达并联系的提示文案
    fun getArrivedAndContactTipMsg(): String? {
        return ""
    }
    //开始计费的提示文案
    fun getBeginChargeTipMsg(): String? {
        return ""
    }
}
