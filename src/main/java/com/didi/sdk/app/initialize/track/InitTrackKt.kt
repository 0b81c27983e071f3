/*
 * Holds the task weights, which AbsKey sorts highest first, and the boot type codes passed to
 * InitTrack.report.
 */
@file:JvmName("InitTrackKt")

package com.didi.sdk.app.initialize.track

/**
 * 启动优先级定义
 */
const val HIGH_PRIORITY = 40

const val DEFAULT_PRIORITY = 0

const val MIDDLE_PRIORITY = 2

const val LOW_PRIORITY = -2

//启动类型，老冷启
const val TYPE_BOOT_OLD = 1

const val TYPE_BOOT_SCHEDULE_PERF = 4
