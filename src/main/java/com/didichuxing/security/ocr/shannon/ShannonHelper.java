/*
 * Supplies the Shannon prompts for the shared OCR flow. When detection starts it shows a tip
 * naming where to place the target, and when recording starts it plays a recognition voice clip.
 * All state is reached through the strategy passed to the constructor.
 */
package com.didichuxing.security.ocr.shannon;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.security.ocr.OcrDetectStrategy;
import com.didichuxing.security.ocr.OcrHelper;
import com.didichuxing.security.ocr.R;

public class ShannonHelper extends OcrHelper {

    public ShannonHelper(OcrDetectStrategy ocrDetectStrategy) {
        super(ocrDetectStrategy);
    }

    @Override
    public void onStartDetect() {
        // algoType values 13, 14 and 15 each put a fixed seat name into the placement tip. Any
        // other type uses the card's own image description.
        if (ocrDetectStrategy.getController().getCard().algoType == 13) {
            ocrDetectStrategy.showTip(OneSdkManager.getString(R.string.safety_onesdk_please_place_in_detect_rect, OneSdkManager.getString(R.string.safety_onesdk_vice_seat)), 0);
        } else if (ocrDetectStrategy.getController().getCard().algoType == 14) {
            ocrDetectStrategy.showTip(OneSdkManager.getString(R.string.safety_onesdk_please_place_in_detect_rect, OneSdkManager.getString(R.string.safety_onesdk_back_left_seat)),  0);
        } else if (ocrDetectStrategy.getController().getCard().algoType == 15) {
            ocrDetectStrategy.showTip(OneSdkManager.getString(R.string.safety_onesdk_please_place_in_detect_rect, OneSdkManager.getString(R.string.safety_onesdk_back_right_seat)),  0);
        } else {
            ocrDetectStrategy.showTip(OneSdkManager.getString(R.string.safety_onesdk_please_place_in_detect_rect, ocrDetectStrategy.getController().getCard().cardImgDesc), 0);
        }
    }

    @Override
    public void onStartRecordVideo() {
        // The clip is played by file name through the controller.
        ocrDetectStrategy.getController().playVoice("safety_god_sound_step_recognize.mp3");
    }
}
