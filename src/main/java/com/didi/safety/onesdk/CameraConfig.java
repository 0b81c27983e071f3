/*
 * Carries the settings for one capture session: preview size and orientation, the detection
 * region, recording, encryption, resumable-upload and model options, and several behaviour flags.
 * Every field is public and mutable, and each getter or setter only reads or writes its own field
 * with no check, so callers may use the field or the accessor interchangeably. Unset fields keep
 * Java defaults (0, false, null), except that enableEncrypt and autoResume start true, videoBpp
 * starts at 0.25 and videoFps at 20. The only derived value is isBackCamera, which is computed
 * from cameraID.
 */
package com.didi.safety.onesdk;

import android.hardware.Camera;

/**
 * 相机相关的参数
 */

public class CameraConfig {
    public int cameraWidth;
    public int cameraHeight;
    public int viewPosition;
    /**
     * Margins of the detection area, held by reference, so a DetectRegion changed after
     * setViewRect also changes what this config reports.
     */
    public DetectRegion viewRect;

    // 是否是第三方录制
    public boolean thirdParty = false;
    // 是否是自定义人脸框
    public boolean customized = false;

    /**
     * This field has the same name as the isCallAlgorithm() getter, which Java allows because
     * fields and methods have separate namespaces. setCallAlgorithm writes it without this.
     * because its parameter name does not shadow it.
     */
    public boolean isCallAlgorithm;
    // 加密相关
    public boolean enableEncrypt = true;
    public long algoDelay;

    public String bizCode;

    public int cameraOrientation;
    public int cameraID;

    //断点续传
    public String oneID;
    /**
     * Defaults to true, so resumption stays on unless a caller turns it off.
     */
    public boolean autoResume = true;
    //压缩质量
    public float videoCompressRate;
    //视频码率bpp
    public float videoBpp = 0.25F;
    //视频帧率默认
    public int videoFps = 20;

    public String subDirectory;
    // 模型配置
    public String[] modelTypes;
    public boolean collectLowQualityCase = false;
    public boolean ignoreFocusFrame;

    // 是否启用降级处理
    public boolean enableFallback = false;

    public boolean useCamera2 = false;

    /**
     * Set independently of enableEncrypt; nothing in this class requires a key when encryption is
     * on.
     */
    public String encryptKey;

    public boolean realTimeUpload = false;

    public float getVideoBpp() {
        return videoBpp;
    }

    public void setVideoBpp(float videoBpp) {
        this.videoBpp = videoBpp;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getSubDirectory() {
        return subDirectory;
    }

    public void setSubDirectory(String subDirectory) {
        this.subDirectory = subDirectory;
    }

    public boolean isCollectLowQualityCase() {
        return collectLowQualityCase;
    }

    public void setIsCollectLowQualityCase(boolean collect) {
        this.collectLowQualityCase = collect;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public void setCameraWidth(int cameraWidth) {
        this.cameraWidth = cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public void setCameraHeight(int cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public DetectRegion getViewRect() {
        return viewRect;
    }

    public void setViewRect(DetectRegion viewRect) {
        this.viewRect = viewRect;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomize(boolean customized) {
        this.customized = customized;
    }

    public boolean isEnableEncrypt() {
        return enableEncrypt;
    }

    public void setEnableEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public boolean isCallAlgorithm() {
        return isCallAlgorithm;
    }

    public void setCallAlgorithm(boolean callAlgorithm) {
        isCallAlgorithm = callAlgorithm;
    }

    public boolean isIgnoreFocusFrame() {
        return ignoreFocusFrame;
    }

    public void setIgnoreFocusFrame(boolean ignoreFocusFrame) {
        this.ignoreFocusFrame = ignoreFocusFrame;
    }

    /**
     * Returned exactly as set; no unit or range is enforced here, and it defaults to 0.
     */
    public long getAlgoDelay() {
        return algoDelay;
    }

    public void setAlgoDelay(long algoDelay) {
        this.algoDelay = algoDelay;
    }

    /**
     * Android numbers the back-facing camera CAMERA_FACING_BACK, which is 0, so a config whose
     * cameraID was never set counts as the back camera. Any other ID, including the front camera's
     * 1, returns false.
     */
    public boolean isBackCamera() {
        return cameraID == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public void setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    public int getCameraID() {
        return cameraID;
    }

    public void setCameraID(int cameraID) {
        this.cameraID = cameraID;
    }

    public String getOneID() {
        return oneID;
    }

    public void setOneID(String oneID) {
        this.oneID = oneID;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public float getVideoCompressRate() {
        return videoCompressRate;
    }

    public void setVideoCompressRate(float compressRate) {
        this.videoCompressRate = compressRate;
    }

    public String[] getModelTypes() {
        return modelTypes;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later edits to that array show
     * through getModelTypes.
     */
    public void setModelTypes(String[] modelTypes) {
        this.modelTypes = modelTypes;
    }

    public boolean getEnableFallback() {
        return enableFallback;
    }

    public void setEnableFallback(boolean enableFallback) {
        this.enableFallback = enableFallback;
    }

    public boolean isUseCamera2() {
        return useCamera2;
    }

    public void setUseCamera2(boolean useCamera2) {
        this.useCamera2 = useCamera2;
    }

    public boolean isRealTimeUpload() {
        return realTimeUpload;
    }

    public void setRealTimeUpload(boolean realTimeUpload) {
        this.realTimeUpload = realTimeUpload;
    }
}
