/*
 * Holds one download segment's state: its byte range, saved progress, total file size and thread
 * index, written when a download is planned and read back when it resumes.
 */
package com.didichuxing.download.engine.db;

public class DownloadInfo {
    /**
     * Start and end are inclusive offsets, so size is end minus start plus one; a 500-byte first
     * segment has start 0 and end 499.
     */
    public long start;
    public long end;
    /**
     * 记录当前的下载进度，有了当前进度就可以做到断点下载了
     */
    public long progress;
    /**
     * 文件总大小
     */
    public long fileSize;
    /**
     * 当前线程下载长度
     */
    public long size;
    /**
     * 线程ID
     */
    public int threadId;
    public Long taskId;
    public String url;
    /**
     * 扩展字段
     */
    public long extra;

    @Override
    public final String toString() {
        return "DownloadInfo{" +
                " , threadId= " + threadId +
                ", url= '" + url + '\'' +
                ", start= " + start +
                ", end= " + end +
                ", progress= " + progress +
                ", fileSize= " + fileSize +
                ", size= " + size +
                " }";
    }
}
