package com.didi.security.onesdk;

import android.content.Context;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.OneSdkBusiness;
import com.didi.safety.onesdk.function.IDoorGodClientAppFunction;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diaudio.DiAudioBusinessStrategy;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.security.carface.CarfaceBusinessStrategy;
import com.didichuxing.security.ocr.OcrBusinessStrategy;
import com.didichuxing.security.packeid.PackEidEntrance;
import com.didichuxing.security.packeid.PackEidParam;

/**
 * What this build flavor of the SDK starts for each business type: {@link AccessSecurity} hands
 * every accepted startCollect (and every finished model download) to {@link #startCollect}, which
 * runs the type's business strategy through {@link OneSdkBusiness}.
 */
public class FlavorHelper {

    /**
     * A repeated entry is answered with REPEAT_ENTRY, so the rejected caller gets a result.
     */
    public static boolean shouldCallbackRepeatEntry() {
        return true;
    }

    /**
     * The door-god (OCR) capture opens the host's pages through this function.
     */
    public static void setDoorGodClientAppFunction(IDoorGodClientAppFunction clientAppFunction) {
        OcrBusinessStrategy.doorGodClientAppFunction = clientAppFunction;
    }

    /**
     * Starts the collection of param's business type. EID runs the packed eid reader when it is
     * there, else asks the risk config for the cards to degrade to. A type with no strategy in this
     * flavor ends the session with NOT_SUPPORTED_BIZ.
     */
    public static void startCollect(Context context, OneSdkParam param) {
        BusinessStrategy strategy = null;
        if (BIZ_TYPE.TYPE_FACE == param.bizType) {
            strategy = new DiFaceBusinessStrategy(param);
        } else if (BIZ_TYPE.TYPE_OCR == param.bizType) {
            strategy = new OcrBusinessStrategy(param);
        } else if (BIZ_TYPE.TYPE_CAR_FACE == param.bizType) {
            strategy = new CarfaceBusinessStrategy(param);
        } else if (BIZ_TYPE.TYPE_AUDIO == param.bizType) {
            strategy = new DiAudioBusinessStrategy(param);
        } else if (BIZ_TYPE.TYPE_EID == param.bizType) {
            if (PackEidEntrance.isPackEidAvailable()) {
                PackEidParam packEidParam = new PackEidParam();
                packEidParam.bizCode = param.bizCode;
                packEidParam.oneId = param.oneId;
                packEidParam.token = param.token;
                packEidParam.cardArray = param.cardArray;
                packEidParam.style = param.style;
                PackEidEntrance.startEidDetect(packEidParam, new FlavorHelperPackEidCallback());
            } else {
                EidDegradeHelper.initRiskGodConfig(param);
            }
            return;
        }
        if (strategy == null) {
            OneSdkManager.exitAndCallbackBiz(OneSdkError.NOT_SUPPORTED_BIZ, null);
            return;
        }
        new OneSdkBusiness(context, param, strategy).startCollect();
    }
}
