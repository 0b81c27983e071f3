/*
 * Holds one bitmap entry that pairs a bitmap with a key and a type. setEntry replaces the entry
 * with a fresh one and ignores calls with a null bitmap or key, and getEntry returns whatever
 * entry is current.
 */
package com.didi.map.overlay;

import android.graphics.Bitmap;

public class BitmapHolder {
    protected BitmapEntry entry;
    public float alpha = 0;
    public boolean visible = false;
    public final BitmapEntry getEntry(boolean bind) {
        return entry;
    }
    public final void setEntry(boolean crossFade, Bitmap bitmap, String key, int type) {
        if (bitmap == null || key == null) {
            return;
        }
        BitmapEntry tmp = new BitmapEntry();
        tmp.bitmap = bitmap;
        tmp.key = key;
        tmp.type = type;
        entry = tmp;
    }

    public static class BitmapEntry {
        public Bitmap bitmap;
        protected String key;
        protected int type;
    }
}
