package com.zenvinia.onecar.lorretro.hummer.view

/**
 * enumerate for hummer dialog types
 */
sealed class HummerDialogType {
    /**
     * bottom dialog with a close button
     */
    object Bottom : HummerDialogType()

    /**
     * bottom dialog without close button
     *
     * @param height, the height of hummer dialog
     */
    data class BottomNoClose(val height: Int = 0) : HummerDialogType()

    /**
     * full screen dialog
     */
    object Fullscreen : HummerDialogType()
}
