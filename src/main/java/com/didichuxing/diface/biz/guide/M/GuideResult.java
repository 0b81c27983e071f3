package com.didichuxing.diface.biz.guide.M;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the guide request: data.code / data.message and, in data.result, how the face check
 * is to run (plan, switches, capture settings, appeal info ...). Handed between pages in intents,
 * so every part is serializable.
 */
public class GuideResult extends BaseResult {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        /** 0 enables buried reporting */
        public int buried;
        /** 0 enables secure mode */
        public int secure;
        /** 0 enables compare */
        public int mark;
        public boolean syncOpenCamera;
        /** 2 bioassay, 3 self liveness, 4 colorful, 5 self liveness V2 */
        public int alivePlan;
        public boolean show_guide_page;
        public String user_name;
        public List<String> flipCameraType;
        public String[] highlightKeys;
        public AppealInfo appealInfo;
        public CaptureInfo captureInfo;

        public AppealInfo getAppealInfo() {
            return appealInfo;
        }

        public static class AppealInfo implements Serializable {
            public String name;
            public String offlineLink;
        }

        /** Video capture of the check: switches, types, upload thresholds (MB) and encoding. */
        public static class CaptureInfo implements Serializable {
            public boolean captureEnable;
            public boolean captureAttackEnable;
            public boolean captureDetectEnable;
            public int captureAttackType;
            public int captureDetectType;
            public int captureDetectActionType;
            public int thresholdWifi;
            public int threshold4G;
            public float bpp;
            public int fps;
        }
    }
}
