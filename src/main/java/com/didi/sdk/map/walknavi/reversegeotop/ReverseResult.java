package com.didi.sdk.map.walknavi.reversegeotop;

import java.io.Serializable;

/** The answer of a reverse lookup for the walking line: the city, and how to get on there. */
public class ReverseResult implements Serializable {
    public int errno;
    public String errmsg;
    public int cityId;
    public AboardInfo aboardInfo;

    /** The guidance of a special place (type "1" or "2" need no walking line). */
    public static class AboardInfo implements Serializable {
        public String type;
        public String title;
        public String description;
    }
}
