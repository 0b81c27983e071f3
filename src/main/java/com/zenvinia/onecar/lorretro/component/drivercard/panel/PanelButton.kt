/*
 * Holds one panel button: its icon resource, label text, enabled state, numeric code and tap
 * action. Equality and hashing cover all five fields.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.panel

import androidx.annotation.DrawableRes

/**
 * binaryCode is mutable and is part of hashCode. Changing it while the button sits in a hash-based
 * collection leaves the button under its old hash.
 */
class PanelButton(
    //默认图标
    @DrawableRes val defaultDrawableRes: Int,
    //默认标题
    val defaultTextRes: String,
    //是否启用
    val enable: Boolean,
    //二进制数
    var binaryCode: Int,
    //点击事件
    val onClick: (() -> Unit)?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PanelButton) return false

        if (defaultDrawableRes != other.defaultDrawableRes) return false
        if (defaultTextRes != other.defaultTextRes) return false
        if (enable != other.enable) return false
        if (binaryCode != other.binaryCode) return false
        // onClick is compared with the function object's own equals, so two buttons built with
        // different lambda instances are unequal unless those lambdas compare equal.
        if (onClick != other.onClick) return false

        return true
    }

    override fun hashCode(): Int {
        var result = defaultDrawableRes.hashCode()
        result = 31 * result + defaultTextRes.hashCode()
        result = 31 * result + (if (enable) 1 else 0)
        result = 31 * result + binaryCode.hashCode()
        result = 31 * result + (onClick?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PanelButton(defaultDrawableRes=$defaultDrawableRes, defaultTextRes=$defaultTextRes, enable=$enable, binaryCode=$binaryCode, onClick=$onClick)"
    }
}
