package com.didichuxing.publicservice.resourcecontrol.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Pop-up resources (web page, poster, banner) as the resource service returns them. */
public class DPopResource implements Serializable {
    public int errno;
    public String errmsg;
    public DataBean[] data;

    public static class DataBean implements Serializable {
        public int activity_id;
        /** webview, posterImage, banner, bannerWithButton, brand or brandWithButton. */
        public String type;
        public String image;
        public String link;
        /** Page address of a webview resource. */
        public String address;
        /** Exposure link reported when the pop-up opens. */
        public String aliDfShowLink;
        public List<String> imp_tracks;
        public List<String> click_tracks;
        public List<String> close_tracks;
        public HashMap<String, Object> log_data = new HashMap<>();
    }
}
