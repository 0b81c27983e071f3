/*
 * Lists known fonts by their full file name, extension included.
 */
package com.zenvinia.sdk.font

enum class KFFont(val ttf: String) {
    Alimama_Fang_Yuan_TiVF_Thin("AlimamaFangYuanTiVF-Thin.ttf"),
    Barlow_ExtraBold("Barlow-ExtraBold.ttf"),
    BarlowSemiCondensed_Medium("BarlowSemiCondensed-Medium.ttf"),
    DiDiSans_Pro_Bold("DiDiSans-Pro-Bold.ttf"),
}
