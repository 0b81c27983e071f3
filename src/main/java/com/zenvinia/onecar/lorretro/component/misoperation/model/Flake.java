/*
 * Declares a class holding one static map of bitmaps keyed by integer.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Flake {
    private static HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
}
