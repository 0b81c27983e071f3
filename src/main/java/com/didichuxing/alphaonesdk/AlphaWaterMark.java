/*
 * Loads a watermark model file into the native layer and forwards watermark requests to it. init
 * picks the model directory: the SDK's custom model directory when isDownloadModel() is true,
 * otherwise the app-private "dfalpha_models" directory. In both cases the model file is checked
 * against a fixed MD5 digest, recopied from the bundled asset when missing or different, and its
 * path is then handed to initWaterMark. The initialized flag makes later init calls skip all work
 * until unInit clears it.
 */
package com.didichuxing.alphaonesdk;

import android.content.Context;

import com.didichuxing.alphaonesdk.utils.AFLog;
import com.didichuxing.alphaonesdk.utils.FileUtils;
import com.didichuxing.alphaonesdk.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AlphaWaterMark {
    public boolean initialized;

    public final AlphaOnesdkNative nativeWaterMark = new AlphaOnesdkNative();

    /**
     * Returns false only when the asset copy fails. If native init returns false or any step
     * throws, the error is logged and the method still returns true, so callers must read
     * initialized to know whether the model is loaded.
     */
    public boolean init(Context context) {
        if (AlphaOnesdk.getInstance().isDownloadModel()) {
            if (!initialized) {
                try {
                    File dirCustom = new File(AlphaOnesdk.getInstance().getCustomModelDir());
                    File customModelFile = new File(dirCustom, "didimark.bin");
                    // The copy runs before native init so that the native layer always receives a
                    // file whose digest matches.
                    if (isModelOutdated(customModelFile)) {
                        if (!copyModelFromAssets(context, dirCustom)) {
                            return false;
                        }
                    }
                    if (nativeWaterMark.initWaterMark(customModelFile.getPath())) {
                        initialized = true;
                    } else {
                        AFLog.e("martin", "init water mark fail");
                    }
                } catch (Exception e) {
                    AFLog.e("martin", "init water mark fail: " + e);
                }
            }
            return true;
        }
        if (!initialized) {
            try {
                // getDir creates the directory if it does not exist, so the copy below has
                // somewhere to write.
                final File dir = context.getDir("dfalpha_models", Context.MODE_PRIVATE);
                File modelFile = new File(dir, "didimark.bin");
                if (isModelOutdated(modelFile)) {
                    if (!copyModelFromAssets(context, dir)) {
                        return false;
                    }
                }
                AFLog.v("martin", dir.getPath());
                if (nativeWaterMark.initWaterMark(new File(dir, "didimark.bin").getPath())) {
                    initialized = true;
                } else {
                    AFLog.e("martin", "init water mark fail");
                }
            } catch (Exception e) {
                AFLog.e("martin", "init water mark fail: " + e);
            }
        }
        return true;
    }

    public void unInit() {
        nativeWaterMark.unInitWaterMark();
        initialized = false;
    }

    /**
     * Any Throwable from the native call, including linkage errors, is swallowed and reported as
     * 0.
     */
    public int addWaterMark(byte[] inImg, int height, int width, byte[] music, int flag) {
        try {
            return nativeWaterMark.addWaterMark(inImg, height, width, music, flag);
        } catch (Throwable ignore) {
            ;
        }
        return 0;
    }

    /**
     * Any existing file is deleted and an empty one is created before copying, so a failed copy
     * leaves an empty or partial file behind. Errors from delete or createNewFile propagate to the
     * caller. Errors while opening or copying the asset are logged and give false. An empty asset
     * also gives false, because success needs count > 0.
     */
    public static boolean copyModelFromAssets(Context context, File dir) throws Exception {
        File file = new File(dir, "didimark.bin");
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        if (!file.createNewFile()) {
            return false;
        }
        InputStream in = null;
        FileOutputStream out = null;
        boolean res = false;
        try {
            in = context.getAssets().open("didimark.bin");
            out = new FileOutputStream(file);
            int count = IOUtils.copy(in, out);
            if (count > 0) {
                res = true;
            }
        } catch (Exception e) {
            AFLog.e("copy from assets error, msg=" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
        return res;
    }

    /**
     * The digest is computed twice, once for the log line and once for the comparison. In the
     * condition, a missing file short-circuits to true before it is hashed.
     */
    public static boolean isModelOutdated(File modelFile) {
        AFLog.v("martin", "model" + " " + " MD5 " + FileUtils.fileToMD5(modelFile));
        if (!modelFile.exists() || !"e29e1b7989cddc7ea867b5c7261d67d7".equals(FileUtils.fileToMD5(modelFile))) {
            return true;
        }
        return false;
    }

}
