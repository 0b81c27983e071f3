/*
 * Declares an interface with no methods; ScrollingImageView holds one anonymous instance of it.
 */
package com.zenvinia.onecar.lorretro.widgets;

public interface ScrollingImageViewBitmapLoader {
}
