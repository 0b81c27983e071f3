/*
 * Holds the features that StartupCore runs, plus a mutable builder used to assemble that list
 * before it is wrapped and published.
 */
package com.didi.tool.startup.detect

import com.didi.tool.startup.detect.feature.DetectFeature

class StartupConfig(val features: ArrayList<DetectFeature>){
    companion object{
        const val VERSION = 0
    }

    class Builder {
        val features = ArrayList<DetectFeature>()  //检测需要的两个基本特征 cpu和内存
        var enabled:Boolean = false
    }
}
