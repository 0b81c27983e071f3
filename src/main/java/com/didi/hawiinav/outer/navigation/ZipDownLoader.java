/*
 * Downloads a zip over HTTP GET and writes it under savePath/zipPkg, named by the MD5 of its URL.
 * It then extracts the zip into a target directory and reports each stage through
 * DownLoadZipCallBack. downLoadZipFile and decompress each keep a map of work in progress, keyed
 * by URL and by zip path, so the same item is not processed twice at once. The maps are guarded by
 * a lock on the class object, which all instances share. A successful download flows into
 * bytes2File and then into decompress, which deletes the zip afterwards.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;
import com.didi.hawaii.utils.MD5;
import com.didi.hawaii.utils.ZipUtil;

import java.io.File;
import java.util.HashMap;

public class ZipDownLoader {
    public interface DownLoadZipCallBack {
        void onDownLoadSuccess();

        void onDownLoadFailed();

        void onDecompressSuccess(String unzipDir);

        void onDecompressFailed(Exception exception);
    }
    public final HashMap<String, Boolean> decompressingFiles = new HashMap<>();
    public final HashMap<String, Boolean> downloadingFiles = new HashMap<>();

    public boolean decompress(final String zipFilePath, final String unzipDir, final boolean isDeleteZipFile, final DownLoadZipCallBack callBack) {
        synchronized (this.getClass()) {
            // A second call for a path still being extracted fails at once with a "decompressing"
            // error and leaves the first call's entry in place.
            if (decompressingFiles.get(zipFilePath) != null && decompressingFiles.get(zipFilePath)) {
                callBack.onDecompressFailed(new Exception("decompressing"));
                HWLog.i("ZipDownLoader", "decompress is doing");
                return false;
            } else {
                decompressingFiles.put(zipFilePath, true);
            }
        }

        // The target directory is wiped before the zip is checked, so a missing zip still removes
        // earlier extracted output.
        FileUtil.deleteFiles(new File(unzipDir));
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            callBack.onDecompressFailed(new Exception("zip file doesn't exist !"));
            synchronized (this.getClass()) {
                decompressingFiles.remove(zipFilePath);
            }
            return false;
        }

        boolean isSuccess = ZipUtil.unzipFile(zipFilePath, unzipDir + File.separator);
        if (isSuccess) {
            callBack.onDecompressSuccess(unzipDir);
        } else {
            // A failed extraction deletes the zip even when isDeleteZipFile is false.
            FileUtil.deleteFiles(new File(zipFilePath));
            callBack.onDecompressFailed(new Exception("decompress zip file failed !"));
        }
        if (isDeleteZipFile) {
            zipFile.delete();
        }

        // The entry is cleared on every exit after it was added, so a later call for the same zip
        // can run.
        synchronized (this.getClass()) {
            decompressingFiles.remove(zipFilePath);
        }
        return isSuccess;
    }

    public void downLoadZipFile(String url, final String savePath, final String unzipDir, final DownLoadZipCallBack callBack) {
        synchronized (this.getClass()) {
            // A duplicate request for a URL that is still downloading is dropped without any
            // callback.
            if (downloadingFiles.get(url) != null && downloadingFiles.get(url)) {
                HWLog.i("ZipDownLoader", "file is downloading");
                return;
            } else {
                downloadingFiles.put(url, true);
            }
        }

        AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] result) {
                synchronized (ZipDownLoader.this.getClass()) {
                    downloadingFiles.remove(url);
                }

                // Download success is reported before the bytes are written. If writing fails,
                // onDownLoadFailed follows, so a listener can receive both.
                callBack.onDownLoadSuccess();
                String zipFileDirPath = savePath + File.separator + "zipPkg";

                // 转一下zipfile
                File zipFile = bytes2File(result, zipFileDirPath, url);
                if (zipFile == null) {
                    this.onFailed(0, new Exception("zip file is null !"));
                } else {
                    // true here deletes the zip once extraction finishes, whether it succeeded or
                    // not.
                    decompress(zipFile.getAbsolutePath(), unzipDir, true, callBack);
                }
            }

            @Override
            public void onFailed(int errNo, Exception e) {
                synchronized (ZipDownLoader.this.getClass()) {
                    downloadingFiles.remove(url);
                }
                HWLog.i("ZipDownLoader", "download onFailed" + url + e);
                callBack.onDownLoadFailed();
            }
        });
    }

    private File bytes2File(byte[] result, String filePath, String url) {
        // 先清除一下
        File zipFileDir = new File(filePath);
        // Clearing the directory first leaves at most the one zip written below.
        FileUtil.deleteFiles(zipFileDir);

        // The same URL always maps to the same file name, because the name is its MD5.
        File zipFile = new File(FileUtil.getAbsolutePath(filePath, MD5.toMD5(url)));
        try {
            if (result == null) {
                throw new Exception("download result is null");
            }

            if (!zipFileDir.exists()) {
                if (!zipFileDir.mkdirs()) {
                    throw new Exception("create zipFileDir failed");
                }
            }

            int lengthWritten = IO.writeToFile(result, zipFile, false);
            // A count of 0 or less is treated as a failed write.
            if (lengthWritten <= 0) {
                throw new Exception("zip file's length = " + lengthWritten);
            }
            HWLog.i("ZipDownLoader", "download " + zipFile.getAbsolutePath() + ", length = " + lengthWritten);
        } catch (Exception e) {
            HWLog.i("ZipDownLoader", "bytes2File(byte[] result) error = " + e.getMessage());
            // Every failure returns null, which onSuccess turns into onFailed.
            zipFile = null;
        }

        return zipFile;
    }
}
