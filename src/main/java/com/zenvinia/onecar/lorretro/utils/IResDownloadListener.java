/*
 * Callbacks for a resource download: success with its url and directory, failure, or a progress
 * percentage.
 */
package com.zenvinia.onecar.lorretro.utils;

public interface IResDownloadListener {

    void onSuccess(String url, String dirPath);

    void onFailure();

    void onProgress(int progress);
}
