package com.zenvinia.onecar.lorretro.component.teamrush.presenter

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class TeamRushIntent : ComponentIntent {
    /**
     * 卡片点击链接
     */
    object OnCardClick : TeamRushIntent()

    /**
     * 按钮点击链接
     */
    object OnButtonClick : TeamRushIntent()

    /**
     * 头像点击，若为团队成员点击就链接，其他点击就是分享
     */
    data class OnHeadImgClick(val isMember: Boolean) : TeamRushIntent()
}
