package com.zenvinia.onecar.component.infowindow.model;

/**
 * Stands in for the missing departure count-down bubble model: a title and the departure time
 * (epoch ms) the bubble counts down to.
 */
public class DepartureModel extends CommonInfoWindowModel {
    private String title;
    private long departureTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    @Override
    public String getContentDescription() {
        return title != null ? title : super.getContentDescription();
    }
}
