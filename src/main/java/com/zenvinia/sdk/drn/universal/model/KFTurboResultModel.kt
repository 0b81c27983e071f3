/*
 * Defines result codes and an immutable call result holding a code, an optional message and an
 * optional data map.
 */
package com.zenvinia.sdk.drn.universal.model

const val KF_TURBO_RESULT_UNKNOWN: Int = -1
const val KF_TURBO_RESULT_SUCCESS: Int = 0
const val KF_TURBO_RESULT_FAIL: Int = 1

/**
 * 通话结果
 */
data class KFTurboResultModel(
    //0：成功 1：失败
    val code: Int,
    val message: String? = null,
    val data: Map<String, Any>? = null
)
