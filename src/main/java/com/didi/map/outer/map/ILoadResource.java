package com.didi.map.outer.map;

import android.graphics.Bitmap;

import com.didi.map.outer.model.BitmapDescriptor;

/** Loads the bitmaps the map draws, by resource key or from a descriptor. */
public interface ILoadResource {
    LoadedBitmap loadBitmap(String key);

    LoadedBitmap loadBitmap(BitmapDescriptor bitmapDescriptor);

    /** A loaded bitmap; empty when nothing could be loaded. */
    class LoadedBitmap {
        public Bitmap bitmap;

        public LoadedBitmap() {
        }

        public LoadedBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
