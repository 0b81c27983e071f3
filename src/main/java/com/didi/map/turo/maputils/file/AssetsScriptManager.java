/*
 * Recursively lists every file under an asset directory and writes the paths, relative to that
 * directory, as JSON to config.json in the app's files area. execute walks the tree and builds
 * each relative path as it descends. createFileConfigJson calls execute from the root, wraps the
 * list in Json and writes it to filesDir/assets/map/config.json.
 */
package com.didi.map.turo.maputils.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AssetsScriptManager {

    public static void createFileConfigJson(Context context, int version, String rootDirectory) throws IOException, JSONException {

        // A null subFileName makes execute list the root itself, so the returned paths carry no
        // root prefix.
        List<String> jsonArray = execute(context, rootDirectory, null);
        Json json = new Json();
        json.fileList = jsonArray;
        // Produces text shaped like {"fileList":["a.js","img/b.png"]}, with the key taken from the
        // Json field name.
        String jsonStr = new Gson().toJson(json);
        File assetsDir = context.getFilesDir();
        File mapDir = new File(assetsDir, "assets/map");
        if (!mapDir.exists()) {
            // Creates the missing parent directories so the FileOutputStream below can open the
            // file.
            mapDir.mkdirs();
        }
        File configJsonFile = new File(mapDir, "config.json");
        // Opening the stream truncates any existing config.json, and try-with-resources closes it
        // even if the write throws; getBytes uses the platform charset, which is UTF-8 on Android.
        try (FileOutputStream fos = new FileOutputStream(configJsonFile)) {
            fos.write(jsonStr.getBytes());
        }
    }

    public static List<String> execute(Context context, String file, String subFileName) throws IOException {
        final String tag = "kylp";
        AssetManager assetManager = context.getAssets();
        // For root "map" and subFileName "img", this lists "map/img".
        String path = !TextUtils.isEmpty(subFileName) ? file + "/" + subFileName : file;
        String[] fileList = assetManager.list(path);  //获取目录下的所有文件及目录名
        List<String> fileNames = new ArrayList<>();
        if (fileList == null) {
            return fileNames;
        }
        for (String subFile : fileList) {
            String[] subList = assetManager.list(path + "/" + subFile);
            // AssetManager.list returns an empty array for a plain file, so such entries count as
            // files; an empty directory also lands here and is recorded as a file.
            if (subList == null || subList.length == 0) {
                // Skips config.json at every depth, so the manifest never lists a file with that
                // name.
                if (TextUtils.equals("config.json", subFile)) {
                    continue;
                }
                if (TextUtils.isEmpty(subFileName)) {
                    fileNames.add(subFile);
                } else {
                    fileNames.add(subFileName + "/" + subFile);
                }
            } else {
                // The root stays fixed and only the relative part grows: for root "map", directory
                // "a" and child "b", the recursion lists "map/a/b", and its entries come back as
                // "a/b/x.png".
                String subfolder = !TextUtils.isEmpty(subFileName) ? subFileName + "/" + subFile : subFile;
                SystemUtils.log(Log.INFO, tag,
                        "文件夹:" + file + "/" + subfolder, null);
                List<String> subList2 = execute(context, file, subfolder);
                fileNames.addAll(subList2);
                SystemUtils.log(Log.INFO, tag,
                        "subList:" + subList2.toString(), null);
            }
        }
        return fileNames;
    }

    /**
     * Wrapper whose single field supplies the "fileList" key in the written JSON.
     */
    public static class Json {
        public List<String> fileList;
    }
}
