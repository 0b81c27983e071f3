/*
 * Holds one task's timestamps. Setting endTime recomputes waitTime and runTime from the current
 * addTime and startTime, so endTime must be set last or both durations are stale.
 */
package com.didi.sdk.the_one_executors

class ThreadTrace {

    var waitTime: Long = 0
    var runTime: Long = 0

    var addTime: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    	set(value) {
	        field = value
    	    waitTime = startTime - addTime
            runTime = endTime - startTime
        }

    var traceId = ""
    var runningPoolType = ""

    override fun toString(): String {
        return "ThreadTrace(traceId='$traceId', waitTime=$waitTime, runTime=$runTime, addTime=$addTime, startTime=$startTime, endTime=$endTime, runningPoolType='$runningPoolType')"
    }

}
