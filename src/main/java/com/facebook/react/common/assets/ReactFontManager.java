// Stands in for React Native's ReactFontManager (no JavaScript engine runs here): the registry of custom fonts
// by family name and style that React text views look fonts up in.
package com.facebook.react.common.assets;

import android.graphics.Typeface;
import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {
  private static final ReactFontManager INSTANCE = new ReactFontManager();

  private final Map<String, Typeface> mCustomFonts = new HashMap<>();
  private final Map<String, Typeface> mStyledFonts = new HashMap<>();

  public static ReactFontManager getInstance() {
    return INSTANCE;
  }

  public synchronized void addCustomFont(String fontFamily, Typeface font) {
    if (font != null) mCustomFonts.put(fontFamily, font);
  }

  public synchronized void setTypeface(String fontFamilyName, int style, Typeface typeface) {
    if (typeface != null) mStyledFonts.put(fontFamilyName + "#" + style, typeface);
  }

  /** The face set for this family and style, else the custom font in that style, else the system family. */
  public synchronized Typeface getTypeface(String fontFamilyName, int style) {
    Typeface styled = mStyledFonts.get(fontFamilyName + "#" + style);
    if (styled != null) return styled;
    Typeface custom = mCustomFonts.get(fontFamilyName);
    if (custom != null) return Typeface.create(custom, style);
    return Typeface.create(fontFamilyName, style);
  }
}
