/*
 * Static helpers send recording and detection tracking events through DiFaceFacade, and most of
 * them tag the data with bio type "2" via DiFaceLogger.withBioType. Each method picks a fixed
 * event id. Where a RecordAction or flag is passed, it chooses between the face-present and
 * face-absent variants of the key or id.
 */
package com.didichuxing.diface.biz.bioassay.self.record.report;

import android.content.Context;

import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.logger.DiFaceLogger;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class DiFaceAlphaReportHelper {

    public static void reportStartDetect() {
        // withBioType gets null here and its returned map is what gets reported; the other methods
        // pass their own map and ignore the return value.
        HashMap<String, Object> data = DiFaceLogger.withBioType(null, "2");
        DiFaceFacade.getInstance().report("69", data);
    }

    public static void reportCaptureVideo(boolean realAction, GuideResult.Result.CaptureInfo info) {
        HashMap<String, Object> data;
        data = new HashMap<>(2);
        // realAction picks both key and id: true gives video_collect_on_withFaces under "71",
        // false gives video_collect_on_withoutFaces under "70". The value is "1" only when the
        // matching CaptureInfo flag is set, and "0" when info is null.
        String k = realAction ? "video_collect_on_withFaces" : "video_collect_on_withoutFaces";
        String v = "70";
        if (realAction) {
            v = "71";
        }
        boolean enable = false;
        if (info != null) {
            if (realAction) {
                enable = info.captureAttackEnable;
            } else {
                enable = info.captureDetectEnable;
            }
        }
        data.put(k, enable ? "1" : "0");
        DiFaceLogger.withBioType(data, "2");
        DiFaceFacade.getInstance().report(v, data);
    }

    public static void reportStopDetect() {
        HashMap<String, Object> data = DiFaceLogger.withBioType(null, "2");
        DiFaceFacade.getInstance().report("72", data);
    }

    public static void reportRecordState(RecordAction action) {
        String v = "74";
        // Any action other than HAVE_FACE_RECORD, null included, reports "74"; this event carries
        // no data map.
        if (action == RecordAction.HAVE_FACE_RECORD) {
            v = "73";
        }
        DiFaceFacade.getInstance().reportEvent(v);
    }

    public static void reportRecordError(String error, RecordAction action) {
        HashMap<String, Object> data = new HashMap<>(3);
        DiFaceLogger.withBioType(data, "2");
        data.put("error", error);
        // recordType is "unkown" for a null action, "attack" for HAVE_FACE_RECORD and "detect" for
        // any other action.
        String key = "unkown";
        if (action != null) {
            if (action == RecordAction.HAVE_FACE_RECORD) {
                key = "attack";
            } else {
                key = "detect";
            }
        }
        data.put("recordType", key);
        DiFaceFacade.getInstance().report("79", data);
    }

    public static void reportVideoUpload(Context context, RecordAction action, boolean success) {
        HashMap<String, Object> data = new HashMap<>(2);
        DiFaceLogger.withBioType(data, "2");
        HashMap<String, Object> detail;
        detail = new HashMap<>(3);
        detail.put("code", success ? "success" : "fail");
        try {
            // A failure reading the network state is printed and skipped, so the event is still
            // sent, just without netCondition.
            detail.put("netCondition", WsgSecInfo.getNetCondition(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success) {
            detail.put("errorMsg", "文件太大或者无网络");
        }
        // The detail map is nested under a single key: uploadCollectVideo for HAVE_FACE_RECORD,
        // otherwise uploadDetectVideo (null included); failures also carry a fixed errorMsg.
        String key = action == RecordAction.HAVE_FACE_RECORD ? "uploadCollectVideo" : "uploadDetectVideo";
        data.put(key, detail);
        DiFaceFacade.getInstance().report("75", data);
    }
}
