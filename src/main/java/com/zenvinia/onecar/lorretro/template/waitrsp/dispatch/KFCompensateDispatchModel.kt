package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

    // 赔付弹窗数据

    @Keep
    class KFCompensateDispatchModel {
        // 弹窗id
        @SerializedName("dialogue_id")
        var dialogueId: Int? = null

        // 弹窗数据
        @SerializedName("dialogue_info")
        var dialogueInfo: KFCompensateDialogueData? = null
    }
