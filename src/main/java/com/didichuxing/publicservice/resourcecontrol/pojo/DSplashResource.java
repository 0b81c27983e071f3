package com.didichuxing.publicservice.resourcecontrol.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Launch (splash) resources as the resource service returns and the app keeps them. */
public class DSplashResource implements Serializable {
    public int errno;
    public String errmsg;
    public DataBean[] data;

    /** One launch resource: what to show, for how long, when, and where its taps and tracks go. */
    public static class DataBean implements Serializable {
        public long activity_id;
        public String resname;
        public long tagid;
        public String image;
        public String link;
        /** Seconds the resource stays on screen. */
        public int duration;
        /** Ad platforms to ask, in order, when the resource is an ad slot. */
        public List<String> pre_load;
        public List<String> imp_tracks;
        public List<String> click_tracks;
        public List<String> close_tracks;
        public List<TimesegsBean> timesegs;
        public HashMap<String, Object> log_data = new HashMap<>();
    }

    /** A time window (seconds since the epoch) in which a resource may show. */
    public static class TimesegsBean implements Serializable {
        public long begin;
        public long end;

        public boolean contains(long seconds) {
            return seconds >= begin && seconds <= end;
        }
    }
}
