/*
 * Plain record for one download thread's progress, addressed by the pair of tag and id. It holds
 * the source uri, a start and end position and a finished count. These are the objects the DAO
 * stores and hands back through DataBaseManager.
 */
package com.didi.speechsynthesizer.download.db;

public class ThreadInfo {
    public int id;
    public String tag;
    public String uri;
    public long start;
    public long end;
    /**
     * This is the value that update(tag, id, finished) rewrites for an existing record.
     */
    public long finished;

    public long getEnd() {
        return this.end;
    }

    public long getFinished() {
        return this.finished;
    }

    public int getId() {
        return this.id;
    }

    public long getStart() {
        return this.start;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUri() {
        return this.uri;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public ThreadInfo() {
    }


    /**
     * Leaves start and end at zero; only id, tag, uri and finished are set.
     */
    public ThreadInfo(int id, String tag, String uri, long finished) {
        this.id = id;
        this.tag = tag;
        this.uri = uri;
        this.finished = finished;
    }

    /**
     * Fills every field, for records whose start and end positions are already known.
     */
    public ThreadInfo(int id, String tag, String uri, long start, long end, long finished) {
        this.id = id;
        this.tag = tag;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }
}
