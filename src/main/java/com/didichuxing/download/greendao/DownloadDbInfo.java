/*
 * Plain entity for one row of the download table: a start-to-end range of a URL being fetched for
 * one thread, with its progress and the total file size.
 */
package com.didichuxing.download.greendao;

class DownloadDbInfo
{
    /**
     * Full constructor taking every column, id first; a null id leaves the key unset.
     */
    public DownloadDbInfo(Long id, int threadId, String url, long start, long end, long progress, long fileSize, long extra)
    {
        this.id = id;
        this.threadId = threadId;
        this.url = url;
        this.start = start;
        this.end = end;
        this.progress = progress;
        this.fileSize = fileSize;
        this.extra = extra;
    }

    /**
     * Empty constructor used by GreenDownloadDao, which then fills the package-private fields
     * directly rather than through the setters.
     */
    public DownloadDbInfo()
    {

    }

    /**
     * Row key. It stays null until the row is inserted, and GreenDownloadDao copies it to and from
     * DownloadInfo.taskId.
     */
    Long id;

    /**
     * Thread number for this range; findByUrl can return several rows for one url, each with its
     * own threadId.
     */
    int threadId;

    /**
     * 下载链接
     */
    String url;

    /**
     * 开始位置
     */
    long start;

    /**
     * 结束位置
     */
    long end;

    /**
     * 下载进度
     */
    long progress;

    /**
     * 文件大小
     */
    long fileSize;

    /**
     * 扩展字段
     */
    long extra;

    @Override
    public String toString()
    {
        // id and extra are left out of this text, so two rows that differ only in those print the
        // same.
        return "DownloadDbInfo{" +
                "threadId=" + threadId +
                ", url='" + url + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", progress=" + progress +
                ", fileSize=" + fileSize +
                '}';
    }

    public final Long getId()
    {
        return this.id;
    }

    public final void setId(Long id)
    {
        this.id = id;
    }

    public final int getThreadId()
    {
        return this.threadId;
    }

    public final void setThreadId(int threadId)
    {
        this.threadId = threadId;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final long getStart()
    {
        return this.start;
    }

    public final void setStart(long start)
    {
        this.start = start;
    }

    public final long getEnd()
    {
        return this.end;
    }

    public final void setEnd(long end)
    {
        this.end = end;
    }

    public final long getProgress()
    {
        return this.progress;
    }

    public final void setProgress(long progress)
    {
        this.progress = progress;
    }

    public final long getFileSize()
    {
        return this.fileSize;
    }

    public final void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }

    public final long getExtra()
    {
        return this.extra;
    }

    public final void setExtra(long extra)
    {
        this.extra = extra;
    }
}
