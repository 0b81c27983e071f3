/*
 * Sorts each bank-card detection result into a state code kept in detectState, and the other
 * overrides read that stored code. isAlgoException is the only caller of updateDetectState, and
 * only for result flags 0 and 1, so it must run on a frame before the frame result, qualification
 * check and tip for that frame. isBetterFrame ranks two frames by card quality, and getZoomInImage
 * crops the preview to the first detection box. Voice prompts are played on the lifecycle
 * callbacks.
 */
package com.didichuxing.security.ocr.bankcard;

import android.graphics.Bitmap;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.bankcard.BankcardResultBean;
import com.didichuxing.alphaonesdk.databean.bankcard.bankcardinner.BankcardDetectBean;
import com.didichuxing.security.ocr.OcrDetectStrategy;
import com.didichuxing.security.ocr.OcrHelper;
import com.didichuxing.security.ocr.R;

public class BankcardHelper extends OcrHelper {

    public BankcardHelper(OcrDetectStrategy strategy) {
        super(strategy);
    }


    // 0: qualified, 1: not evaluated, 2: no card found, 3: card incomplete or outside the rect,
    // 4: too far, 5: too close
    public int detectState;

    /**
     * Starts at 1, so a null result, a null bank-card bean or a flag other than 0 or 1 leaves the
     * state as not evaluated. For example, flag 1 with complete 1.0 and a box inside the rect
     * gives 4 when ratio is 0.10, 0 when it is 0.30 and 5 when it is 0.60.
     */
    public final void updateDetectState(DetectResultBean resultBean, int previewWidth, int previewHeight) {
        detectState = 1;

        if (resultBean == null) {
            return;
        }

        BankcardResultBean bankcardResultBean = resultBean.bankcardResultBean;
        if (bankcardResultBean == null) {
            return;
        }

        if (1 == bankcardResultBean.result_flag) {
            BankcardDetectBean bankcardDetectBean = bankcardResultBean.detection_result[0];
            // Completeness must equal 1.0f exactly. A null first box skips the rect check and
            // counts as inside.
            if (1.0f == bankcardResultBean.complete && (bankcardDetectBean == null || ocrDetectStrategy.getController()
                    .isCardInDetectRect(previewWidth, previewHeight,
                            bankcardDetectBean.x1, bankcardDetectBean.y1, bankcardDetectBean.x2,
                            bankcardDetectBean.y2))) {
                // The bounds are exclusive, so a ratio of exactly 0.16 or 0.53 still counts as
                // qualified.
                if (bankcardResultBean.ratio < 0.16f) {
                    detectState = 4;
                } else if (bankcardResultBean.ratio > 0.53f) {
                    detectState = 5;
                } else {
                    detectState = 0;
                }
            } else {
                detectState = 3;
            }
        } else if (0 == bankcardResultBean.result_flag) {
            detectState = 2;
        }
    }


    @Override
    public int getFrameAlgoResult(DetectResultBean resultBean, int previewWidth, int previewHeight) {
        // Maps the stored state to a frame result: 0 to 0, 2 to 1, 5 to 2, 4 to 3 and 3 to 4. Any
        // other state, such as 1, also gives 1, the same as no card found. The parameters are not
        // read.
        switch (detectState) {
            case 0:
                return 0;
            case 2:
                return 1;
            case 5:
                return 2;
            case 4:
                return 3;
            case 3:
                return 4;
            default:
                return 1;
        }
    }

    @Override
    public boolean isAlgoException(DetectResultBean resultBean, int previewWidth, int previewHeight, boolean isSupportGyro) {
        // Returns true for a null result or bean and for any flag other than 0 or 1. In those
        // cases detectState is not touched and keeps its value from an earlier frame.
        if (resultBean == null) {
            return true;
        }
        BankcardResultBean bankcardResultBean = resultBean.bankcardResultBean;
        if (bankcardResultBean == null) {
            return true;
        }

        int flag = bankcardResultBean.result_flag;
        if (1 == flag) {
            updateDetectState(resultBean, previewWidth, previewHeight);
            return false;
        } else if (0 == flag) {
            updateDetectState(resultBean, previewWidth, previewHeight);
            return false;
        }
        return true;
    }

    @Override
    public boolean isQualifiedFrame(DetectResultBean resultBean, int previewWidth, int previewHeight) {

        // Relies on the state stored by the last isAlgoException call; the arguments are ignored.
        return detectState == 0;
    }

    @Override
    public boolean isBetterFrame(DetectResultBean resultBean1, DetectResultBean resultBean2) {
        // A null second frame is never better, while a non-null second beats a null first.
        // Otherwise the second wins only with strictly higher quality, so a tie keeps the first.
        if (resultBean2 == null) {
            return false;
        }

        if (resultBean1 == null) {
            return true;
        }

        if (resultBean1.bankcardResultBean.quality < resultBean2.bankcardResultBean.quality) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    public Bitmap getZoomInImage(Bitmap previewBit, Bitmap previewBitGray, DetectResultBean resultBean) {

        // The preview is cropped to the first detection box when a box array with a non-null first
        // box is present. Otherwise the full preview is returned.
        return (resultBean != null && resultBean.bankcardResultBean != null
                && resultBean.bankcardResultBean.detection_result != null
                && resultBean.bankcardResultBean.detection_result[0] != null) ? ImageUtils
                .cropImage(previewBit, resultBean.bankcardResultBean.detection_result[0].x1,
                        resultBean.bankcardResultBean.detection_result[0].y1,
                        resultBean.bankcardResultBean.detection_result[0].x2,
                        resultBean.bankcardResultBean.detection_result[0].y2) : previewBit;
    }


    @Override
    public String getDetectTip(DetectResultBean resultBean, int previewWidth, int previewHeight) {

        // States 0 and 1 give no tip. States 2 and 3 share the adjust-card text, and states 4 and
        // 5 also play a voice clip on every call.
        switch (detectState) {
            case 0:
                break;
            case 2:
                return OneSdkManager.getString(R.string.safety_onesdk_please_adjust_bankcard);
            case 5:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_too_close.mp3");
                return OneSdkManager.getString(R.string.safety_onesdk_too_close);
            case 4:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_too_far.mp3");
                return OneSdkManager.getString(R.string.safety_onesdk_too_far);
            case 3:
                return OneSdkManager.getString(R.string.safety_onesdk_please_adjust_bankcard);
            default:
                break;
        }

        return null;
    }

    @Override
    public void onStartDetect() {
        ocrDetectStrategy.showTip(OneSdkManager.getString(R.string.safety_onesdk_please_adjust_bankcard), 0);
    }

    @Override
    public boolean isShowManualFocusTip() {
        // The manual-focus tip is shown only when the card's algoModelSwitch is off.
        return !ocrDetectStrategy.getController().getCard().algoModelSwitch;
    }

    @Override
    public void onStartRecordVideo() {
        ocrDetectStrategy.getController().playVoice("safety_god_sound_step_recognize.mp3");
    }

    @Override
    public void onShowUploadPage() {
        ocrDetectStrategy.getController().playVoice("safety_god_sound_step_upload.mp3");
    }
}
