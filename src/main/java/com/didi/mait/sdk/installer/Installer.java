/*
 * Unpacks a bundle directory into an app directory and extracts single module archives. Both
 * methods are static synchronized on the same class lock. A full install and a module unzip from
 * another thread therefore never overlap, and install's own unzip calls reenter the lock it
 * already holds.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;

/**
 * 安装工具类
 */
public class Installer {


    /**
     * Returns the bundle's config only when isAppIntegral accepts the result, otherwise null.
     * bundleDir is deleted on every path, even when no config is found.
     */
    public static synchronized BundleConfig install(String bundleDir, String targetDir) {
        //1 bundleDir -> targetDir
        LogUtil.i("Installer", "install, srcDir: " + bundleDir + ", dstDir: " + targetDir);
        BundleConfig bundleConfig = BundleUtil.getLocalBundleConfig(bundleDir);

        if (bundleConfig != null) {
            //2 解压每个module的压缩包、写入到新的模块文件夹
            // 每个模块存放在 targetDir/moduleName（模块名）/moduleVersion（模块内部版本号）
            for (BundleConfig.Module module : bundleConfig.modules) {
                if (module.lazy_download == 1) {
                    // 懒加载的模块跳过
                    continue;
                }
                // Example: module "home" at version "3" is read from bundleDir/home.zip and
                // unpacked to targetDir/home/3. The unzip result is ignored here, because the
                // integrity check below decides.
                String moduleZip = bundleDir + "/" + module.moduleName + ".zip";
                String targetModuleDir = targetDir + "/" + module.moduleName + "/" + module.version;
                unzip(moduleZip, targetModuleDir);
            }
            //3 全部解压完全后检擦
            if (BundleUtil.isAppIntegral(bundleConfig, targetDir)) {
                //4 整版安装成功，将config.json文件复制到app目录作为标识
                String bundleJsonPath = bundleDir + "/config.json";
                String targetPath = targetDir + "/config.json";
                FilesUtil.copyFile(bundleJsonPath, targetPath);
                LogUtil.i("Installer", "install, success!");
            } else {
                bundleConfig = null;
            }
        }
        //5 出bundle目录删除
        FilesUtil.deleteFile(bundleDir);
        return bundleConfig;
    }

    public static synchronized boolean unzip(String zipFilePath, String unzipPath) {
        File file = new File(zipFilePath);
        if (!file.exists()) {
            return false;
        }

        // Clearing the destination first keeps files from an earlier extraction of this version
        // out of the result.
        FilesUtil.deleteFile(unzipPath);

        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            zipFile.extractAll(unzipPath);
        } catch (IOException e) {
            // On an extraction error the zip is kept, since the finally below covers only the
            // marker step.
            return false;
        }

        try {
            final File localeFile = new File(unzipPath, ".SUCCESS");
            localeFile.createNewFile();
        } catch (Exception e) {
            return false;
        } finally {
            // 不论生成success文件是否成功，都删除zip文件
            FilesUtil.deleteFile(zipFilePath);
        }
        return true;
    }
}
