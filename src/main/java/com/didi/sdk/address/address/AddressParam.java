package com.didi.sdk.address.address;

import android.content.Context;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.city.entity.City;
import com.zenvinia.rider.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the address picker's request: which address is picked (addressType), the places
 * around it, the user (uid, phone, token), the map and product, and the city list options.
 */
public class AddressParam implements Serializable, Cloneable {
    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    public static final int ADDRESS_TYPE_START = 1;
    public static final int ADDRESS_TYPE_END = 2;
    public static final int ADDRESS_TYPE_HOME = 3;
    public static final int ADDRESS_TYPE_COMPANY = 4;

    private static final int QUERY_TYPE_START = 0;
    private static final int QUERY_TYPE_END = 1;
    private static final int QUERY_TYPE_HOME = 4;
    private static final int QUERY_TYPE_COMPANY = 5;

    public int addressType = ADDRESS_TYPE_START;
    public int productid;
    public Address currentAddress;
    public Address targetAddress;
    public String uid;
    public String phoneNumber;
    public String token;
    public String mapType;
    public String sdkMapType;
    public String accKey;
    public String queryMessage;
    public boolean isCrossCity;
    public boolean canSelectCity = true;
    public boolean showAllCity;
    public boolean hideHomeCompany = true;
    /** Whether a picked place is looked up for its full details before it is returned. */
    public boolean getPoi;
    private ArrayList<City> cities;

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public boolean isGetPoi() {
        return getPoi;
    }

    /** The server's query type: start 0, end 1, home 4, company (and anything else) 5. */
    public int getQueryType() {
        switch (addressType) {
            case ADDRESS_TYPE_START:
                return QUERY_TYPE_START;
            case ADDRESS_TYPE_END:
                return QUERY_TYPE_END;
            case ADDRESS_TYPE_HOME:
                return QUERY_TYPE_HOME;
            default:
                return QUERY_TYPE_COMPANY;
        }
    }

    /** The input hint for this address type; null for other types or without a context. */
    public String getAddressTypeDescribe(Context context) {
        if (context == null) return null;
        switch (addressType) {
            case ADDRESS_TYPE_START:
                return context.getString(R.string.address_param_hint_from);
            case ADDRESS_TYPE_END:
                return context.getString(R.string.address_param_hint_to);
            case ADDRESS_TYPE_HOME:
                return context.getString(R.string.address_param_hint_home);
            case ADDRESS_TYPE_COMPANY:
                return context.getString(R.string.address_param_hint_company);
            default:
                return null;
        }
    }

    @Override
    public AddressParam clone() {
        try {
            AddressParam copy = (AddressParam) super.clone();
            copy.cities = cities == null ? null : new ArrayList<>(cities);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
