package com.zenvinia.onecar.component.infowindow.model;

/**
 * Stands in for the missing "bus coming" bubble model: a title and a line under it.
 */
public class BusComingModel extends CommonInfoWindowModel {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getContentDescription() {
        return title != null ? (subTitle != null ? title + "," + subTitle : title) : super.getContentDescription();
    }
}
