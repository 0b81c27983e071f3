/*
 * Writes map debugging dumps into a ".mapdump" directory under the app's external cache. The dumps
 * are a layer-tree JSON and bitmap files, all named from a timestamp plus the package name that
 * are fixed when the instance is built. The tree must be stored with cacheGLViewTree before
 * dumpAllTree runs, or toString is called on a null tree and throws.
 */
package com.didi.map.outer;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.HWSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class DumpFile {

    /**
     * 文件夹路径
     */
    public final String dirPath;
    /**
     * 文件名，不包含后缀
     */
    public final String fileBaseName;

    /**
     * 图层树
     */
    public JSONArray tree;

    public DumpFile(Context context) throws IOException {
        this.dirPath = context.getExternalCacheDir() + "/.mapdump/";
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        // Every file from one instance shares this prefix; two instances created in the same
        // second get the same name and overwrite each other's files.
        this.fileBaseName = dateFormat.format(new Date()) + "_" + HWSystem.getPackageName();
        final File dirFile = new File(this.dirPath);
        if (!dirFile.exists()) {
            // mkdirs also creates missing parent directories; a failure throws, so no instance
            // exists without its directory.
            if (!dirFile.mkdirs()) {
                throw new IOException("Can't create " + this.dirPath);
            }
        }
    }

    /**
     * 保存图层树
     */
    public void cacheGLViewTree(JSONArray jarray) {
        this.tree = jarray;
    }

    /**
     * 输出图层树
     */
    public void dumpAllTree() throws IOException {
        final String path = this.dirPath + "/" + this.fileBaseName + ".mapdump";
        try (FileWriter fw = new FileWriter(path)) {
            fw.write(this.tree.toString());
        }
    }

    public void dumpBitmap(String path, Bitmap bitmap) throws IOException {
        final File file = new File(path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Always encodes JPEG at quality 100, whatever extension the given path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, /*100%*/ 100, fos);
            fos.flush();
        }
    }

    public void dumpBitmapBubble(String key, Bitmap bitmap) throws IOException {
        // For example, key "a" writes dirPath + fileBaseName + "_a.png".
        dumpBitmap(this.dirPath + this.fileBaseName + "_" + key + ".png", bitmap);
    }

    /**
     * 保存截屏
     */
    public void dumpScreenShots(Bitmap bitmap) throws IOException {
        // A null screenshot is skipped silently instead of throwing.
        if (bitmap == null) return;
        final String path = this.dirPath + fileBaseName + ".png";
        dumpBitmap(path, bitmap);
    }

    public JSONArray getTree() {
        return this.tree;
    }
}
