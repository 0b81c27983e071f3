package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The countries a user can log in from, each with its calling code and phone format. */
public class CountryListResponse extends BaseResponse {
    @SerializedName("countries")
    public List<CountryRule> countries;

    /** One country: its id, calling code, name and how its phone numbers are grouped. */
    public static class CountryRule implements Serializable {
        @SerializedName("country_id")
        public int country_id;
        @SerializedName("calling_code")
        public String calling_code;
        @SerializedName("name")
        public String name;
        /** Digits grouping, e.g. "3-4-4". */
        @SerializedName("format")
        public String format;

        public CountryRule() {
        }

        public CountryRule(int countryId, String callingCode, String name, String format) {
            this.country_id = countryId;
            this.calling_code = callingCode;
            this.name = name;
            this.format = format;
        }
    }
}
