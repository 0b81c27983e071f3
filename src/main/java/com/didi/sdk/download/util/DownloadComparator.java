package com.didi.sdk.download.util;

/**
 * Check of a finished download, used by OneDownload in place of the md5 comparison.
 */
public interface DownloadComparator {

    /**
     * @param fileDir path of the downloaded file
     * @return true when the file passes the check
     */
    boolean compare(String fileDir);
}
