/*
 * Plain data holder that Gson fills from a JSON model description, binding each field to the JSON
 * key named in its SerializedName annotation. It describes two files, front and back, each with
 * its own file name, download URL and md5 checksum, plus a country, a version and a force-update
 * flag. The getters and setters only read and write the fields.
 */
package com.didi.speechsynthesizer.data.model;

import com.google.gson.annotations.SerializedName;

public class TTSModelFileEntity {
    /**
     * The annotations fix the wire names, so a Java field can be renamed without breaking parsing,
     * but changing an annotation value stops it from matching the JSON.
     */
    @SerializedName("country")
    private String country;
    @SerializedName("fileBack")
    private String fileBack;
    @SerializedName("fileFront")
    private String fileFront;
    @SerializedName("forceUpdate")
    private boolean forceUpdate;
    @SerializedName("md5Back")
    private String md5Back;
    @SerializedName("md5Front")
    private String md5Front;
    @SerializedName("urlBack")
    private String urlBack;
    @SerializedName("urlFront")
    private String urlFront;
    @SerializedName("version")
    private String version;

    public String getCountry() {
        return this.country;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public String getFileFront() {
        return this.fileFront;
    }

    public String getFileBack() {
        return this.fileBack;
    }

    public String getUrlFront() {
        return this.urlFront;
    }

    public String getUrlBack() {
        return this.urlBack;
    }

    public String getVersion() {
        return this.version;
    }

    public String getMd5Front() {
        return this.md5Front;
    }

    public String getMd5Back() {
        return this.md5Back;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setFileFront(String fileFront) {
        this.fileFront = fileFront;
    }

    public void setFileBack(String fileBack) {
        this.fileBack = fileBack;
    }

    public void setUrlFront(String urlFront) {
        this.urlFront = urlFront;
    }

    public void setUrlBack(String urlBack) {
        this.urlBack = urlBack;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMd5Front(String md5Front) {
        this.md5Front = md5Front;
    }

    public void setMd5Back(String md5Back) {
        this.md5Back = md5Back;
    }

    @Override
    public String toString() {
        // Builds a one-line description of every field for logging; null fields print as the text
        // null, because StringBuilder.append writes null that way.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TTSModelFileEntity{country='").append(this.country).append('\'');
        stringBuilder.append(", forceUpdate=").append(this.forceUpdate);
        stringBuilder.append(", fileFront='").append(this.fileFront).append('\'');
        stringBuilder.append(", fileBack='").append(this.fileBack).append('\'');
        stringBuilder.append(", version='").append(this.version).append('\'');
        stringBuilder.append(", urlFront='").append(this.urlFront).append('\'');
        stringBuilder.append(", urlBack='").append(this.urlBack).append('\'');
        stringBuilder.append(", md5Front='").append(this.md5Front).append('\'');
        stringBuilder.append(", md5Back='").append(this.md5Back).append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
