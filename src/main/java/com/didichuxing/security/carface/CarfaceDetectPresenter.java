/*
 * Drives the car-capture detection page on top of the shared detect presenter, and takes its
 * decisions from the guide result held by the outer business strategy. The scene type and video
 * configs it returns shape the recording. attachView and resetCapture set up the page, and when
 * the strategy's degrade check passes they reset the view and report the degrade level. After
 * recording, showUploadPage encodes the first recorded file with the card key into a new file,
 * gives that path to whichever of the two vertical views is attached, and then defers to the base
 * class. onStop and onRetry add tracking events tagged with the degrade level.
 */
package com.didichuxing.security.carface;

import com.didi.common.navigation.adapter.didiadapter.NavigationAdapterCallback;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.report.OnesdkLogBean;
import com.didi.safety.onesdk.util.FileUtils;
import com.didichuxing.security.carface.model.CarfaceGuideResponseResult;
import com.didichuxing.security.carface.view.CarfaceTransportVerticalDetectView;
import com.didichuxing.security.carface.view.CarfaceVerticalDetectView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Random;

class CarfaceDetectPresenter extends DetectPresenterImpl {
    /**
     * Strategy that supplies guideResult, degradeLevel, detectStrategy and the controller to every
     * override; it is set from the first constructor argument, separately from the
     * businessStrategy handed to the base class.
     */
    public final CarfaceBusinessStrategy outerStrategy;

    public CarfaceDetectPresenter(final CarfaceBusinessStrategy strategy, DetectActivity activity, PageParams pageParams, DetectStrategy detectStrategy, CarfaceBusinessStrategy businessStrategy){
        super(activity, pageParams, detectStrategy, businessStrategy);
        outerStrategy = strategy;
    }

    @Override
    public final int getSceneType() {
        CarfaceGuideResponseResult guideResult = outerStrategy.guideResult;
        // Checked in order: a white-listed user with any non-null angle gets 2, then angle 车头
        // gives 0, 车尾 gives 1 and 是否为车 gives 2; a null or any other angle falls through to 0, so a
        // white-listed user with no angle also gets 0.
        if ((guideResult.angle != null && guideResult.whiteUser)) {
            return 2;
        } else if (guideResult.angle != null && guideResult.angle.equals("车头")) {
            return 0;
        } else if (outerStrategy.guideResult.angle != null && outerStrategy.guideResult.angle.equals("车尾")) {
            return 1;
        } else if(outerStrategy.guideResult.angle != null && outerStrategy.guideResult.angle.equals("是否为车")){
            return 2;
        }
        return 0;
    }

    @Override
    public final VideoConfig[] getVideoConfigs() {
        // 普通摄像头
        VideoConfig cameraConfig = new VideoConfig();
        // With the fingerprint switch on, two configs are returned: the normal camera config, and
        // a fingerprint config fixed at 1000 ms that carries the temperature and time pairs from
        // item1 and item2.
        if (outerStrategy.guideResult.fingerprintCameraSwitch) {
            VideoConfig fingerprintCameraConfig = new VideoConfig();
            fingerprintCameraConfig.fingerprintMode = true;
            fingerprintCameraConfig.durationMs = 1000;
            CarfaceGuideResponseResult.DidiSecFingerprintCamera fingerprintCamera = outerStrategy.guideResult.didiSecFingerprintCamera;
            CarfaceGuideResponseResult.CameraItem item1 = fingerprintCamera.item1;
            fingerprintCameraConfig.firstTemperature = item1.temperature;
            CarfaceGuideResponseResult.CameraItem item2 = fingerprintCamera.item2;
            fingerprintCameraConfig.secondTemperature = item2.temperature;
            fingerprintCameraConfig.firstTime = item1.time;
            fingerprintCameraConfig.secondTime = item2.time;
            // The card gives the recording length in seconds; it is converted to ms minus one, so
            // a videoLength of 5 gives 4999.
            cameraConfig.durationMs = pageParams.card.videoLength * 1000 - 1;
            return new VideoConfig[]{cameraConfig, fingerprintCameraConfig};
        } else {
            cameraConfig.fingerprintMode = false;
            cameraConfig.durationMs = pageParams.card.videoLength * 1000 - 1;
            return new VideoConfig[]{cameraConfig};
        }
    }

    // 中间检测阶段
    @Override
    public final void attachView(IDetectView view) {
        // The base attach runs first; the title, the degrade reset and the dialog below are then
        // drawn on detectView.
        super.attachView(view);
        // Users who are not white-listed are asked for the single angle from the guide result;
        // white-listed users may shoot either end of the car.
        if (!outerStrategy.guideResult.whiteUser) {
            detectView.showTitle("请拍摄" + outerStrategy.guideResult.angle);
        } else {
            detectView.showTitle("请拍摄车头/车尾");
        }
        // When the strategy's degrade check returns true, the view is reset and shown the angle,
        // with 是否为车 shown as 车头, and the current degradeLevel is reported.
        if (outerStrategy.applyDegradeStrategy(outerStrategy.guideResult)) {
            view.resetView();
            if ("是否为车".equals(outerStrategy.guideResult.angle)) {
                view.showMessage("车头");
            } else {
                view.showMessage(outerStrategy.guideResult.angle);
            }
            outerStrategy.getController().getBuryPoint().reportDegrade(outerStrategy.degradeLevel);
        }
        detectView.showDialog(outerStrategy.guideResult.plateNo, outerStrategy.guideResult.sceneType);
    }

    @Override
    public final void resetCapture() {
        super.resetCapture();
        // Only the two vertical view types are handled here. Each gets the same degrade handling
        // as attachView but stores the angle in sceneAngle instead of showing a message, and then
        // has its confirm page hidden; any other view gets only the base reset.
        if (detectView instanceof CarfaceTransportVerticalDetectView) {
            CarfaceTransportVerticalDetectView view = (CarfaceTransportVerticalDetectView) detectView;
            if (outerStrategy.applyDegradeStrategy(outerStrategy.guideResult)) {
                view.resetView();
                view.sceneAngle = outerStrategy.guideResult.angle;
                outerStrategy.getController().getBuryPoint().reportDegrade(outerStrategy.degradeLevel);
            }
            view.showConfirmPage(false);
        } else if (detectView instanceof CarfaceVerticalDetectView) {
            CarfaceVerticalDetectView view = (CarfaceVerticalDetectView) detectView;
            if (outerStrategy.applyDegradeStrategy(outerStrategy.guideResult)) {
                view.resetView();
                view.sceneAngle = outerStrategy.guideResult.angle;
                outerStrategy.getController().getBuryPoint().reportDegrade(outerStrategy.degradeLevel);
            }
            view.showConfirmPage(false);
        }
    }

    @Override
    public final void onTimeout() {
        super.onTimeout();
        // After the base timeout handling, the controller shows a hint asking the user to tap the
        // centre of the screen to focus.
        outerStrategy.getController().showHint(0, "请点击屏幕中央对焦");
    }

    @Override
    public final void onStop() {
        // Reports the doudi_bt_ck tap event, putting the current degrade level under the mode key.
        BuryPoint point = outerStrategy.getController().getBuryPoint();
        int degradeLevel = outerStrategy.degradeLevel;
        OnesdkLogBean.Builder builder = point.newLogBuilder();
        OnesdkLogBean bean = builder.bean;
        bean.eventid = "doudi_bt_ck";
        bean.eventtype = "tk";
        NavigationAdapterCallback.putIntAndReport(degradeLevel, builder, "mode", bean);
    }

    @Override
    public final void onRetry() {
        super.onRetry();
        // 进入采集页面
        outerStrategy.inCollectPage = true;
        // 统计点击开始采集的埋点事件
        BuryPoint point = outerStrategy.getController().getBuryPoint();
        // Same event shape as onStop but with the collpg_shoot_bt_ck id, and sent only after
        // inCollectPage has been set.
        int degradeLevel = outerStrategy.degradeLevel;
        OnesdkLogBean.Builder builder = point.newLogBuilder();
        OnesdkLogBean bean = builder.bean;
        bean.eventid = "collpg_shoot_bt_ck";
        bean.eventtype = "tk";
        NavigationAdapterCallback.putIntAndReport(degradeLevel, builder, "mode", bean);
    }

    @Override
    public final void showUploadPage() {
        // Only the first recorded file is used; a null or empty list leaves filePath null, which
        // takes the branch that hides the confirm page.
        List<File> filelist = outerStrategy.detectStrategy.recordResults;
        String filePath = null;
        if(filelist != null && !filelist.isEmpty()){
            filePath = filelist.get(0).getPath();
        }

        if (filePath != null) {
            File replaceFile = new File(outerStrategy.detectStrategy.recordResults != null && !outerStrategy.detectStrategy.recordResults.isEmpty() ? outerStrategy.detectStrategy.recordResults.get(0).getPath() : null);
            String cardKey = pageParams.cardKey;

            File initFile = replaceFile;
            // The output sits next to the recording, with a random 0 to 99 suffix appended to the
            // full path; with 42, /a/v.mp4 becomes /a/v.mp442.
            File outPutFile = new File(initFile.getAbsolutePath() + new Random().nextInt(100));
            RandomAccessFile randomFile = null;
            FileOutputStream fos = null;
            try {
                randomFile = new RandomAccessFile(initFile.getAbsolutePath(), "rws");
                // The whole file is read into one array sized by its length cast to int, and the
                // bytes pass through FileUtils.encode keyed by the card key before being written
                // to the output file.
                int len = (int) randomFile.length();
                byte[] b = new byte[len];
                randomFile.read(b, 0, len);
                byte[] after = FileUtils.encode(cardKey, b);

                fos = new FileOutputStream(outPutFile.getAbsolutePath());
                fos.write(after);
                fos.close();
            } catch (Exception ex) {
                //不处理
            } finally {
                // Both streams are closed here whether or not the copy succeeded; fos may already
                // have been closed inside the try block.
                com.didichuxing.dfbasesdk.utils.FileUtils.closeQuietly(randomFile);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }

            // 显示上传至审核页
            if (detectView instanceof CarfaceTransportVerticalDetectView) {
                // Either view gets the current photoFrameConfig and moves its mask shadow by
                // maskTranslationY; it is then pointed at the encoded copy, not the raw recording,
                // before its confirm page is shown.
                CarfaceTransportVerticalDetectView view = (CarfaceTransportVerticalDetectView) detectView;
                view.photoFrameConfig = photoFrameConfig;
                view.cameraMaskShadow.setTranslationY(photoFrameConfig.maskTranslationY);
                view.setVideoPath(outPutFile.getAbsolutePath());
                view.showConfirmPage(true);
            } else if (detectView instanceof CarfaceVerticalDetectView) {
                CarfaceVerticalDetectView view = (CarfaceVerticalDetectView) detectView;
                view.photoFrameConfig = photoFrameConfig;
                view.cameraMaskShadow.setTranslationY(photoFrameConfig.maskTranslationY);
                view.videoPath = outPutFile.getAbsolutePath();
                view.showConfirmPage(true);
            }
        } else {
            // With no recording, the frame config and the mask shift are still applied, but the
            // confirm page is hidden.
            if (detectView instanceof CarfaceTransportVerticalDetectView) {
                CarfaceTransportVerticalDetectView view = (CarfaceTransportVerticalDetectView) detectView;
                view.photoFrameConfig = photoFrameConfig;
                view.cameraMaskShadow.setTranslationY(photoFrameConfig.maskTranslationY);
                view.showConfirmPage(false);
            } else if (detectView instanceof CarfaceVerticalDetectView) {
                CarfaceVerticalDetectView view = (CarfaceVerticalDetectView) detectView;
                view.photoFrameConfig = photoFrameConfig;
                view.cameraMaskShadow.setTranslationY(photoFrameConfig.maskTranslationY);
                view.showConfirmPage(false);
            }
        }

        // The base upload page runs last, in both branches.
        super.showUploadPage();
    }
}
