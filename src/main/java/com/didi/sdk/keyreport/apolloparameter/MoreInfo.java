package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;

/** The "report_more" section of a report config. */
public class MoreInfo implements Serializable {
    public Detail detail = new Detail();

    public static class Detail implements Serializable {
        public String title = "";
        public String tips = "";
        public String description = "";
        public String button_desc = "";
    }
}
