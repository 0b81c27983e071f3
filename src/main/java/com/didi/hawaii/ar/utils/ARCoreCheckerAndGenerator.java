package com.didi.hawaii.ar.utils;

import android.content.Context;

import com.didi.hawaii.ar.core.modle.LatLng;

/**
 * Decides whether AR walk navigation can run. The AR runtime (camera tracking, ARCore) is outside
 * this project and not on this device, so every check answers "not available" with its reason.
 */
public final class ARCoreCheckerAndGenerator {
    public static final int ERR_AR_UNSUPPORTED = 1;
    private static final String UNSUPPORTED = "AR navigation is not supported on this device";

    private ARCoreCheckerAndGenerator() {
    }

    public interface CheckCallBack {
        void onCheckSuccessOrNot(boolean canUseOrNot, String reason);
    }

    public interface CheckCallBackEx {
        void onCheckSuccessOrNotExtend(ARCheckResultData data);
    }

    /** Outcome of a check: success, how AR is entered (1 at once, 2 as a fallback), the failure. */
    public static class ARCheckResultData {
        private final boolean successFul;
        private final int entranceType;
        private final String failedReason;
        private final int errCode;

        public ARCheckResultData(boolean successFul, int entranceType, String failedReason, int errCode) {
            this.successFul = successFul;
            this.entranceType = entranceType;
            this.failedReason = failedReason;
            this.errCode = errCode;
        }

        public boolean isSuccessFul() { return successFul; }
        public int getEntranceType() { return entranceType; }
        public String getFailedReason() { return failedReason; }
        public int getErrCode() { return errCode; }
    }

    /** Who asks and where: user, order, current and destination positions, accuracies, scene. */
    public static class CheckOption {
        public String uid;
        public String orderId;
        public LatLng curLocation;
        public LatLng destLocation;
        public float curAltitude;
        public float horizontalAccuracy;
        public float verticalAccuracy;
        public int scene;

        public static class CheckOptionBuilder {
            private final CheckOption o = new CheckOption();

            public CheckOptionBuilder setUID(String uid) { o.uid = uid; return this; }
            public CheckOptionBuilder setOrderId(String orderId) { o.orderId = orderId; return this; }
            public CheckOptionBuilder setCurLocation(LatLng l) { o.curLocation = l; return this; }
            public CheckOptionBuilder setDestLocation(LatLng l) { o.destLocation = l; return this; }
            public CheckOptionBuilder setCurAltitude(float a) { o.curAltitude = a; return this; }
            public CheckOptionBuilder setHorizontalAccuracy(float a) { o.horizontalAccuracy = a; return this; }
            public CheckOptionBuilder setVerticalAccuracy(float a) { o.verticalAccuracy = a; return this; }
            public CheckOptionBuilder setScene(int scene) { o.scene = scene; return this; }

            public CheckOption build() {
                return o;
            }
        }
    }

    public static boolean checkAvailabilityOfArcore(Context context) {
        return false;
    }

    public static void checkAvailabilityWithRequestData(Context context, CheckOption option, CheckCallBack callBack) {
        if (callBack != null) callBack.onCheckSuccessOrNot(false, UNSUPPORTED);
    }

    public static void checkAvailabilityWithRequestDataEx(Context context, CheckOption option, CheckCallBackEx callBack) {
        if (callBack != null) callBack.onCheckSuccessOrNotExtend(new ARCheckResultData(false, 0, UNSUPPORTED, ERR_AR_UNSUPPORTED));
    }
}
