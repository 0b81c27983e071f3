package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/**
 * The comment list of an event.
 */
public class ExpCommentEntry {
    private int total;
    private ArrayList<ExpCommentItemEntry> comment_list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ExpCommentItemEntry> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<ExpCommentItemEntry> comment_list) {
        this.comment_list = comment_list;
    }
}
