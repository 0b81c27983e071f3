/*
 * Plain data holder whose snake_case fields repeat CommonParam's fields and add stype, poi_id and
 * ar_guide_param. @Keep tells the shrinker to keep the class and its field names unchanged.
 * toString prints every field, with string values in single quotes.
 */
package com.didi.map.businessview.sdk.biz.arnavi;

import androidx.annotation.Keep;

@Keep
public class ArNaviCardJsonParam {
    public String product_id;
    public String acc_key;
    public int city_id;
    public int request_type;
    public String request_from;
    public String stype;
    public String poi_id;
    public String ar_guide_param;

    @Override
    public String toString() {
        return "ArNaviCardReqParam{" +
                "product_id='" + product_id + '\'' +
                ", acc_key='" + acc_key + '\'' +
                ", city_id=" + city_id +
                ", request_type=" + request_type +
                ", request_from='" + request_from + '\'' +
                ", stype='" + stype + '\'' +
                ", poi_id='" + poi_id + '\'' +
                ", ar_guide_param='" + ar_guide_param + '\'' +
                '}';
    }
}
