/*
 * Keeps one local copy of a video in the app's files directory in step with a remote URL.
 * downloadIfChanged compares videoUrl with the last URL it recorded. On a match it downloads only
 * when the file is missing; otherwise it deletes the old file and downloads again. It then saves
 * videoUrl as the last URL in memory and in preferences, and sets the shared static
 * downloadStarted flag whenever it starts a download. Set videoUrl and downloadTag before calling,
 * because any exception is caught and ignored.
 */
package com.zenvinia.sdk.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.NimbleApplication;
import com.didi.sdk.download.api.OneDownload;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class SafetyVideoManager {
    // 视频在本地的目录
    public static final String videoDir =  NimbleApplication.getAppContext().getFilesDir().getPath() + "/BulletinBoardVideos";
    public static final String videoFileName = "safe-edu.mp4";
    public SharedPreferences prefs;
    // 视频对应的url
    public String videoUrl;
    // 本地缓存上一次的url
    public String lastUrl;
    // 下载的tag
    public String downloadTag;
    // 是不是已经开启了一次下载
    public static final AtomicBoolean downloadStarted = new AtomicBoolean(false);

    public final void downloadIfChanged(Context context) {
        try {
            if (prefs == null) {
                prefs = SystemUtils.getSharedPreferences(context, Context.MODE_PRIVATE, "fragment_safety");
            }
            // Preferences are read only while the in-memory value is empty, so a URL already held
            // in memory wins. The default "" keeps lastUrl non-null for the equals call below.
            if (TextUtils.isEmpty(lastUrl)) {
                lastUrl = prefs.getString("lastUrl", "");
            }

            File destFile = new File(videoDir + "/" + videoFileName);
            OneDownload downLoad = new OneDownload(context, videoUrl, videoDir, videoFileName, true);
            downLoad.tag = downloadTag;

            if (lastUrl.equals(videoUrl)) {
                SystemUtils.log(Log.INFO, "SafetyVideoManager", "url相同", null);
                if (!destFile.exists()) {
                    SystemUtils.log(Log.INFO, "SafetyVideoManager", "继续下载", null);
                    // 如果文件不存在，那么下载文件.
                    downLoad.download();
                    downloadStarted.set(true);
                }
            } else {
                // 如果不相同，且文件存在，那么直接删除文件
                SystemUtils.log(Log.INFO, "SafetyVideoManager", "url不相同", null);
                if (destFile.exists() && destFile.isFile()) {
                    destFile.delete();
                    SystemUtils.log(Log.INFO, "SafetyVideoManager", "删除文件", null);
                }
                downLoad.download();
                SystemUtils.log(Log.INFO, "SafetyVideoManager", "开始下载", null);
                downloadStarted.set(true);
            }
            // The URL is saved as soon as the download is started, not when it finishes. A later
            // call with the same URL only downloads again if the file is absent.
            lastUrl = videoUrl;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lastUrl", videoUrl);
            editor.apply();
        } catch (Exception e) {
        }
    }
}
