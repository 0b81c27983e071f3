/*
 * Decodes image files bundled in the app assets into bitmaps and registers them, under fixed keys,
 * in the shared image manager's cross-map resource store. loadBitmap opens and decodes one asset,
 * loadIntoMemory stores the result only when decoding succeeded, and loadMapEngineResource does
 * this for five engine textures.
 */
package com.didi.map.drn.imagemanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    public static boolean loadIntoMemory(Context context, String key, String path) {

        // Nothing is registered when decoding fails; the return value reports whether the key
        // received a bitmap.
        Bitmap srcBitmap = loadBitmap(context, path);
        if (null != srcBitmap) {
            DRNImageManager.getInstance().putToCMemory(key, srcBitmap);
        }
        return srcBitmap != null;
    }

    @Nullable
    public static Bitmap loadBitmap(Context context, String path) {

        if (null == context) {
            return null;
        }
        Bitmap bitmap = null;
        AssetManager manager = context.getAssets();
        // try-with-resources closes the stream in every case; decodeStream can still return null
        // for undecodable data, which reaches the caller just like a missing asset.
        try (InputStream is = manager.open(path)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            // missing asset: return null
        }
        return bitmap;
    }

    public static boolean loadMapEngineResource(Context context) {
        // All five loads run even if an earlier one fails, because each result is kept in its own
        // variable and they are combined only at the end.
        boolean loadIntoMemory = loadIntoMemory(context, Constant.KEY_TEXTURE_DIDI_NAVI_COLOR_ARROW,
                "mpx_engine_resource/didinavi_color_arrow_texture_didi.png");
        boolean loadIntoMemory1 = loadIntoMemory(context, Constant.KEY_TEXTURE_DIDI_NAVI_COLOR,
                "mpx_engine_resource/didinavi_color_texture_didi.png");
        boolean loadIntoMemory2 = loadIntoMemory(context, Constant.KEY_TEXTURE_DIDI_NAVI_COLOR_DRIVER_DARK_MPX,
                "mpx_engine_resource/didinavi_color_texture_driver_dark_didi.png");
        boolean loadIntoMemory3 = loadIntoMemory(context, Constant.KEY_TEXTURE_COLOR_UNSELECTED_MPX,
                "mpx_engine_resource/color_texture_unselected.png");
        boolean loadIntoMemory4 = loadIntoMemory(context, Constant.KEY_TEXTURE_COLOR_UNSELECTED_NIGHT_MPX,
                "mpx_engine_resource/color_texture_unselected_night.png");
        return loadIntoMemory && loadIntoMemory1 && loadIntoMemory2 && loadIntoMemory3 && loadIntoMemory4;
    }
}
