/*
 * Lazily created singleton that names and manages download files in one app-internal directory.
 * initDirectory() sets that directory and must run before the file methods; isAvailable() reports
 * whether it has run. A download is written to name.temp, and installFile() renames it to name.apk
 * and makes it readable by other processes. Finished files are looked up by name, and
 * getVerifiedApk() can check one by recomputing its MD5, deleting it when the value differs.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;
import java.io.IOException;

public class FileProvider implements DownloadFileProvider {
    private static FileProvider instance;
    private File directory;

    private FileProvider() {
    }

    public static FileProvider getInstance() {
        if (instance == null) {
            instance = new FileProvider();
        }
        return instance;
    }

    public final void initDirectory(Context context) {
        directory = FileUtils.getInternalFilesDir(context);
    }

    @Override
    public final File createTempFile(String fileName) throws IOException {
        synchronized (this) {
            File temp = new File(directory, fileName + ".temp");
            // An existing temp file is returned untouched, so partly downloaded bytes stay in
            // place.
            if (!temp.exists()) {
                temp.createNewFile();
            }
            return temp;
        }
    }

    @Override
    public final File getApkFile(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        File apk = new File(directory, md5 + ".apk");
        if (!apk.exists()) {
            return null;
        }
        return apk;
    }

    @Override
    public final File installFile(String fileName) throws IOException {
        File temp = createTempFile(fileName);
        File apk = new File(directory, fileName + ".apk");
        temp.renameTo(apk);
        String[] command;
        try {
            // Mode 644 lets other processes read the apk while only the owner can write it. A
            // failure here is only logged, and the apk is still returned.
            command = new String[]{"chmod", "644", apk.getAbsolutePath()};
            Runtime.getRuntime().exec(command).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            UpLogger.debug("UpgradeSDK_FileProvider", e.getMessage());
        }
        return apk;
    }

    @Override
    public  final File getVerifiedApk(String md5){
        if (TextUtils.isEmpty(md5)) { //如果没有提供md5，则返回null
            return null;
        }

        if(directory == null){
            return null;
        }

        //如果已经存在并且md5符合期望，直接返回
        File apk = new File(directory, md5+ ".apk");
        if(!apk.exists()){
            return null;
        }

        String md5Old = FileUtils.computeFileMd5(apk);
        if(md5.equals(md5Old)){
            UpLogger.debug("UpgradeSDK_FileProvider", "provided md5 = " + md5 + "  old apk md5 = " + md5Old);
            return apk;
        }

        //md5不匹配，删除旧文件
        apk.delete();
        return null;
    }

    public final File getOrCreateApk(String fileName) {
        File apk = new File(directory, fileName + ".apk");
        if (!apk.exists()) {
            try {
                // A failed creation is only printed. The File is returned either way, so callers
                // may get a path that does not exist.
                apk.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apk;
    }

    /**
     * 是否有足够的存储空间
     * @param size 文件大小 字节
     * @return true 空间充足
     */
    @Override
    public final boolean hasEnoughSpace(long size) {
        try {
            // Any exception from the space check counts as not enough space.
            return Utils.hasEnoughSpace(size);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean isAvailable() {
        return directory != null;
    }

}
