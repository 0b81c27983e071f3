/*
 * Generic contract for a view that redraws itself from one value of type T.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo.view

/**
 * @Description : 绑定数据view
 */
interface KFSFCIBindDataView<T> {

    fun bindData(data: T)
}
