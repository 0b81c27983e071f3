package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/**
 * Quick comment texts of one event type within a comment category.
 */
public class ExpCommentConfigItemEntry {
    private String eventType;
    private ArrayList<String> values;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
