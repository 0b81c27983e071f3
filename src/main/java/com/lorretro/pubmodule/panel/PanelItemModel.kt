package com.lorretro.pubmodule.panel

import android.view.View
import android.view.ViewGroup

/**
 * positionState defaults to Card, so every other placement must be passed in explicitly; view may
 * be null.
 */
class PanelItemModel(var id: String, var positionState: PanelItemPositionState = PanelItemPositionState.Card, var view: View?) {
    /** layoutParams 可能用于需要计算高度的view, 默认为空 */
    var layoutParams: ViewGroup.MarginLayoutParams? = null
    /** 面板在添加新item时如果新添加的item以前是以删除的, 再加时可能需要调用bringToFront */
    var isBringToFront = false
    var visibleHeight = 0
    /** card ordinal */
    var position = 0
    /** communicating overHeight*/
    var communicateOverHeight = 0
    var communicateShowHeight = 0
    /** communication card need user choose stretch, will not retract when touched any place       the next communication need offset this height*/
    var isNeedCommunicateStretch = false
    var communicateDuration : Long = 0
}
