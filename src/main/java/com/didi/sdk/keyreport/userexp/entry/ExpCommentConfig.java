package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/**
 * Quick comment categories of the user experience panel (server config, or the built-in default).
 */
public class ExpCommentConfig {
    private ArrayList<ExpCommentConfigItem> data;
    private int status;
    private String message;

    public ArrayList<ExpCommentConfigItem> getData() {
        return data;
    }

    public void setData(ArrayList<ExpCommentConfigItem> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
