/*
 * Starts a module download by handing the module ID, a File made from srcPath, the module name and
 * the callback to the DownloadManager obtained with the application context, and keeps the
 * callback in a public field.
 */
package com.weltetor.speech;

import android.content.Context;

import com.weltetor.speech.download.CallBack;
import com.weltetor.speech.download.DownloadManager;

import java.io.File;

public class SpeechDownload {

    public final Context appContext;
    public CallBack callBack;

    public SpeechDownload(Context context) {
        appContext = context.getApplicationContext();
    }

    public void download(final String moduleID, final String moduleName, final String srcPath, final String destPath, final CallBack callBack) {
        this.callBack = callBack;
        try {
            DownloadManager.getInstance(appContext).download(moduleID, new File(srcPath), moduleName, callBack);
        } catch (Throwable ignore) {
        }
    }
}
