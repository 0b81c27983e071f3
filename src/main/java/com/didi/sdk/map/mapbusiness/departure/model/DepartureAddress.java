package com.didi.sdk.map.mapbusiness.departure.model;

import com.didi.sdk.address.address.entity.AboardInfo;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.FastCar;

import java.util.ArrayList;

/**
 * The departure of the home page: the place, how it was chosen (picked from the recommended
 * points, a suggested departure), and what the reverse lookup said about it.
 */
public class DepartureAddress {
    /**
     * Public and unset by default, so readers must allow for null.
     */
    public Address address;
    private boolean isSelected;
    private boolean isSugDeparture;
    private String displayName;
    private int isWanliu;
    private FastCar fastCar;
    private int cityOpen;
    private String language;
    private AboardInfo aboardInfo;
    private ArrayList<String> special;

    public DepartureAddress(Address address, boolean isSelected, boolean isSugDeparture, String displayName,
                            int isWanliu, FastCar fastCar, int cityOpen) {
        this.address = address;
        this.isSelected = isSelected;
        this.isSugDeparture = isSugDeparture;
        this.displayName = displayName;
        this.isWanliu = isWanliu;
        this.fastCar = fastCar;
        this.cityOpen = cityOpen;
    }

    public Address getAddress() {
        return address;
    }

    /** Whether the user picked the departure (a recommended point). */
    public boolean getExtraInfo() {
        return isSelected;
    }

    /** Whether the departure is a suggested one. */
    public boolean getExtraData() {
        return isSugDeparture;
    }

    public boolean isRecommendPoi() {
        return isSelected;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isWanliu() {
        return isWanliu == 1;
    }

    public FastCar getFastCar() {
        return fastCar;
    }

    public boolean isCityOpen() {
        return cityOpen == 1;
    }

    /** The language the departure was looked up in. */
    public String getLocaleCode() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public AboardInfo getAboardInfo() {
        return aboardInfo;
    }

    public void setAboardInfo(AboardInfo aboardInfo) {
        this.aboardInfo = aboardInfo;
    }

    public ArrayList<String> getSpecial() {
        return special;
    }

    public void setSpecial(ArrayList<String> special) {
        this.special = special;
    }

    /** Marks the place as absorbed to (or freed from) a recommended point. */
    public void setAbsorbed(boolean absorbed) {
        if (address != null) {
            address.setAbsorbed(absorbed);
        }
    }
}
