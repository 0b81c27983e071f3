/*
 * Unpacks zipped model assets into an app-private directory. For each model whose file is absent,
 * the matching zip asset is copied out, every entry is written into the single model file, and the
 * temporary zip is removed. Extraction is serialized by a class-wide lock. A model file left
 * half-written is deleted, so a later call retries it.
 */
package com.didi.sec.algo.toolkit;

import android.content.Context;

import com.didichuxing.alphaonesdk.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    private FileUtils() {
    }

    /**
     * modelNames, zips and excepts are read by the same index, so zips and excepts need at least
     * as many elements as modelNames. One try wraps the loop, so an exception on any model is
     * logged and ends the loop, skipping the models after it.
     */
    public static void releaseAssets(Context context, String dirName, String[] modelNames, String[] zips, String[] excepts) {
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);
        try {
            for (int i = 0; i < modelNames.length; i++) {
                String modelName = modelNames[i];
                String zip = zips[i];
                File file = new File(dir, modelName);
                if (isMissing(file, excepts[i])) {
                    System.out.println("start release " + modelName + " to " + dir);
                    copyAndUnzip(context, dir, modelName, zip);
                    System.out.println("release " + modelName + " done.");
                }
            }
        } catch (Exception e) {
            CPLog.logDefault(e.getMessage());
        }
    }

    private static synchronized void copyAndUnzip(Context context, File dir, String modelName, String zip) throws Exception {
        InputStream in = null;
        FileOutputStream out = null;
        File file = new File(dir, zip);
        if (!file.exists()) {
            file.createNewFile();
        }

        try {
            in = context.getAssets().open(zip);
            out = new FileOutputStream(file);
            IOUtils.copy(in, out);
        } catch (Exception e) {
            CPLog.logDefault("copy from assets error, msg=" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }

        ZipFile zipFile = new ZipFile(file);

        File soFile = new File(dir, modelName);
        boolean done = false;
        InputStream stream = null;
        try {
            if (!soFile.exists()) {
                soFile.createNewFile();
            }
            out = new FileOutputStream(soFile);

            // every entry is appended to the same output file
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                stream = zipFile.getInputStream(entry);
                IOUtils.copy(stream, out);
                IOUtils.closeQuietly(stream);
            }
            done = true;
        } finally {
            IOUtils.closeQuietly(stream);
            IOUtils.closeQuietly(out);
            try {
                zipFile.close();
            } catch (Exception ignored) {
            }
            // A partial model file is removed so that isMissing reports it absent next time and
            // the release is retried.
            if (!done) {
                soFile.delete();
            }
        }

        // Reached only when extraction did not throw; otherwise the zip copy stays in the
        // directory.
        if (file.exists()) {
            file.delete();
        }
    }

    private static boolean isMissing(File file, String except) {
        return !file.exists();
    }
}
