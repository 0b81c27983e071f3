/*
 * Singleton that downloads a url into a directory on OkHttp's background thread. The body is
 * written to a ".tmp" file named from AnimResHelper's name for the url. At the end, any existing
 * file with the final name is deleted and the temp file is renamed to it. Every listener callback
 * is posted to the main thread, and the listener may be null.
 */
package com.zenvinia.onecar.lorretro.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.log.Logger;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.onecar.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResDownloadUtil {
    /**
     * Bound to the main looper, so onSuccess, onFailure and onProgress always run on the UI
     * thread.
     */
    private Handler mainHandler;

    /**
     * The JVM initialises this holder once, on the first getInstance call, so exactly one instance
     * is created.
     */
    private static final class SingletonHolder {
        private static ResDownloadUtil instance = new ResDownloadUtil();
    }

    private ResDownloadUtil() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ResDownloadUtil getInstance() {
        return SingletonHolder.instance;
    }

    public final void download(final String url, final String dirPath, final IResDownloadListener listener) {
        // An empty url or directory returns at once without calling the listener.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(dirPath)) {
            final String fileName = AnimResHelper.INSTANCE.getFileNameMD5(url);
            final String tmpFileName = fileName + ".tmp";
            try {
                // Each download builds its own OkHttpClient. Request.Builder.url throws
                // IllegalArgumentException for a malformed url, which is caught below.
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network-level failures, such as no connection or a timeout, end here.
                        ResDownloadUtil.this.mainHandler.post(() -> notifyFailure(listener));
                    }

                    private static void notifyFailure(final IResDownloadListener listener) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        byte[] buffer = new byte[2048];
                        try {
                            // The body stream is opened before the status check, so the catch
                            // block can still close it on a non-2xx reply.
                            inputStream = response.body().byteStream();
                            if (!response.isSuccessful()) {
                                // A non-2xx status becomes an exception, which the catch below
                                // turns into onFailure.
                                throw new IOException("Unexpected response code " + response.code());
                            }
                            // OkHttp reports -1 when the length is unknown.
                            long contentLength = response.body().contentLength();
                            // Opening the temp file throws if dirPath does not exist; that
                            // exception also ends in onFailure.
                            fileOutputStream = new FileOutputStream(new File(dirPath, tmpFileName));
                            long downloaded = 0;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read != -1) {
                                    fileOutputStream.write(buffer, 0, read);
                                    downloaded += read;
                                    // Percentage of contentLength: 1024 of 2048 bytes gives 50.
                                    // One update is posted per chunk of up to 2048 bytes when the
                                    // length is known.
                                    int progress = (int) (downloaded * 1.0f / contentLength * 100.0f);
                                    // With a length of -1, no progress is ever posted, and only
                                    // success or failure reaches the listener.
                                    if (contentLength > 0) {
                                        ResDownloadUtil.this.mainHandler.post(() -> notifyProgress(listener, progress));
                                    }
                                } else {
                                    fileOutputStream.flush();
                                    // The old final file is removed first so renameTo can take its
                                    // name. A false result, such as no previous file, is ignored.
                                    ResDownloadUtil.this.deleteFile(fileName, dirPath);
                                    // A failed rename is thrown and reported as onFailure instead
                                    // of success.
                                    if (!ResDownloadUtil.this.renameFile(dirPath, tmpFileName, fileName)) {
                                        throw new IOException("Failed to rename " + tmpFileName);
                                    }
                                    // Success is posted before the streams are closed, so a close
                                    // error is only printed and cannot turn it into a failure.
                                    ResDownloadUtil.this.mainHandler.post(() -> notifySuccess(listener, url, dirPath));
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        fileOutputStream.close();
                                        return;
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any Exception from reading, writing or renaming posts onFailure and
                            // then closes whichever streams were opened.
                            ResDownloadUtil.this.mainHandler.post(() -> notifyFailed(listener));
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } catch (Throwable th) {
                            // For non-Exception throwables, such as Errors, the streams are closed
                            // and the throwable is rethrown without any listener callback.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            throw th;
                        }
                    }

                    private static void notifyProgress(final IResDownloadListener listener, final int progress) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    private static void notifySuccess(final IResDownloadListener listener, final String url, final String dirPath) {
                        if (listener != null) {
                            listener.onSuccess(url, dirPath);
                        }
                    }

                    private static void notifyFailed(final IResDownloadListener listener) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                // An invalid url is only logged; the listener is never called in this case.
                LogUtil.logError("ResDownloadUtil\u4e0b\u8f7d\u5730\u5740\u65e0\u6548");
            }
        }
    }

    /**
     * Resolves the path through AnimResHelper. Returns false for an empty name or directory, or
     * when no such file exists; otherwise returns File.delete's result.
     */
    private boolean deleteFile(String fileName, String dirPath) {
        if (TextUtil.isEmpty(fileName) || TextUtil.isEmpty(dirPath)) {
            Logger.debug("Failed to remove file : " + fileName + "or " + dirPath + " is empty.", new Object[0]);
            return false;
        }
        File file = new File(AnimResHelper.INSTANCE.getExistingFilePath(fileName, dirPath, false));
        if (file.exists()) {
            return file.delete();
        }
        Logger.debug("Failed to remove file : target file is not exists.", new Object[0]);
        return false;
    }

    /**
     * Returns false for empty names, identical names or a missing source file. The target path
     * comes from buildFilePath, and the result is whatever File.renameTo reports.
     */
    private boolean renameFile(String dirPath, String oldName, String newName) {
        if (TextUtil.isEmpty(oldName) || TextUtil.isEmpty(newName)) {
            return false;
        }
        if (oldName.equals(newName)) {
            Logger.debug("Filed to rename the file,because the old file name is the same as the new file name", new Object[0]);
            return false;
        }
        File file = new File(AnimResHelper.INSTANCE.getExistingFilePath(oldName, dirPath, false));
        File file2 = new File(AnimResHelper.INSTANCE.buildFilePath(newName, dirPath, false));
        if (!file.exists()) {
            return false;
        }
        if (file.renameTo(file2)) {
            return true;
        }
        return false;
    }
}
