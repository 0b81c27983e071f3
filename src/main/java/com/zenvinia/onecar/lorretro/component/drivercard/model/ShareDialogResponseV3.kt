/*
 * Holds the share dialog payload: title and content, a guard flag, safety ability entries, a
 * background image, contacts with an add-contact link, and ordered share platform names. Every
 * field is nullable and Serializable.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import java.io.Serializable

class ShareDialogResponseV3 : BaseResponse<ShareDialogResponseV3.ShareDialogData>() {

    class ShareDialogData: Serializable{
        /**
         * 标题
         */
        var title: String? = null

        /**
         * 内容
         */

        var content: String? = null

        var type: Int? = null

          /**
         * 是否已经成为亲情守护
         */

        var isGuard : Int? = null

        /**
         * 安全能力图标及描述
         */

        var abilityList: ArrayList<SafeAbility>? = null

        /**
         * 背景图url
         */

        var topBackground: String? = null

        /**
         * 联系人列表
         */

        var contactList: ArrayList<Contact>? = null

        /**
         * 添加联系人跳转H5地址
         */

        var addContactLink: String? = null

        /**
         * 分享平面名称及展示顺序
         */

        var sharePlatformList: ArrayList<String>? = null

    }

    /**
     * Each entry pairs an icon type and text with an optional button label and link.
     */
    class SafeAbility: Serializable{
        var iconType: Int? = null

        var text: String? = null

        var buttonText: String? = null

        var buttonLink: String? = null


    }

    /**
     * Keeps a phone number alongside its encoded form. selected and isRecordingAuthorization are
     * nullable Ints rather than Booleans, like isGuard.
     */
    class Contact: Serializable{
        var phone: String? = null

        var name: String? = null

        var phoneEncode : String? = null

        var selected : Int? = null

        var isRecordingAuthorization : Int? = null

    }
}
