package com.zenvinia.sdk.sidebar.setup.mutilocale;

/**
 * One language row of the language list: its display name and whether it is the chosen one.
 */
public class LocaleModel {

    private String name;
    private boolean selected;

    public LocaleModel() {
    }

    public LocaleModel(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
