/*
 * String keys for bitmaps in the image manager's stores. The texture keys pair with the asset
 * files loaded by AssetsUtils, and the default-transport key pairs with the fallback bitmap
 * registered in DRNImageManager.init.
 */
package com.didi.map.drn.imagemanager;

public class Constant {

    public static final String KEY_DEFAULT_TRANSPORT_BITMAP = "bitmap_default_transport_mpx";

    public static final String KEY_TEXTURE_DIDI_NAVI_COLOR_ARROW = "texture_didi_navi_color_arrow_mpx";

    public static final String KEY_TEXTURE_DIDI_NAVI_COLOR = "texture_didi_navi_color_mpx";

    public static final String KEY_TEXTURE_DIDI_NAVI_COLOR_DRIVER_DARK_MPX = "texture_didi_navi_color_driver_dark_mpx";
    public static final String KEY_TEXTURE_COLOR_UNSELECTED_MPX = "texture_color_unselected_mpx";
    public static final String KEY_TEXTURE_COLOR_UNSELECTED_NIGHT_MPX = "texture_color_unselected_night_mpx";
}
