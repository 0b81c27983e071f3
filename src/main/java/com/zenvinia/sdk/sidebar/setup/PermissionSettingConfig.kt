/*
 * Builds the fixed list of permission entries, each pairing a title, a SettingCommand and a tip
 * explaining the permission's use.
 */
package com.zenvinia.sdk.sidebar.setup

import android.content.Context

class PermissionSettingConfig {

    private val settingItems = mutableListOf<SettingItem>()

    /**
     * Runs the builder block on a new SettingItem and appends it, so call order sets list order.
     */
    private fun addItem(build: SettingItem.() -> Unit) {
        settingItems.add(SettingItem().apply(build))
    }

    /**
     * Clears and refills on each call, so entries never duplicate; the returned list is this
     * internal list itself, so earlier results are refilled too.
     */
    fun get(context: Context): List<SettingItem> {

        settingItems.clear()
        addItem {
            title = "位置"
            cmdId = SettingCommand.COMD_LOCATION
            tips = "用于定位当前位置以方便叫车、等车和用车"
        }
        addItem {
            title = "通讯录"
            cmdId = SettingCommand.COMD_CONTACT
            tips = "用于快速添加紧急联系人"
        }
        addItem {
            title = "相机"
            cmdId = SettingCommand.COMD_CAMERA
            tips = "用于人脸验证、防疫检查等场景"
        }
        addItem {
            title = "麦克风"
            cmdId = SettingCommand.COMD_RECORD_AUDIO
            tips = "用于行程中录音以保障司乘的行程安全"
        }
        addItem {
            title = "存储"
            cmdId = SettingCommand.COMD_EXTERNAL_STORAGE
            tips = "用于意见反馈等场景，可根据您的选择读取或上传图片"
        }
        return settingItems
    }
}
