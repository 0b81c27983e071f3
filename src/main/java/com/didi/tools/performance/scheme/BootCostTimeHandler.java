/*
 * Handles a routed scheme request that arms startup-time uploading: it takes job_id and flag from
 * the request and stores them in SpUtil, with the app version and build version, for
 * UploadCostTime.doUpload to read later.
 */
package com.didi.tools.performance.scheme;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.tools.performance.scheme.utils.Logger;
import com.didi.tools.performance.scheme.utils.SpUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

@Router(
    host = "mcloud_patch",
    path = "/upload_startup_time",
    scheme = "onetravel",
    thread = 2
)
public class BootCostTimeHandler implements IRouterHandler {

  @Override
  public void handle(@NonNull Request request, @NonNull Result result) {
    Logger logger = Logger.get();
    logger.info(Constant.TAG, "scheme execute");
    String jobId = request.getString("job_id");
    String flag = request.getString("flag");
    logger.info(Constant.TAG, "scheme params:[job_id]= " + jobId + " [flag]= " + flag);
    // Without a context set through UploadCostTime.initContext nothing is stored, and the request
    // is only logged.
    if (UploadCostTime.getInstance().getContext() != null){
      logger.info(Constant.TAG, "写入SP开始");
      SpUtil spUtil = SpUtil.getInstance(UploadCostTime.getInstance().getContext());
      String appVersionName = WsgSecInfo.appVersionName();
      String buildVersion = WsgSecInfo.appVersionIssue();
      logger.info(Constant.TAG, "buildVersion: " + buildVersion);
      logger.info(Constant.TAG, "appVersion: " + appVersionName);
      spUtil.putString(SpUtil.APP_VERSION, appVersionName);
      spUtil.putString(SpUtil.BUILD_VERSION, buildVersion);
      // Only the exact string "1" enables uploads; any other value, null included, stores false.
      spUtil.putBoolean(SpUtil.ENABLE_UPLOAD_FLAG, "1".equals(flag));
      // A null or empty job_id removes the key, so doUpload falls back to "0".
      spUtil.putString(SpUtil.JOB_ID, jobId);
    }
  }
}
