/*
 * Holds the metadata of one voice model file: voice, start and end times, local path, checksum and
 * weight, plus a size and download URL set after construction.
 */
package com.didi.speechsynthesizer.data.model;

public class ModelFileEntity {
    public long endTime;
    public long fileSize;
    public String md5;
    public String dataPath;
    public long startTime;
    public String url;
    public int weight;
    public String voiceName;

    public ModelFileEntity(String voiceName, long startTime, long endTime, String dataPath, String md5, int weight) {
        this.voiceName = voiceName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dataPath = dataPath;
        this.weight = weight;
        this.md5 = md5;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities are equal when their dataPath strings match, whatever the other fields
        // hold; the receiver's dataPath must be non-null. Any other object falls back to identity
        // comparison.
        if (obj instanceof ModelFileEntity) {
            return this.dataPath.equals(((ModelFileEntity) obj).dataPath);
        }
        return super.equals(obj);
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "TTSModelFileEntity{voiceName='" + this.voiceName + '\'' + ", dataPath='" + this.dataPath + '\'' + ", md5='" + this.md5 + '\'' + ", url='" + this.url + '\'' + '}';
    }
}
