/*
 * Builds the JSON body for the guide request from device info, SDK versions and caller parameters,
 * and picks which liveness activity to open from the guide result's alivePlan. buildRequestJson
 * returns an empty object when dataObj is null. On a JSONException it stops adding fields but
 * still returns what was added.
 */
package com.didichuxing.diface.biz.guide;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.bioassay.self.DiFaceColorfulActivity;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessActivity;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessV2Activity;
import com.didichuxing.diface.biz.guide.M.GuideParam;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.megvii.livenessdetection.Detector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装指导请求数据，并按活体方案跳转
 */
public class GuideHelper {

    private final Context context;

    public GuideHelper(Context context) {
        this.context = context;
    }

    public final String buildRequestJson(GuideParam dataObj, DiFaceParam diFaceParam) {
        JSONObject jsonObject = new JSONObject();
        if (dataObj != null) {
            String appVersion = WsgSecInfo.appVersion(context);
            // Gives "Android/<os version> <package>/<app version>".
            String userAgent = String.format("Android/%s %s/%s", WsgSecInfo.osVersion(context), WsgSecInfo.packageName(
                    context), appVersion);
            try {
                jsonObject.put("appVersion", appVersion);
                jsonObject.put("userAgent", userAgent);
                jsonObject.put("supplierAppversion", Detector.getVersion());
                jsonObject.put("model", WsgSecInfo.model());
                jsonObject.put("wsg_model", AlphaFaceFacade.getInstance().getModelConfig().getModelName());
                jsonObject.put("recordTime", System.currentTimeMillis());
                jsonObject.put("ddfp", SystemUtil.getIMEI());
                // diFaceParam is dereferenced here, so it must be non-null whenever dataObj is.
                jsonObject.put("lat", diFaceParam.getLat());
                jsonObject.put("lng", diFaceParam.getLng());
                jsonObject.put("a3", dataObj.a3);
                jsonObject.put("data", diFaceParam.getData());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonObject.toString();

    }

    /**
     *
     * @param result 指导结果
     */
    public final void  navigateByAlivePlan(DFBaseAct act,GuideResult result){
        // alivePlan 2, 3, 4 and 5 open the bioassay, self-liveness, colorful and self-liveness V2
        // activities. Any other value, such as 7, or a null result, data or result field, falls to
        // the FPP activity.
        if (result !=null && result.data !=null &&result.data.result !=null &&result.data.result.alivePlan == 2){
            DiFaceBioassayActivity.start(act,result);
        }else if(result !=null && result.data !=null &&result.data.result !=null &&result.data.result.alivePlan == 3){
            DiFaceSelfLivenessActivity.start(act,result);
        }else if(result !=null && result.data !=null &&result.data.result !=null &&result.data.result.alivePlan == 4){
            DiFaceColorfulActivity.start(act,result);
        }else if(result !=null && result.data !=null &&result.data.result !=null &&result.data.result.alivePlan == 5){
            DiFaceSelfLivenessV2Activity.start(act,result);
        }else{
            // May receive a null result, because the fallback also covers the null cases.
            DiFaceFppBioassayActivity.start(act,result);
        }
    }



}
