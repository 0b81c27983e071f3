package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the app configuration payload. It has no serialVersionUID, so changes to its
 * fields alter the computed one.
 */
public class LorreTroConfigData implements Serializable {

    @SerializedName("one_conf_info")
    public MisConfigConcreteInfo oneConf;

    @SerializedName("use_form_v1")
    public int useFormV1;

    @SerializedName("emotion_communicate_info")
    public LorreTroEmotionInfo emotionInfo;

    @SerializedName("bubble_guide_info")
    public HomeGuideInfo homeGuideInfo;

    /**
     * Set only at runtime from the home page's sidebar guide component (kept in memory, not saved).
     */
    public SidebarGuideInfo sidebarGuideInfo;

    /**
     * The nested types implement Serializable because Java serialization of the outer object
     * requires every non-transient field to be serializable.
     */
    public static class LorreTroEmotionInfo implements Serializable {

        @SerializedName("activity_url")
        public String activityUrl;

        @SerializedName("new_user_skin")
        public NewUserEmotion newUserEmotion;

        public String content;

        @SerializedName("text_color_scheme")
        public int colorTheme;

        @SerializedName("bg_url_v2")
        public String bgUrl;//v2底图

        @SerializedName("preheating")
        public Preheating preheating;

    }

    public static class Preheating implements Serializable {
        /**
         * Holds the raw long from the "time" key. timeText carries its display form.
         */
        @SerializedName("time")
        public long time;

        @SerializedName("time_text")
        public String timeText;

        @SerializedName("content")
        public String content;
    }

    public static class HomeGuideInfo implements Serializable {
        /**
         * The field names double as the JSON keys. text is null when the key is absent.
         */
        public String background;
        public String[] text;
    }

    /**
     * The sidebar guide item's data as the home page component sends it; nothing reads its fields
     * yet, so it holds none.
     */
    public static class SidebarGuideInfo implements Serializable {
    }

    /**
     * The home page's change-phone reminder ("change_phone_remind"): dialog title and content, the
     * hours before it may show again (valid), and the two button labels.
     */
    public static class HookInfo implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        /** Hours before the reminder may show again; 0 keeps the stored interval. */
        @SerializedName("valid")
        public int valid;

        @SerializedName("cancel_button")
        public HookButton cancelButton;

        @SerializedName("confirm_button")
        public HookButton confirmButton;
    }

    /** A button of the reminder dialog; text null uses the default label. */
    public static class HookButton implements Serializable {
        @SerializedName("text")
        public String text;
    }

    /**
     * The home page's task guide card ("task_guide"): background, title and subtitle, the task's
     * status (2 shows the button, 4 with time left shows a countdown), its jump link and ids,
     * the seconds left and the text before the countdown.
     */
    public static class TaskGuideInfo implements Serializable {
        @SerializedName("bg_url")
        public String bgUrl;

        @SerializedName("title")
        public String title;

        @SerializedName("sub_title")
        public String subTitle;

        @SerializedName("status")
        public int status;

        @SerializedName("jump_link")
        public String jumpLink;

        @SerializedName("task_type")
        public String taskType;

        @SerializedName("task_id")
        public String taskId;

        /** Seconds left before the task ends. */
        @SerializedName("left_time")
        public long leftTime;

        @SerializedName("left_text")
        public String leftText;

        @SerializedName("btn")
        public EmotionButton btn;
    }

    /**
     * The member card of the home page and estimate page ("kfmember_v2_skin"): background, icon,
     * texts and their colour, the receive button, and the full-screen animation played for
     * animationShowSecond seconds after a successful receive.
     */
    public static class KFmemberV2Info implements Serializable {
        @SerializedName("bg_url")
        public String bgUrl;

        @SerializedName("icon")
        public String icon;

        @SerializedName("title")
        public String title;

        @SerializedName("subtitle")
        public String subtitle;

        @SerializedName("text_color_scheme")
        public String textColorScheme;

        @SerializedName("button")
        public EmotionButton button;

        @SerializedName("animation_img")
        public String animationImg;

        @SerializedName("animation_show_second")
        public float animationShowSecond;

        @SerializedName("emotion_type")
        public String emotionType;

        @SerializedName("jump_link")
        public String jumpLink;

        @SerializedName("receive_status")
        public int receiveStatus;
    }

    /** A button of a home emotion card; textColor is a colour string, null keeps the default. */
    public static class EmotionButton implements Serializable {
        @SerializedName("text")
        public String text;

        @SerializedName("text_color")
        public String textColor;
    }
}
