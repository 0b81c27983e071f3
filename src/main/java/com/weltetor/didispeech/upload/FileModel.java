/*
 * Plain data holder describing a recording and its metadata: command word, reverse, scene, pid,
 * country, result, encryption and encryptFile. Every field is public and has a getter and setter
 * that read or write it directly with no validation or conversion, so both access paths always see
 * the same value. Fields that are never set stay null for strings and 0 for the two int fields.
 */
package com.weltetor.didispeech.upload;

public class FileModel {
    public String fileName;     //录音
    public String command;     //命令字
    public String reverse;
    public String sceneId;
    public int result;
    public String pid;
    public String encryptFile;
    public String country;
    public int encryption;

    public String getCommand() {
        return command;
    }

    public String getCountry() {
        return country;
    }

    public String getEncryptFile() {
        return encryptFile;
    }

    public int getEncryption() {
        return encryption;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPid() {
        return pid;
    }

    public int getResult() {
        return result;
    }

    public String getReverse() {
        return reverse;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEncryptFile(String encryptFile) {
        this.encryptFile = encryptFile;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReverse(String reverse) {
        this.reverse = reverse;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
