package com.didi.safety.onesdk;

/** The view ids of the capture page layouts, under the names the page code uses. */
public final class ResourceIdConstants {
    public static final int bankcard_detect_title = R.id.bankcard_detect_title;
    public static final int btn_recapture = R.id.btn_recapture;
    public static final int btn_upload = R.id.btn_upload;
    public static final int camera_control = R.id.camera_control;
    public static final int capture_require_close = R.id.capture_require_close;
    public static final int capture_require_detail = R.id.capture_require_detail;
    public static final int capture_require_title = R.id.capture_require_title;
    public static final int certificate_info = R.id.certificate_info;
    public static final int certificate_type_check = R.id.certificate_type_check;
    public static final int certificate_type_require = R.id.certificate_type_require;
    public static final int cl_upload_pg_right = R.id.cl_upload_pg_right;
    public static final int confirm_recapture_dist = R.id.confirm_recapture_dist;
    public static final int detect_check_view = R.id.detect_check_view;
    public static final int detect_layout_container = R.id.detect_layout_container;
    public static final int detect_surface = R.id.detect_surface;
    public static final int detect_tip = R.id.detect_tip;
    public static final int detection_animator_view = R.id.detection_animator_view;
    public static final int detection_focus_icon = R.id.detection_focus_icon;
    public static final int detection_hollow_effect_view = R.id.detection_hollow_effect_view;
    public static final int example_image_check = R.id.example_image_check;
    public static final int hktaxi_detect_rect = R.id.hktaxi_detect_rect;
    public static final int img_big_image = R.id.img_big_image;
    public static final int img_close_big_image = R.id.img_close_big_image;
    public static final int img_title_camera = R.id.img_title_camera;
    public static final int iv_detect_frame = R.id.iv_detect_frame;
    public static final int iv_detect_outline = R.id.iv_detect_outline;
    public static final int iv_require_example_image = R.id.iv_require_example_image;
    public static final int iv_require_outline = R.id.iv_require_outline;
    public static final int right_top_view_container = R.id.right_top_view_container;
    public static final int rl_close = R.id.rl_close;
    public static final int rl_image_big = R.id.rl_image_big;
    public static final int shoot_require_layout = R.id.shoot_require_layout;
    public static final int torch_control_detect = R.id.torch_control_detect;
    public static final int tv_feedback_to_service_center = R.id.tv_feedback_to_service_center;
    public static final int view_check_big_image = R.id.view_check_big_image;
    public static final int voice_control_detect = R.id.voice_control_detect;
    public static final int volume_placeholder = R.id.volume_placeholder;

    private ResourceIdConstants() {
    }
}
