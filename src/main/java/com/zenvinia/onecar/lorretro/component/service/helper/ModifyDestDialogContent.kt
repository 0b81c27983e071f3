package com.zenvinia.onecar.lorretro.component.service.helper

import java.io.Serializable

// 服务推送消息 中 接口数据包装类
data class ModifyDestDialogContent(
    val background: String? = null, // 背景图
    val times: Int? = null,         // 次数
    val cancel: String? = null,     // 左按钮
    val confirm: String? = null,    // 右按钮
    val content: List<String>? = null,    // 内容
    val title: String? = null,      // 标题
) : Serializable {
}
