/*
 * Carries an experiment's name and group plus tolerance values, which start at zero or false until
 * set.
 */
package com.didi.map.flow.model.apollo

/**
 * 取值生效起点收集相关参数
 */
data class EffectiveStartPoint(
    var expName: String,
    var expGroup: String
) {
    var time = 0L//容错耗时
    var distance = 0L//容错距离
    var locInaccurateMaxAccurate = 0
    var locTimeGap = 0
    var locSpeed = 0
    var newSpeedStrategy = false//是否使用新速度校验方式
    var isStation = false//是否为车站取值

    /**
     * Written by hand because a data class's generated toString covers only constructor properties
     * and would leave out the body fields.
     */
    override fun toString(): String {
        return "EffectiveStartPoint(expName='$expName', expGroup='$expGroup', time=$time, distance=$distance, locInaccurateMaxAccurate=$locInaccurateMaxAccurate, locTimeGap=$locTimeGap, locSpeed=$locSpeed, newSpeedStrategy=$newSpeedStrategy, isStation=$isStation)"
    }
}
