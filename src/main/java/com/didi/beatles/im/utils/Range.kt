package com.didi.beatles.im.utils

/**
 * 范围类
 */
class Range(val start: Int, val end: Int)
