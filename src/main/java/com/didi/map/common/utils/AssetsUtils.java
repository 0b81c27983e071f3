/*
 * Copies bundled assets into files on disk. Plain copies read from the "map/" asset folder;
 * customized copies try "map/customized/" first and fall back to "map/". The IfAbsent methods
 * leave an existing target alone, while replaceWithCustomizedAsset deletes it first. Failures are
 * printed with printStackTrace, not reported to the caller.
 */
package com.didi.map.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.didi.hawaii.utils.IO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /**
     * Checks only for existence, so a file already at the target, even an outdated one, is never
     * overwritten.
     */
    public static void copyAssetIfAbsent(Context context, String dir, String filename, String assetPath) {
        File file = new File(dir, filename);
        if (!file.exists()) {
            copyAssetFile(context, dir, filename, assetPath);
        }
    }
    
    /**
     * Any file at newName is deleted before the rename; when oldName is missing, that file is
     * still gone and false is returned.
     */
    public static boolean renameFile(String filePath, String oldName, String newName) {
        boolean ret = false;
        File newF = new File(filePath, newName);
        File old = new File(filePath, oldName);
        if (newF.exists()) {
            newF.delete();
        }
        ret = old.renameTo(newF);
        return ret;
    }
    
    /**
     * An existing file is deleted and then written from the start; an IOException is printed and
     * the method returns normally.
     */
    public static void writeBytesToFile(String dir, String filename, byte[] bytes) {
        ByteArrayInputStream bais = null;
        FileOutputStream fos = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            File f = new File(dir, filename);
            if (f.exists()) {
                f.delete();
            }
            fos = new FileOutputStream(f);
            IO.a(bais, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IO.a(fos);
            IO.a(bais);
        }
    }
    
    private static void copyAssetFile(Context context, String dir, String filename, String assetPath) {
        
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            in = openMapAsset(context, assetPath);
            File f = new File(dir, filename);
            fos = new FileOutputStream(f);
            IO.a(in, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IO.a(fos);
            IO.a(in);
        }
    }
    
    /**
     * Paths resolve under the "map/" folder; a missing asset or any other failure returns null,
     * and the caller closes the stream.
     */
    public static final InputStream openMapAsset(Context context, String assetPath) {
        InputStream in = null;
        final AssetManager am = context.getAssets();
        if (am == null) {
            return null;
        }
        
        try {
            in = am.open("map/"+assetPath);
        } catch (Exception ignored){
            in=null;
        }
        return in;
    }

    /**
     * Same as openMapAsset, but assetPath is used as given, without the "map/" prefix.
     */
    public static final InputStream openAssetPath(Context context ,String assetPath){
        InputStream in = null;
        final AssetManager am = context.getAssets();
        if (am == null) {
            return null;
        }
        
        try {
            in = am.open(assetPath);
        } catch (Exception ignored){
            in=null;
        }
        return in;
    }

    public static void copyCustomizedAssetIfAbsent(Context context, String dir, String filename, String assetPath) {
        File file = new File(dir, filename);
        if (!file.exists()) {
            copyCustomizedAssetFile(context, dir, filename, assetPath);
        }
    }
    
    /**
     * A missing customized asset quietly returns null so callers can fall back; other failures are
     * printed and also return null.
     */
    private static InputStream openCustomizedAsset(Context context, String assetPath) {
        InputStream in = null;
        AssetManager am = context.getAssets();
        if (am == null) {
            return null;
        }
        
        try {
            in = am.open("map/customized/"+assetPath);
        } catch (Exception e){
            if(e instanceof FileNotFoundException){
                in=null;
            }else{
                e.printStackTrace();
            }
        }
        return in;
    }
    
    /**
     * Always replaces the target, whatever was there, with the customized or fallback asset.
     */
    public static void replaceWithCustomizedAsset(Context context, String dir, String filename, String assetPath) {
        File file = new File(dir, filename);
        if (file.exists()) {
            file.delete();
        }
        copyCustomizedAssetFile(context, dir, filename, assetPath);
    }

    private static void copyCustomizedAssetFile(Context context, String dir, String filename, String assetPath) {
        
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            in = openCustomizedAsset(context, assetPath);
            // Only a null customized stream leads to the plain "map/" asset.
            if(in==null){
                in = openMapAsset(context, assetPath);
            }
            File f = new File(dir, filename);
            fos = new FileOutputStream(f);
            IO.a(in, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IO.a(fos);
            IO.a(in);
        }
    }
}
