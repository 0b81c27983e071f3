/*
 * Carries configuration for the car service as public fields with nested holder types: page links,
 * tip texts, guide entries, level maps and polling settings. Its only logic is gsonPostProcess,
 * which hands the object to the CarConfigStore singleton when errno is 0 and returns the same
 * instance either way.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.gson.PostProcessable;
import com.zenvinia.travel.psnger.store.CarConfigStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CarConfig implements PostProcessable, Serializable {

    /**
     * Only 0 lets gsonPostProcess save this configuration; any other value skips the store.
     */
    public int errno;
    public int version;
    public ArrayList<ExtraInfo> extraInfo;
    public ArrayList<ThanksTip> thanks_tips;
    public String coupon_detail_tips;
    public String service_phone;
    public ArrayList<String> pre_cache;
    public ArrayList<NewGuide> new_guide;
    /**
     * Declared as Object, so its contents are kept without a fixed shape.
     */
    public Object new_user_guide;
    public String bubble_skin_url;
    public int text_color_scheme;
    public String driver_card_skin;
    public String wait_resp_bg_pic;
    public String driver_late_bubble_msg;
    public String p_subsidy_bubble;
    public String p_subsidy_bubble_end;
    public String p_subsidy_not_scrape_title;
    public String p_subsidy_not_scrape_sub_title;
    public String p_subsidy_scrape;
    public String p_total_subsidy;
    public String p_complaint_url;
    public String p_late_fee_rule_url;
    public String p_subsidy_desc_image;
    public int p_order_get_req;

    public int anycar_guide_times;

    /**
     * Maps a string key to its list of level id and level type pairs.
     */
    public HashMap<String, ArrayList<CarLevel>> car_level_map;
    // h5地址
    public String estimate_detail_url;
    public String reward_h5;
    public String real_time_fee_detail_url;
    public String driver_info_h5_url; //周边优质车主列表h5页
    public String comment_h5_url;//web评价页
    public String comment_haohua_h5_url; // 轻豪华车内评卡片二级页
    public String cancel_rule_h5_url;//取消规则页
    public String cancel_trip_url; //司机幸苦费
    public String fee_doubt_h5; // 费用疑问页
    public String price_rule_url_v2;
    public String price_desc_image; //弹窗里边的那个图片
    public String passenger_cancel_trip_reason_page;
    // 轮询间隔
    public int get_station_status_interval;
    public HashMap<String, String> kf_acckey;
    // 录音取证
    public HashMap<String, String> voice_evidence_conf;

    /**
     * Pairs a product number with the alert message shown for it.
     */
    public static class ThanksTip implements Serializable {
        public int product;
        public String alert_msg;
    }

    public static class NewGuide implements Serializable {

        public String menu_id;
        public int confirm_sum;
        public String url_links;
    }

    /**
     * Extra strings grouped under a numeric type and a product.
     */
    public static class ExtraInfo implements Serializable {

        public int type;
        public int product;
        public ArrayList<String> data;
    }

    public static class CarLevel implements Serializable {

        public int level_id;
        public int level_type;
    }

    public static class WayPointTips implements Serializable {

        public String title;
        public String icon;
        public ArrayList<String> tips;
        public String enterprise_user_alert_icon;
        // 政企单位说明
        public String enterprise_user_alert_msg;
    }

    @Override
    public Object gsonPostProcess() {
        // 创建 或者 更新车型配置文件
        if (errno == 0) {
            CarConfigStore.getInstance().saveConfig(this);
        }
        return this;
    }


}
