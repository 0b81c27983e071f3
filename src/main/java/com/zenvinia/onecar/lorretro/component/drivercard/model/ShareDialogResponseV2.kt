/*
 * Models a share dialog response whose payload is a ShareDialogData carrying text fields, a
 * contact list, a list of safety abilities and a list of share platforms. Every field is nullable
 * and starts as null, so readers must handle values that are absent. All nested classes implement
 * java.io.Serializable, so the payload can be serialized as a whole.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

import java.io.Serializable

/**
 * des: 实际分享弹窗
 */
class ShareDialogResponseV2 : BaseResponse<ShareDialogResponseV2.ShareDialogData>(){

    class ShareDialogData : Serializable {
        // 弹窗顶部关爱图片背景
        var topBackground: String? = null
        var title: String? = null
        var content: String? = null
        // 类型
        var type: Int? = null
        // 是否已设置安全守护
        var isGuard: Int? = null
        var contactList: ArrayList<Contact>? = null
        var abilityList: ArrayList<SafeAbility>? = null
        // 添加常用联系人跳转链接
        var addContactLink: String? = null
        var sharePlatformList: ArrayList<String>? = null
    }

    /**
     * Flags here are Int? rather than Boolean, so a null value has to be handled apart from any
     * numeric value.
     */
    class Contact : Serializable {
        var name: String? = null
        var phone: String? = null
        var isRecordingAuthorization: Int? = null
        // 是否默认选中
        var selected: Int? = null
    }

    class SafeAbility : Serializable {
        var text: String? = null
        var iconType: Int? = null
        var buttonText: String? = null
        var buttonLink: String? = null
    }
}
