/*
 * Its constructor creates three empty lists in local variables only, so an instance keeps no
 * fields.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import java.util.ArrayList

class AnBackup {

    constructor(){
        val mMapElementList = ArrayList<Any>()

        val mMapElementAnimatorSet = ArrayList<Any>()

        val mAnimatorSetRepeatTime = ArrayList<Any>()
    }
}
