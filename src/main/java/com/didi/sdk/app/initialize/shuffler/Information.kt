/*
 * Process-wide graph state that Shuffer fills while tasks are declared and that Root uses for
 * weights, out-degree counts and the set of keys handed to the scheduler.
 */
package com.didi.sdk.app.initialize.shuffler

import com.didi.sdk.app.initialize.templet.AbsTask
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * As a singleton object these collections live for the whole process, and the adjacency map keeps
 * keys in insertion order.
 */
object Information {
    /**
     * Acts as the set of declared nodes; Shuffer always writes 0 as the value, so only key
     * membership matters.
     */
    val mNodeList = ConcurrentHashMap<AbsTask.AbsKey<*>, Int>()
    //Key-结点的key；value-依赖key的key的list,这样能找出每一层有哪些结点
    val mAdjacencyMap: MutableMap<AbsTask.AbsKey<*>, MutableList<AbsTask.AbsKey<*>>> = LinkedHashMap()
    //Key-结点的key；value-出度
    val outDegreeMap = ConcurrentHashMap<AbsTask.AbsKey<*>, AtomicInteger>()
}
