package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One report item of a config group, with its nested parallel choice lists. */
public class ItemShowInfo implements Serializable {
    public int mDefaultIconResId;
    public String report_icon = "";
    public String report_list_icon = "";
    public String webUrl = "";
    public String screen_shot_type = "";
    public String update_type = "";
    public String need_description = "";
    public String report_type = "";
    public String report_title = "";
    public String hint_text = "";
    public String reportMode = "";
    /** Spoken text of a voice report, sent with the report. */
    public String speechContent;
    public MoreInfo.Detail detail = new MoreInfo.Detail();
    public ArrayList<ParallelItemInfo> parallel_list = new ArrayList<>();

    /** A titled list of choices; "required" tells whether one must be picked. */
    public static class ParallelItemInfo implements Serializable {
        public String title;
        public String required;
        public ArrayList<EventItemInfo> report_list;

        public ParallelItemInfo(String title, String required, ArrayList<EventItemInfo> report_list) {
            this.title = title;
            this.required = required;
            this.report_list = report_list;
        }
    }

    /** One choice; it may open further parallel lists and carry the user's supplements. */
    public static class EventItemInfo implements Serializable {
        public String parameter_name;
        public String sub_report_type;
        public String sub_report_title;
        public ArrayList<ParallelItemInfo> parallel_list;
        public boolean is_selected;
        public String supplyText;
        public String supplyVoiceFilePath;
        public String supplyScreenShotImagePath;
        public List<String> supplyPicFilePathList;

        public EventItemInfo(String parameter_name, String sub_report_type, String sub_report_title, ArrayList<ParallelItemInfo> parallel_list) {
            this.parameter_name = parameter_name;
            this.sub_report_type = sub_report_type;
            this.sub_report_title = sub_report_title;
            this.parallel_list = parallel_list;
        }
    }
}
