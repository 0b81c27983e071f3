package com.didi.map.core.download;

/**
 * Implementations choose how the url is fetched; the contract only fixes url in, bytes out.
 */
public interface MapDownloadExecutor {
    /**
     * 原始数据下载器，返回下载后的数据
     * @param url 下载地址
     * @return 下载后的数据
     */
    byte[] download(String url);

    /**
     * Posts request to url and returns the answer's bytes, null when it fails. Executors that only
     * fetch by url keep this default and fail every post.
     */
    default byte[] download(String url, byte[] request) {
        return null;
    }
}
