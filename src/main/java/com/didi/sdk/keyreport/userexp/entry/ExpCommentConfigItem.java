package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/**
 * One quick comment category (update, help, boast...) with its title, icon and texts per event type.
 */
public class ExpCommentConfigItem {
    private String type;
    private String typeText;
    private String icon;
    private ArrayList<ExpCommentConfigItemEntry> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<ExpCommentConfigItemEntry> getItems() {
        return items;
    }

    public void setItems(ArrayList<ExpCommentConfigItemEntry> items) {
        this.items = items;
    }
}
