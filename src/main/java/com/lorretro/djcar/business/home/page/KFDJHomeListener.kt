package com.lorretro.djcar.business.home.page

import com.didi.bird.base.QUListener

/**
 * 事件监听器接口
 *
 * 从 INTERACTOR 向上层数据请求事件和主动回传消息时使用
 */
interface KFDJHomeListener : QUListener {

}
