/*
 * Orders feed sessions via compareLastModifyTime; a null first session throws
 * NullPointerException.
 */
package com.didi.beatles.im.fragment

import com.didi.beatles.im.module.entity.IMSession

internal object FeedSessionComparator : Comparator<IMSession> {
    override fun compare(o1: IMSession?, o2: IMSession?): Int {
        return o1!!.compareLastModifyTime(o2)
    }
}
