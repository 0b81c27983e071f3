/*
 * Keeps face-model .bin files in an app-private directory: it reports each model's name and MD5 as
 * JSON, and it replaces the models by unpacking a zip archive. isBinFile is the one name rule used
 * by the listing, the deletion and the unzip, so all three see the same set of files. unzipModels
 * deletes the current .bin files before writing new ones and deletes them again on any failure, so
 * a failed update leaves no .bin files rather than a mix of old and new.
 */
package com.didichuxing.diface.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.core.DiFaceFacade;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型文件更新工具类
 */
public class ModelFileUpdateUtils {

    private ModelFileUpdateUtils() {
    }

    /**
     * Examples: "1.bin" passes, while ".1.bin" and "1.bin.old" do not.
     */
    static boolean isBinFile(@NonNull String name) {
        // 忽略以 . 开头的隐藏文件，只接受 .bin 后缀
        return !name.startsWith(".") && name.endsWith(".bin");
    }

    static boolean isOldFile(@NonNull String name) {
        return name.endsWith(".old");
    }

    /**
     * 获取模型保存的配置json，包含模型文件名、MD5
     *
     * @return 格式：{"1.bin":"a_md5", "2.bin":"another_md5"}
     */
    public static String getModelsJson() {
        // getDir creates the directory if it is absent. listFiles returns null when the directory
        // cannot be read as one, and in that case the method returns an empty string instead of
        // JSON.
        File modelsDir = DiFaceFacade.getInstance().getContext()
                .getDir("dfalpha_models", Context.MODE_PRIVATE);
        File[] files = modelsDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return isBinFile(name);
            }
        });
        if (files == null) {
            return "";
        }

        JSONObject object = new JSONObject();
        // An empty directory yields "{}". A file whose entry cannot be put is logged and left out,
        // and the rest of the map is still built.
        for (File file : files) {
            try {
                String fileMd5 = FileUtils.md5(file);
                object.put(file.getName(), fileMd5);
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        }
        return object.toString();
    }

    /**
     * Removes only .bin files from the directory, so other files such as .old ones are kept; an
     * unreadable directory is skipped.
     */
    private static void deleteModelFiles(File sourceDir) {
        File[] files = sourceDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return isBinFile(name);
            }
        });

        if (files != null) {
            DFileUtils.deleteFiles(Arrays.asList(files));
        }
    }

    public static boolean unzipModels(File sourceZipFile, File targetDir) {
        LogUtils.log("step1, del all old model files in dir=" + targetDir.getPath());
        // Clearing first means .bin files that are not in the new archive do not survive the
        // update.
        deleteModelFiles(targetDir);

        boolean success;
        ZipInputStream openZipStream = null;
        try {
            LogUtils.log("step2, unzip to target dir...");
            openZipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceZipFile)));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            while ((ze = openZipStream.getNextEntry()) != null) {
                String father = ze.getName();
                // Any entry naming a parent step is rejected; the throw lands in the catch below,
                // which returns false and removes whatever was already written.
                if (father.contains("../")) {
                    throw new RuntimeException("Invalid zip entry path:" + father);
                }

                if (!ze.isDirectory()) {
                    // Entry paths are flattened to their last segment, e.g. "models/v2/1.bin"
                    // becomes "1.bin". Two entries with the same last segment write the same file,
                    // and the later one wins.
                    int systemSignIdx = father.lastIndexOf("/");
                    if (systemSignIdx != -1) {
                        father = father.substring(systemSignIdx + 1);
                    }

                    if (isBinFile(father)) {
                        FileOutputStream outputStream = new FileOutputStream(new File(targetDir, father));

                        try {
                            int count;
                            while ((count = openZipStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, count);
                            }
                        } finally {
                            outputStream.close();
                        }

                        LogUtils.log(father + " unzip ok...");
                    }

                    openZipStream.closeEntry();
                }
            }
            // Also reached when the archive holds no .bin entries, so true does not guarantee that
            // any model was written.
            success = true;
        } catch (Exception e) {
            success = false;
            LogUtils.logError(e);
            // 解压失败时删除已解压出的模型文件
            deleteModelFiles(targetDir);
        } finally {
            FileUtils.closeQuietly(openZipStream);
        }

        if (success) {
            LogUtils.log("step3, all unzip done...");
        }
        return success;
    }

}
