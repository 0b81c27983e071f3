/*
 * Holds one menu entry (name, id, icon, url) and its red-dot badge data for serialization. The
 * badge is a RedDot that the field initializer creates for each new instance, and its optional
 * ExtraData sub-object carries the on/off flag and status fields. RedDot and ExtraData are inner
 * (non-static) classes, so each instance keeps a reference to an enclosing object and needs one to
 * be created. All fields are public, so callers can bypass the accessors.
 */
package com.zenvinia.sdk.sidebar.http.response;

import java.io.Serializable;

public class MenuIItemPointResponse implements Serializable {


    /**
     * Badge details and per-item status; is_red has a setter but no getter, and callers read it
     * through redAble or the public field.
     */
    public class ExtraData implements Serializable{
        /**
         * Starts at 2 rather than 0, so a fresh ExtraData reports redAble() as false until the
         * value is set to 1.
         */
        public int is_red = 2;
        public String traceid;
        public String hot_point_notice;
        public String color;
        public String activity_tag;
        /**
         * Left at 0 and errmsg at null unless a setter or deserializer fills them.
         */
        public int errno;
        public String errmsg;

        public void setIs_red(int is_red) {
            this.is_red = is_red;
        }


        public String getHot_point_notice() {
            return hot_point_notice;
        }

        public void setHot_point_notice(String hot_point_notice) {
            this.hot_point_notice = hot_point_notice;
        }

        public String getActivity_tag() {
            return activity_tag;
        }

        public void setActivity_tag(String activity_tag) {
            this.activity_tag = activity_tag;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTraceid() {
            return traceid;
        }

        public void setTraceid(String traceid) {
            this.traceid = traceid;
        }

        public int getErrno() {
            return errno;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }
        
        /**
         * True only for exactly 1; for example the default 2 gives false, 1 gives true, and 0 or
         * any other value gives false.
         */
        public boolean redAble(){
            return (1 == this.is_red);
        }
    }

    /**
     * extra_data is null until set, so callers must null-check getExtra_data() before calling
     * redAble() on it.
     */
    public class RedDot implements Serializable{
        /**
         * A long, so version counters beyond int range fit.
         */
        public long point_version;
        public int red_type;
        public String text;
        public ExtraData extra_data;

        public ExtraData getExtra_data() {
            return extra_data;
        }

        public void setExtra_data(ExtraData extra_data) {
            this.extra_data = extra_data;
        }

        public long getPoint_version() {
            return point_version;
        }

        public void setPoint_version(long point_version) {
            this.point_version = point_version;
        }

        public int getRed_type() {
            return red_type;
        }

        public void setRed_type(int red_type) {
            this.red_type = red_type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
    /**
     * Built in the field initializer, where the enclosing instance already exists, so getRedDot()
     * is non-null unless setRedDot(null) replaces it.
     */
    public RedDot redDot = new RedDot();
    public String name;
    public String id;
    public String icon;
    public String url;

    public RedDot getRedDot() {
        return redDot;
    }

    public void setRedDot(RedDot redDot) {
        this.redDot = redDot;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
