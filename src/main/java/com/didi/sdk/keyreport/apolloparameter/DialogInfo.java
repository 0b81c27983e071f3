package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/** A parsed report/feedback popup config: texts plus the item groups, in config order. */
public class DialogInfo implements Serializable {
    public String report_dialog_title = "";
    public String report_success_tips = "";
    public String report_failed_tips = "";
    public MoreInfo moreInfo = new MoreInfo();
    public LinkedHashMap<String, LinkedHashSet<ItemShowInfo>> groups = new LinkedHashMap<>();
}
