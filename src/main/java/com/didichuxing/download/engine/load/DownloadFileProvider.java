package com.didichuxing.download.engine.load;

import java.io.File;
import java.io.IOException;

public interface DownloadFileProvider {
    /**
     * Reuses an existing temp file, so earlier partial content is kept.
     */
    File createTempFile(String name) throws IOException;

    boolean isAvailable();

    /**
     * 是否有足够的存储空间
     *
     * @param size 文件大小 字节
     * @return true 空间充足
     */
    boolean hasEnoughSpace(long size);

    /**
     * 获取已经存在apk文件
     * @param fileName md5值
     * @return 下载好的文件
     */
    File getApkFile(String fileName);

    File installFile(String fileName) throws IOException;

    File getVerifiedApk(String expectedSign);
}
