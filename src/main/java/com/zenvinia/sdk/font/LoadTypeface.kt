/*
 * Stands in for the missing font lookup com.zenvinia.sdk.font.loadTypeface: the typeface of a
 * font name (a registered remote font, else the bundled asset font), or null.
 */
package com.zenvinia.sdk.font

import android.graphics.Typeface

fun loadTypeface(fontName: String): Typeface? = getTypeFaceFromName(fontName)
