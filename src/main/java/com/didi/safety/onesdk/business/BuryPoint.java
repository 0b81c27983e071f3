package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.omega.sdk.Omega;

import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.report.OnesdkLogBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracking of the verification pages. Each track method sends one event, named after the method,
 * with the business fields of this page and the method's own values.
 */
public class BuryPoint {

    /** Who runs the verification and on which page. */
    public static class BusinessParam {
        public String oneId;
        public String token;
        public int bizCode;
        public List<String> cardArray;
        public String collectCard;
        public String pageId;
        public int product;
        public int algo;
        public int alivePlan;
        public int featureNumbers;
        public String isRealTimeUpload;
        public String oneStopModel;
        public String preId;
        public int captureSeq;
        public String pageName;
    }

    private final BusinessParam param;

    public BuryPoint(BusinessParam param) {
        this.param = param != null ? param : new BusinessParam();
    }

    private Map<String, Object> base() {
        Map<String, Object> m = new HashMap<>();
        m.put("oneid", param.oneId);
        m.put("token", param.token);
        m.put("bizcode", param.bizCode);
        if (param.cardArray != null) {
            m.put("card_array", String.valueOf(param.cardArray));
        }
        m.put("collect_card", param.collectCard);
        m.put("page_id", param.pageId);
        m.put("product", param.product);
        m.put("algo", param.algo);
        m.put("alive_plan", param.alivePlan);
        m.put("feature_numbers", param.featureNumbers);
        m.put("is_real_time_upload", param.isRealTimeUpload);
        m.put("one_stop_model", param.oneStopModel);
        m.put("pre_id", param.preId);
        m.put("capture_seq", param.captureSeq);
        m.put("page_name", param.pageName);
        return m;
    }

    /** Sends event "tech_sstg_onesdk_" + name with the given key/value pairs added. */
    private void trace(String name, Object... keyValues) {
        Map<String, Object> m = base();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        Omega.trackEvent("tech_sstg_onesdk_" + name, OneSdkManager.initOmegaParam(m));
    }

    public void trackAllErrorCode(int code) {
        trace("all_error_code", "code", code);
    }

    public void trackUploadPageErrorDialogShow(int code) {
        trace("upload_page_error_dialog_show", "code", code);
    }

    public void trackCollectPageVideoTask(String value0, String value1) {
        trace("collect_page_video_task", "value0", value0, "value1", value1);
    }

    public void trackSdkExit(int code) {
        trace("sdk_exit", "code", code);
    }

    public void trackEidUploadPageErrorDialogShow(int code, int errorCode) {
        trace("eid_upload_page_error_dialog_show", "code", code, "error_code", errorCode);
    }

    public void trackEidUploadPageErrorDialogOkButtonClick(int code, int errorCode) {
        trace("eid_upload_page_error_dialog_ok_button_click", "code", code, "error_code", errorCode);
    }

    public void trackEidUploadPageErrorDilogShootButtonShow() {
        trace("eid_upload_page_error_dilog_shoot_button_show");
    }

    public void trackEidUploadPageErrorDialogShootButtonClick() {
        trace("eid_upload_page_error_dialog_shoot_button_click");
    }

    public void trackUploadPageErrorDialogOkButtonClick(int code) {
        trace("upload_page_error_dialog_ok_button_click", "code", code);
    }

    public void trackAllErrorCode(int errorCode, int value1) {
        trace("all_error_code", "error_code", errorCode, "value1", value1);
    }

    public void trackAllErrorCode(int code, String errMsg) {
        trace("all_error_code", "code", code, "err_msg", errMsg);
    }

    public void trackResultPageRecaptureButtonClick(int errorCode) {
        trace("result_page_recapture_button_click", "error_code", errorCode);
    }

    public void trackResultPageOkButtonClick(int errorCode) {
        trace("result_page_ok_button_click", "error_code", errorCode);
    }

    public void trackUploadPageGetOcrTask(int code, String value1, long start, long currentTimeMillis) {
        trace("upload_page_get_ocr_task", "code", code, "value1", value1, "start", start, "current_time_millis", currentTimeMillis);
    }

    public void trackSdkEnter(int code) {
        trace("sdk_enter", "code", code);
    }

    public void logCameraPermissionStatus(int value0, String value1) {
        trace("log_camera_permission_status", "value0", value0, "value1", value1);
    }

    public void trackCollectPageShow(int value0) {
        trace("collect_page_show", "value0", value0);
    }

    public void trackModelCheckingProgress(int checkState, int totalFrameCount, int noCarCount, int noPlateCount, int carPositionCount, int blurCount, int value6, int tooCloseCount, int tooFarCount, int darkFrameCount) {
        trace("model_checking_progress", "check_state", checkState, "total_frame_count", totalFrameCount, "no_car_count", noCarCount, "no_plate_count", noPlateCount, "car_position_count", carPositionCount, "blur_count", blurCount, "value6", value6, "too_close_count", tooCloseCount, "too_far_count", tooFarCount, "dark_frame_count", darkFrameCount);
    }

    public void trackCollPageEndVideoTask() {
        trace("coll_page_end_video_task");
    }

    public void trackQuitConfirmDialogNoButtonClick() {
        trace("quit_confirm_dialog_no_button_click");
    }

    public void trackQuitConfirmDialogYesButtonClick() {
        trace("quit_confirm_dialog_yes_button_click");
    }

    public void trackUploadPageErrorDialogRecaptureButtonClick(int code) {
        trace("upload_page_error_dialog_recapture_button_click", "code", code);
    }

    public void trackCollectPageVideoFailDialogShow(int code) {
        trace("collect_page_video_fail_dialog_show", "code", code);
    }

    public void trackCollectPageVideoFailDialogOkButtonClick(int code) {
        trace("collect_page_video_fail_dialog_ok_button_click", "code", code);
    }

    public void trackQuitButtonClick() {
        trace("quit_button_click");
    }

    public void trackDeviceStatus(String mem, String value1) {
        trace("device_status", "mem", mem, "value1", value1);
    }

    public void trackNfcQuitButtonClick() {
        trace("nfc_quit_button_click");
    }

    public void trackModelLoadEnd(int code, String message, long startTime) {
        trace("model_load_end", "code", code, "message", message, "start_time", startTime);
    }

    public void logQualifiedFrame(boolean focused) {
        trace("log_qualified_frame", "focused", focused);
    }

    public void newLogBuilder() {
        trace("new_log_builder");
    }

    public void trackNfcAllErrorCode(int code) {
        trace("nfc_all_error_code", "code", code);
    }

    public void trackNfcErrorDialogShow(int errorCode, int detailCode) {
        trace("nfc_error_dialog_show", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackNfcErrorDialogShow(String errorCode, int detailCode) {
        trace("nfc_error_dialog_show", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackNfcAllErrorCode(int errorCode, int detailCode) {
        trace("nfc_all_error_code", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackNfcAllErrorCode(String errorCode, int detailCode) {
        trace("nfc_all_error_code", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackNfcErrorDialogExitButtonClick(int errorCode, int detailCode) {
        trace("nfc_error_dialog_exit_button_click", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackNfcErrorDialogExitButtonClick(String errorCode, int detailCode) {
        trace("nfc_error_dialog_exit_button_click", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackDetectTimeoutDialogClickIKnow() {
        trace("detect_timeout_dialog_click_iknow");
    }

    public void logAlgoResult(int algoStatus) {
        trace("log_algo_result", "algo_status", algoStatus);
    }

    public void trackGuidePageAlbumChooseClick(int value0, int value1) {
        trace("guide_page_album_choose_click", "value0", value0, "value1", value1);
    }

    public void trackMarkInfo(String oneId, long currentTimeMillis) {
        trace("mark_info", "one_id", oneId, "current_time_millis", currentTimeMillis);
    }

    public void trackAuthSyncTask(int code, String message, String authSynUrl) {
        trace("auth_sync_task", "code", code, "message", message, "auth_syn_url", authSynUrl);
    }

    public void trackEidHaveNfc(boolean isSupportNfc) {
        trace("eid_have_nfc", "is_support_nfc", isSupportNfc);
    }

    public void trackDegreeShow(int degradeCode) {
        trace("degree_show", "degrade_code", degradeCode);
    }

    public void trackNfcErrorDialogShow(int code) {
        trace("nfc_error_dialog_show", "code", code);
    }

    public void trackNfcErrorDialogIKnowButtonClick(int code) {
        trace("nfc_error_dialog_iknow_button_click", "code", code);
    }

    public void trackEidUploadPageErrorDialogRecaptureButtonClick(int code, int errorCode) {
        trace("eid_upload_page_error_dialog_recapture_button_click", "code", code, "error_code", errorCode);
    }

    public void trackVoiceButtonClick() {
        trace("voice_button_click");
    }

    public void trackCollectPageFocusTask(boolean b, boolean isAuto, int reason, long start, long end) {
        trace("collect_page_focus_task", "b", b, "is_auto", isAuto, "reason", reason, "start", start, "end", end);
    }

    public void trackStartModelChecking() {
        trace("start_model_checking");
    }

    public void logCameraUseError(String msg, boolean isOpenOtherSideCamera) {
        trace("log_camera_use_error", "msg", msg, "is_open_other_side_camera", isOpenOtherSideCamera);
    }

    public void logPreviewException(int value0, boolean isOpenOtherSideCamera, String value2) {
        trace("log_preview_exception", "value0", value0, "is_open_other_side_camera", isOpenOtherSideCamera, "value2", value2);
    }

    public void logPreviewSuccess(int value0, boolean isOpenOtherSideCamera) {
        trace("log_preview_success", "value0", value0, "is_open_other_side_camera", isOpenOtherSideCamera);
    }

    public void trackCameraOpenStatus(String interval, String status) {
        trace("camera_open_status", "interval", interval, "status", status);
    }

    public void trackCameraAutoFocusStatus(String interval, String status) {
        trace("camera_auto_focus_status", "interval", interval, "status", status);
    }

    public void trackCameraTorchStatus(String interval, String status) {
        trace("camera_torch_status", "interval", interval, "status", status);
    }

    public void trackCameraRecordingStatus(String interval, String status) {
        trace("camera_recording_status", "interval", interval, "status", status);
    }

    public void trackCameraImageStatus(String interval, String status) {
        trace("camera_image_status", "interval", interval, "status", status);
    }

    public void trackCameraErrorStatus(String interval, String errorFlag, String errs) {
        trace("camera_error_status", "interval", interval, "error_flag", errorFlag, "errs", errs);
    }

    public void trackCamera2TemperatureState(String status, String wbFlag) {
        trace("camera2_temperature_state", "status", status, "wb_flag", wbFlag);
    }

    public void trackCameraWBSupportState(String state, String wbFlag) {
        trace("camera_wbsupport_state", "state", state, "wb_flag", wbFlag);
    }

    public void trackVerifyCameraCrash(Map<String,Object> tracker) {
        trace("verify_camera_crash", "tracker", tracker);
    }

    public void trackUploadPageUploadButtonClick() {
        trace("upload_page_upload_button_click");
    }

    public void trackCollectPageStartVideoTask(int value0) {
        trace("collect_page_start_video_task", "value0", value0);
    }

    public void trackGuidePageActionButtonClick(int value0) {
        trace("guide_page_action_button_click", "value0", value0);
    }

    public void trackGuidePageShow() {
        trace("guide_page_show");
    }

    public void trackAlbumPicCompressLog(String value0) {
        trace("album_pic_compress_log", "value0", value0);
    }

    public void trackModelInfoLog(String modelInfo) {
        trace("model_info_log", "model_info", modelInfo);
    }

    public void trackUserRetryConfirm() {
        trace("user_retry_confirm");
    }

    public void trackUserQuitConfirm() {
        trace("user_quit_confirm");
    }

    public void trackDetectToExit(int errCode) {
        trace("detect_to_exit", "err_code", errCode);
    }

    public void trackEidOpenNfc(boolean nfcOpen) {
        trace("eid_open_nfc", "nfc_open", nfcOpen);
    }

    public void trackModelLoadStart(int value0, String value1) {
        trace("model_load_start", "value0", value0, "value1", value1);
    }

    public void trackRepeatEntry(int value0, String oneId) {
        trace("repeat_entry", "value0", value0, "one_id", oneId);
    }

    public void trackTriggerBluetooth(OneSdkParam oneSdkParam) {
        trace("trigger_bluetooth", "one_sdk_param", oneSdkParam);
    }

    public void trackSdkExit(int code, int uploadResultPageCode) {
        trace("sdk_exit", "code", code, "upload_result_page_code", uploadResultPageCode);
    }

    public void trackX1RuleCheckTask(int code, String value1, long begin, long currentTimeMillis) {
        trace("x1_rule_check_task", "code", code, "value1", value1, "begin", begin, "current_time_millis", currentTimeMillis);
    }

    /** A log bean builder that already carries this session's base params. */
    public OnesdkLogBean.Builder createLogBuilder() {
        OnesdkLogBean.Builder builder = new OnesdkLogBean.Builder();
        for (Map.Entry<String, Object> entry : base().entrySet()) {
            builder.addParam(entry.getValue(), entry.getKey());
        }
        return builder;
    }

    public void logCameraInfo(String cameraInfoStr) {
        trace("log_camera_info", "camera_info_str", cameraInfoStr);
    }

    public void trackNfcUserCancelDialogShow() {
        trace("nfc_user_cancel_dialog_show");
    }

    public void trackNfcUserCancelDialogContinueButtonClick() {
        trace("nfc_user_cancel_dialog_continue_button_click");
    }

    public void trackNfcUserCancelDialogExitButtonClick() {
        trace("nfc_user_cancel_dialog_exit_button_click");
    }

    public void trackNfcErrorDialogRetryButtonClick(int errorCode, int detailCode) {
        trace("nfc_error_dialog_retry_button_click", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackNfcErrorDialogRetryButtonClick(String errorCode, int detailCode) {
        trace("nfc_error_dialog_retry_button_click", "error_code", errorCode, "detail_code", detailCode);
    }

    public void trackNfcCheckSuccessDialogIKnowButtonClick() {
        trace("nfc_check_success_dialog_iknow_button_click");
    }

    public void trackNfcCheckSuccessDialogShow() {
        trace("nfc_check_success_dialog_show");
    }

    public void trackCollPageOvertimeDialogShow() {
        trace("coll_page_overtime_dialog_show");
    }

    public void trackQuitConfirmDialogNoButtonClick(int errorCode) {
        trace("quit_confirm_dialog_no_button_click", "error_code", errorCode);
    }

    public void trackQuitConfirmDialogYesButtonClick(int errorCode) {
        trace("quit_confirm_dialog_yes_button_click", "error_code", errorCode);
    }

    public void logModelInitSuccess(int times) {
        trace("log_model_init_success", "times", times);
    }

    public void logModelInitException(int times, int exceptionCode, String exceptionMsg) {
        trace("log_model_init_exception", "times", times, "exception_code", exceptionCode, "exception_msg", exceptionMsg);
    }

    public void trackCollectPageAlgoResultTask(int resultType) {
        trace("collect_page_algo_result_task", "result_type", resultType);
    }

    public void logOpenCameraTime(long openCameraTimeInterval) {
        trace("log_open_camera_time", "open_camera_time_interval", openCameraTimeInterval);
    }

    public void trackExampleButtonClick() {
        trace("example_button_click");
    }

    public void trackCollectPageShootButtonClick() {
        trace("collect_page_shoot_button_click");
    }

    public void trackCollectPageLightButtonClick() {
        trace("collect_page_light_button_click");
    }

    public void logAlgoStart() {
        trace("log_algo_start");
    }

    public void logTakePhoto() {
        trace("log_take_photo");
    }

    public void logTakePhotoFail(String value0) {
        trace("log_take_photo_fail", "value0", value0);
    }

    public void logTakePhotoSuccess() {
        trace("log_take_photo_success");
    }

    public void trackUploadPageEnlargeButtonClick() {
        trace("upload_page_enlarge_button_click");
    }

    public void trackUploadPageRecaptureButtonClick() {
        trace("upload_page_recapture_button_click");
    }

    public void trackUploadPageShow() {
        trace("upload_page_show");
    }

    public void trackRecordException(long start, long end, float detectBadFrameRatio, String value3) {
        trace("record_exception", "start", start, "end", end, "detect_bad_frame_ratio", detectBadFrameRatio, "value3", value3);
    }

    public void trackGuidePageAlbumUploadButtonShow(int value0) {
        trace("guide_page_album_upload_button_show", "value0", value0);
    }

    public void trackGuidePageLinkClick(int value0) {
        trace("guide_page_link_click", "value0", value0);
    }

    public void trackGuidePageAlbumUploadButtonClick(int value0, int albumClickCount) {
        trace("guide_page_album_upload_button_click", "value0", value0, "album_click_count", albumClickCount);
    }

    public void logAlbumPicError() {
        trace("log_album_pic_error");
    }

    public void trackColorInfoLog(String msg) {
        trace("color_info_log", "msg", msg);
    }

    public void logDetectProcessNull(String npeStackTrace, String finishStackTrace) {
        trace("log_detect_process_null", "npe_stack_trace", npeStackTrace, "finish_stack_trace", finishStackTrace);
    }

    public void logQEncoderException(String message) {
        trace("log_qencoder_exception", "message", message);
    }

    public void trackAudioAgreeDetailClick() {
        trace("audio_agree_detail_click");
    }

    public void trackAudioGuideStartClick(int isReject) {
        trace("audio_guide_start_click", "is_reject", isReject);
    }

    public void trackAudioGuideNextClick(int isReject) {
        trace("audio_guide_next_click", "is_reject", isReject);
    }

    public void trackAudioGuidePageShow(String recordingType, int agreeResult) {
        trace("audio_guide_page_show", "recording_type", recordingType, "agree_result", agreeResult);
    }

    public void trackCollectData(long audioRecordLength, long videoRecordLength) {
        trace("collect_data", "audio_record_length", audioRecordLength, "video_record_length", videoRecordLength);
    }

    public void trackUploadpgErrDialogRetryButtonClick() {
        trace("uploadpg_err_dialog_retry_button_click");
    }

    public void trackUploadpgErrDialogExitButtonClick() {
        trace("uploadpg_err_dialog_exit_button_click");
    }

    public void trackAudioDetectFace() {
        trace("audio_detect_face");
    }

    public void trackAudioVoiceTipStart() {
        trace("audio_voice_tip_start");
    }

    public void trackAudioVoiceTipDone() {
        trace("audio_voice_tip_done");
    }

    public void trackAudioFaceErr(int faceErrorCount, int value1) {
        trace("audio_face_err", "face_error_count", faceErrorCount, "value1", value1);
    }

    public void trackAudioDecibelErr(int decibelErrorCount, ArrayList<Double> decibelList) {
        trace("audio_decibel_err", "decibel_error_count", decibelErrorCount, "decibel_list", decibelList);
    }

    public void trackAudioFaceTimeout() {
        trace("audio_face_timeout");
    }

    public void trackOnFaceDetect() {
        trace("on_face_detect");
    }

    public void trackDetectToAppeal(int errCode) {
        trace("detect_to_appeal", "err_code", errCode);
    }

    public void trackEidMissing() {
        trace("eid_missing");
    }

    public void trackApplyEidOneid(int value0, String toString, long startTime, long currentTimeMillis) {
        trace("apply_eid_oneid", "value0", value0, "to_string", toString, "start_time", startTime, "current_time_millis", currentTimeMillis);
    }

    public void trackProtocolParamMissing(String step, String docId) {
        trace("protocol_param_missing", "step", step, "doc_id", docId);
    }

    public void trackProtocolDetailClick(String url) {
        trace("protocol_detail_click", "url", url);
    }

    public void trackPicsInfo(int alivePlanStatus, int[] captureNum) {
        trace("pics_info", "alive_plan_status", alivePlanStatus, "capture_num", java.util.Arrays.toString(captureNum));
    }

    public void trackWsgenvStartLog(String type, long startTime) {
        trace("wsgenv_start_log", "type", type, "start_time", startTime);
    }

    public void trackWsgenvDataTask(String type, String isOk, int value2, int timeout, long startTime, long endTime) {
        trace("wsgenv_data_task", "type", type, "is_ok", isOk, "value2", value2, "timeout", timeout, "start_time", startTime, "end_time", endTime);
    }

    public void trackLightSensor(String lightSensorMessage) {
        trace("light_sensor", "light_sensor_message", lightSensorMessage);
    }

    public void trackDetectEnd(int alivePlan, String value1) {
        trace("detect_end", "alive_plan", alivePlan, "value1", value1);
    }

    public void trackNfcCollectPageShow() {
        trace("nfc_collect_page_show");
    }

    public void trackNfcCollPageFindNfcButtonClick() {
        trace("nfc_coll_page_find_nfc_button_click");
    }

    public void trackNfcDetectSuccess() {
        trace("nfc_detect_success");
    }

    public void trackNfcDetectStart() {
        trace("nfc_detect_start");
    }

    public void trackNfcGuidePageActionButtonClick() {
        trace("nfc_guide_page_action_button_click");
    }

    public void trackNfcGuidePageShow() {
        trace("nfc_guide_page_show");
    }

    public void trackWsgenvCacheTask() {
        trace("wsgenv_cache_task");
    }

    public void trackVideoEncodeTime(String valueOf, String valueOf2) {
        trace("video_encode_time", "value_of", valueOf, "value_of2", valueOf2);
    }

    public void trackOneIdDemote(String oneId) {
        trace("one_id_demote", "one_id", oneId);
    }

    public void trackScreenError(int screenFrameCount, float screenLicenseScore, float maxScreenLicenseScore) {
        trace("screen_error", "screen_frame_count", screenFrameCount, "screen_license_score", screenLicenseScore,
                "max_screen_license_score", maxScreenLicenseScore);
    }

    public void logScreenImageError(String screenFrameMsg) {
        trace("log_screen_image_error", "screen_frame_msg", screenFrameMsg);
    }

    public void trackClickAlbumEntry() {
        trace("click_album_entry");
    }

    public void trackShowAlbumEntry() {
        trace("show_album_entry");
    }

    public void trackDegreeClick(int degradeCode) {
        trace("degree_click", "degrade_code", degradeCode);
    }

    public void trackManualCaptureClick(int degradeCode) {
        trace("manual_capture_click", "degrade_code", degradeCode);
    }

    public void trackUploadPageShow(int value0) {
        trace("upload_page_show", "value0", value0);
    }

    public void trackUploadPageRecaptureButtonClick(int value0) {
        trace("upload_page_recapture_button_click", "value0", value0);
    }

    public void trackUploadPageUploadButtonClick(int value0) {
        trace("upload_page_upload_button_click", "value0", value0);
    }

    public void trackQuitButtonClick(int uploadResultPageCode) {
        trace("quit_button_click", "upload_result_page_code", uploadResultPageCode);
    }

    public void trackResultPageEnlargeButton() {
        trace("result_page_enlarge_button");
    }

    public void trackLowQualityPicUpload(int value0, String value1) {
        trace("low_quality_pic_upload", "value0", value0, "value1", value1);
    }

    public void trackTooMuchBadFrame(long recordStartTime, long currentTimeMillis, float value2, int totalFrameCount, int qualifiedFrameCount) {
        trace("too_much_bad_frame", "record_start_time", recordStartTime, "current_time_millis", currentTimeMillis, "value2", value2, "total_frame_count", totalFrameCount, "qualified_frame_count", qualifiedFrameCount);
    }

    public void trackLowQualityVideoUpload(String value0, int type) {
        trace("low_quality_video_upload", "value0", value0, "type", type);
    }

    public void trackCollPageEndVideoTask(long recordStartTime, long currentTimeMillis, float value2) {
        trace("coll_page_end_video_task", "record_start_time", recordStartTime, "current_time_millis", currentTimeMillis, "value2", value2);
    }

    public void trackResultPageVinButtonClick() {
        trace("result_page_vin_button_click");
    }

    public void trackResultPageVinRecaptureButtonClick() {
        trace("result_page_vin_recapture_button_click");
    }

    public void trackResultPageX1ButtonClick() {
        trace("result_page_x1_button_click");
    }

    public void logScreenImageError() {
        trace("log_screen_image_error");
    }

    public void trackRecruitButton(int errorCode) {
        trace("recruit_button", "error_code", errorCode);
    }

    public void trackCollPageFindNfcButtonClick() {
        trace("coll_page_find_nfc_button_click");
    }

    public void trackInitTask(long startTime, long endTime, List<GuideResponseResult.Card> cards, String rid) {
        trace("init_task", "start_time", startTime, "end_time", endTime, "cards", cards, "rid", rid);
    }

    public void trackInitTask(int code, String message, long startTime, long endTime, String rid) {
        trace("init_task", "code", code, "message", message, "start_time", startTime, "end_time", endTime, "rid", rid);
    }

    public void trackNfcHttpTk(String value0, int code, String value2, long startTime, long currentTimeMillis, String value5) {
        trace("nfc_http_tk", "value0", value0, "code", code, "value2", value2, "start_time", startTime, "current_time_millis", currentTimeMillis, "value5", value5);
    }

    public void trackModelCheckingContent(int detectState, float headScore, float tailScore, float plateScore,
                                          float plateBlurScore, float plateIncompleteScore) {
        trace("model_checking_content", "detect_state", detectState, "head_score", headScore, "tail_score", tailScore,
                "plate_score", plateScore, "plate_blur_score", plateBlurScore, "plate_incomplete_score", plateIncompleteScore);
    }

    public void trackNfcAppealSessionIdSuccessTk(String api, long startTime, long endTime, String sessionId, String rid) {
        trace("nfc_appeal_session_id_success_tk", "api", api, "start_time", startTime, "end_time", endTime, "session_id", sessionId, "rid", rid);
    }

    public void trackAudioEnd(int value0, int errorCode, String value2, int recordingDuration, long audioStartTime, long currentTimeMillis) {
        trace("audio_end", "value0", value0, "error_code", errorCode, "value2", value2, "recording_duration", recordingDuration, "audio_start_time", audioStartTime, "current_time_millis", currentTimeMillis);
    }

    public void trackAudioEnd(int value0, int format, ArrayList<Double> decibels, int recordingDuration, long audioStartTime, long currentTimeMillis) {
        trace("audio_end", "value0", value0, "format", format, "decibels", decibels, "recording_duration", recordingDuration, "audio_start_time", audioStartTime, "current_time_millis", currentTimeMillis);
    }

    public void trackUploadTaskForCarface(int code, String message, int voice, long startTime, long endTime, int value5, String value6) {
        trace("upload_task_for_carface", "code", code, "message", message, "voice", voice, "start_time", startTime, "end_time", endTime, "value5", value5, "value6", value6);
    }

    public void reportRequest(long startTimeMs, long currentTimeMillis, String value2, int value3) {
        trace("report_request", "start_time_ms", startTimeMs, "current_time_millis", currentTimeMillis, "value2", value2, "value3", value3);
    }

    public void trackUploadTask(int code, String message, int voice, long startTime, long endTime, String value5) {
        trace("upload_task", "code", code, "message", message, "voice", voice, "start_time", startTime, "end_time", endTime, "value5", value5);
    }

    public void trackAudioInitTaskSuccess(long startTime, long endTime, JSONObject result, String value3) {
        trace("audio_init_task_success", "start_time", startTime, "end_time", endTime, "result", result, "value3", value3);
    }

    public void trackAudioStart(int recordingDuration) {
        trace("audio_start", "recording_duration", recordingDuration);
    }

    public void trackVideoSuccess(int recordingDuration, long videoStartTime, long currentTimeMillis) {
        trace("video_success", "recording_duration", recordingDuration, "video_start_time", videoStartTime, "current_time_millis", currentTimeMillis);
    }

    public void trackFaceInitTaskSuccess(long startTime, long endTime, JSONObject result, String value3) {
        trace("face_init_task_success", "start_time", startTime, "end_time", endTime, "result", result, "value3", value3);
    }

    public void trackCheckProtocolTask(int code, String value1, long startTime, long currentTimeMillis, String value4) {
        trace("check_protocol_task", "code", code, "value1", value1, "start_time", startTime, "current_time_millis", currentTimeMillis, "value4", value4);
    }

    public void trackAlbumUploadTaskForCarface(int code, String message, int voice, long startTime, long endTime, int value5, float albumImageSizeKb, String value7) {
        trace("album_upload_task_for_carface", "code", code, "message", message, "voice", voice, "start_time", startTime, "end_time", endTime, "value5", value5, "album_image_size_kb", albumImageSizeKb, "value7", value7);
    }

    public void trackDoorGodUploadTask(int code, String message, int voice, long startTime, long endTime, int value5, double value6, String value7) {
        trace("door_god_upload_task", "code", code, "message", message, "voice", voice, "start_time", startTime, "end_time", endTime, "value5", value5, "value6", value6, "value7", value7);
    }

    public void trackCheckProtocolTask(int code, String message, int status, String docId, long startTime, long endTime, String rid) {
        trace("check_protocol_task", "code", code, "message", message, "status", status, "doc_id", docId, "start_time", startTime, "end_time", endTime, "rid", rid);
    }

    public void trackFppFailType(int alivePlan, String reason) {
        trace("fpp_fail_type", "alive_plan", alivePlan, "reason", reason);
    }

    public void trackRandomException(com.didi.safety.onesdk.config.PhotoFrameConfig photoFrameConfig, com.didi.safety.onesdk.business.model.RandomPositionParam randomPositionParam, int errorCode) {
        trace("random_exception", "photo_frame_config", String.valueOf(photoFrameConfig), "random_position", String.valueOf(randomPositionParam), "error_code", errorCode);
    }

    public void trackFaceUploadTask(int code, String message, int voice, long startTime, long endTime, String oneStopModel, int featureNumbers, com.didi.safety.onesdk.business.model.RandomPositionParam randomPositionParam, String rid) {
        trace("face_upload_task", "code", code, "message", message, "voice", voice, "start_time", startTime, "end_time", endTime, "one_stop_model", oneStopModel, "feature_numbers", featureNumbers, "random_position", String.valueOf(randomPositionParam), "rid", rid);
    }
}
