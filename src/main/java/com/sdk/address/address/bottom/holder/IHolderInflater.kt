/*
 * Lets a holder inflater receive an operation code with optional data.
 */
package com.sdk.address.address.bottom.holder

/**
 * 更新ViewHolder
 */
const val HOLDER_OPERATION_TYPE_UPDATE_ITEM = 1

interface IHolderInflater {
    fun updateHolder(operationType: Int, data: Any?)
}
