package com.lorretro.djcar.business.home.page

import com.didi.bird.base.QUPresentable

/**
 * 视图接口定义
 *
 * 从 INTERACTOR 向 VIEW 的顺向传递事件时使用
 */
interface KFDJHomePresentable : QUPresentable<KFDJHomePresentableListener> {
    fun setBackground(url: String?)

    fun setKfPanelOffsetBackground(isOffsetTransParent: Boolean)

    fun updateUnreadCnt(unreadCount: String?)
}
