/*
 * Posts startup timing data as JSON to Constant.PATH, but only when the upload switch stored by
 * BootCostTimeHandler is on. A single instance holds the Context set by initContext. doUpload
 * reads the job id and versions from SpUtil and sends the request asynchronously with OkHttp,
 * logging the outcome.
 */
package com.didi.tools.performance.scheme;

import android.content.Context;

import com.didi.tools.performance.scheme.model.StartUploadModel;
import com.didi.tools.performance.scheme.utils.JsonUtils;
import com.didi.tools.performance.scheme.utils.Logger;
import com.didi.tools.performance.scheme.utils.SpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadCostTime {

  public final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

  public Context context;
  public SpUtil spUtil;

  public static UploadCostTime getInstance() {
    return SingletonHolder.instance;
  }

  public static class SingletonHolder {
    public static final UploadCostTime instance = new UploadCostTime();
  }

  public void doUpload(final StartUploadModel model) {
    // SpUtil is built from this context on its first use, so initContext must come before the
    // first upload.
    spUtil = SpUtil.getInstance(context);
    boolean uploadFlag = spUtil.getBoolean(SpUtil.ENABLE_UPLOAD_FLAG, false);
    if (!uploadFlag) {
      // 未开启上报开关，不上报
      return;
    }

    final Logger logger = Logger.get();
    logger.info(Constant.TAG, "[doUpload] execute");
    OkHttpClient client = new OkHttpClient.Builder().build();

    Map<String, Object> params = new HashMap<>();
    String jobId = spUtil.getString(SpUtil.JOB_ID, "0");
    // The version joins the app version with the build version in parentheses, e.g. "5.1.2" and
    // "100" give "5.1.2(100)"; missing values give "()".
    String appVersion = spUtil.getString(SpUtil.APP_VERSION, "") + "(" + spUtil.getString(SpUtil.BUILD_VERSION, "")  + ")";

    params.put("job_id", jobId);
    params.put("data", model);
    params.put("version", appVersion);

    String jsonStr = JsonUtils.jsonToString(params);
    logger.info(Constant.TAG, "params [job_id] = " + jobId);
    logger.info(Constant.TAG, "upload data" + jsonStr);
    RequestBody body = RequestBody.create(jsonMediaType, jsonStr);

    Request request = new Request.Builder()
        .url(Constant.PATH)
        .post(body)
        .build();

    // enqueue returns at once and the callbacks run on an OkHttp worker thread. onResponse fires
    // for any HTTP status and closes the response without reading its body.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        logger.error(Constant.TAG, "upload fail ---> " + e.getMessage());
      }
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        logger.info(Constant.TAG, "upload success ---> " + "boot_info = " + model.toString());
        response.close();
      }
    });
  }

  public Context getContext() {
    return context;
  }

  public void initContext(Context context) {
    this.context = context;
  }
}
