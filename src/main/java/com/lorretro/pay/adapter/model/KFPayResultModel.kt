/*
 * Defines the adapter result codes and the result object the pay channels send through
 * KFPayResultCallback, carrying one code plus an optional message and data map.
 */
package com.lorretro.pay.adapter.model

const val ADAPTER_PAY_RESULT_UNKNOWN = -1
const val ADAPTER_PAY_RESULT_SUCCESS = 0
const val ADAPTER_PAY_RESULT_FAIL = 1
const val ADAPTER_PAY_RESULT_CANCELED = 2
const val ADAPTER_PAY_RESULT_NOT_SUPPORT = 3
const val ADAPTER_PAY_RESULT_START_POLL = 4

data class KFPayResultModel(
    val code: Int,
    val message: String? = null,
    val data: Map<String, Any>? = null
)
