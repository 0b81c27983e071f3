/*
 * Copies files to a local directory, either from the app's assets or from a byte array. Assets are
 * read under map/, and copyCustomizedAsset tries map/customized/ first. Each copy hands its
 * streams to IO.copy, swallows IOException and closes both streams in finally, so callers get no
 * sign of failure.
 */
package com.didi.hawaii.mapsdkv2.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.didi.hawaii.utils.IO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {

    public static void copyAsset(Context context, String localRoot, String localFilename, String remoteFilename) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = openAsset(context, remoteFilename);
            File localFile = new File(localRoot, localFilename);
            // FileOutputStream creates or truncates the target before any data is copied.
            outputStream = new FileOutputStream(localFile);
            IO.copy(inputStream, outputStream);
        } catch (IOException ignore) {
        } finally {
            // Output is closed before input, and either may still be null if opening failed.
            IO.close(outputStream);
            IO.close(inputStream);
        }

    }
    public static void writeBytes(String localRoot, String localFilename, byte[] data) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new ByteArrayInputStream(data);
            File localFile = new File(localRoot, localFilename);
            // The delete's result is not checked; FileOutputStream then creates the file anew.
            if(localFile.exists()){
                localFile.delete();
            }
            outputStream = new FileOutputStream(localFile);
            IO.copy(inputStream, outputStream);
        } catch (IOException ignore) {
        } finally {
            IO.close(outputStream);
            IO.close(inputStream);
        }
    }
    /**
     * Returns null instead of throwing when there is no AssetManager or map/<name> cannot be
     * opened, and the caller must close the stream it gets.
     */
    public static final InputStream openAsset(Context context, String localFilename) {
        AssetManager assets = context.getAssets();
        if (assets == null) {
            return null;
        }
        try {
            return assets.open("map/" + localFilename);
        } catch (Exception e) {
            // FileNotFoundException 文件不存在会抛这个异常
        }
        return null;
    }

    public static final InputStream openCustomizedAsset(Context context, String localFilename) {
        AssetManager assets = context.getAssets();
        if (assets == null) {
            return null;
        }
        try {
            return assets.open("map/customized/" + localFilename);
        } catch (Exception e) {
            // FileNotFoundException 文件不存在会抛这个异常
        }
        return null;
    }

    public static void copyCustomizedAsset(Context context, String localRoot, String localFilename, String remoteFilename) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        {
            // The target is deleted before any lookup, so the old copy is gone even if both
            // lookups fail.
            File localFile = new File(localRoot, localFilename);
            if (localFile.exists()) {
                localFile.delete();
            }
        }

        try {
            inputStream = openCustomizedAsset(context, remoteFilename);
            // A null from map/customized/, as for a missing file, falls back to the plain map/
            // folder.
            if (inputStream == null) {
                inputStream = openAsset(context, remoteFilename);
            }
            File localFile = new File(localRoot, localFilename);
            outputStream = new FileOutputStream(localFile);
            IO.copy(inputStream, outputStream);
        } catch (IOException ignore) {
        } finally {
            IO.close(outputStream);
            IO.close(inputStream);
        }

    }

}
