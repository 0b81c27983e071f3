/*
 * Keeps up to maxPoolSize released instances in a fixed array that works as a stack. release
 * pushes an instance unless it is already held or the array is full. acquire pops the newest one,
 * and destroy discards instances by popping them.
 */
package com.didi.drn.impl

import com.didi.drn.api.pool.Pool

open class SamplePool<T> constructor(maxPoolSize: Int) : Pool<T> {
    val elements: Array<Any?>
    var count: Int

    //	通过构造函数完成对象数组的初始化
    init {
        elements = arrayOfNulls(maxPoolSize)
        count = 0
    }

    override fun acquire(): T? {
        try {
            if (count > 0) {
                // Decrementing first makes count the index of the top element. Clearing the slot
                // afterwards drops the pool's reference to the instance.
                count--
                val instance: T = elements[count] as T
                elements[count] = null
                return instance
            }
        } catch (e: Exception) {
        }
        return null
    }

    override fun destroy(size: Int) {
        for (i in 0 until size) {
            acquire()
        }
    }

    //	释放对象，把它加入到对象池中
    override fun release(instance: T): Boolean {
        // The scan compares by identity, so releasing an instance that is already pooled returns
        // false.
        for (i in 0 until count) {
            if (elements[i] === instance) {
                return false
            }
        }
        //	判断对象数组是否已满
        if (count < elements.size) {
            elements[count] = instance
            //	加入到空闲队列中，更新起始空闲对象索引号
            count++
            //	对象释放成功，返回true
            return true
        }
        //	对象池已满，返回false
        return false
    }

    override fun size(): Int {
        return count
    }



}
