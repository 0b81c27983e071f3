/*
 * Turns server JSON strings into CubeResponse and UpdateResponse objects. Both parsers read err_no
 * and err_msg from the top level and, when err_no is non-zero, stop there with an error-only
 * object. Otherwise they parse the data member as a nested object and copy its fields through a
 * builder. Missing keys take org.json defaults (0, false, ""), and malformed JSON yields null.
 */
package com.didichuxing.upgrade.util;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.bean.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {

  public static CubeResponse parseCubeResponse(String response) {
    try {
      JSONObject jsonObject = new JSONObject(response);
      // optInt yields 0 when err_no is absent, so a body without it is treated as success.
      int errCode = jsonObject.optInt("err_no");
      String errMsg = jsonObject.optString("err_msg");
      if (errCode != 0) {
        return new CubeResponse.Builder()
            .setErrNo(errCode)
            .setErrMsg(errMsg)
            .build();
      }
      // optString returns the value's text whether data holds an object or a JSON-encoded string,
      // so both shapes parse. A missing data member gives "", which fails to parse, and the method
      // returns null.
      String data = jsonObject.optString("data");
      JSONObject jsonObjectData = new JSONObject(data);
      boolean isUpdate = jsonObjectData.optBoolean("update");
      int timeInterval = jsonObjectData.optInt("interval");
      CubeResponse cubeResponse = new CubeResponse.Builder()
          .setErrNo(errCode)
          .setErrMsg(errMsg)
          .setUpdate(isUpdate)
          .setInterval(timeInterval)
          .build();

      UpLogger.debug("UpgradeSDK_ResponseUtils", "cube response = " + cubeResponse.toString());

      return cubeResponse;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Uses the same error handling as parseCubeResponse: a non-zero err_no returns an UpdateResponse
   * carrying only the code and message.
   */
  public static UpdateResponse parseUpdateResponse(String response) {
    try {
      JSONObject jsonObject = new JSONObject(response);

      int errNo = jsonObject.optInt("err_no");
      String errMsg = jsonObject.optString("err_msg");

      if (errNo != 0) {
        return new UpdateResponse(errNo, errMsg);
      }

      String data = jsonObject.optString("data");
      JSONObject jsonObjectData = new JSONObject(data);

      String abnContent = jsonObjectData.optString("abn_content");
      String abnIgnore = jsonObjectData.optString("abn_ignore");
      String abnTitle = jsonObjectData.optString("abn_title");
      String abnUpdate = jsonObjectData.optString("abn_update");

      boolean force = jsonObjectData.optBoolean("is_force");
      boolean needUpdate = jsonObjectData.optBoolean("need_update");

      String packageMd5 = jsonObjectData.optString("package_md5");
      // Sizes are read as long, so values above 2,147,483,647 keep their full value.
      long packageSize = jsonObjectData.optLong("package_size");
      String patchMd5 = jsonObjectData.optString("patch_md5");
      long patchSize = jsonObjectData.optLong("patch_size");
      String patchUrl = jsonObjectData.optString("patch_url");
      int taskId = jsonObjectData.optInt("task_id");
      int updateType = jsonObjectData.optInt("update_type");
      String updateUrl = jsonObjectData.optString("update_url");
      String version = jsonObjectData.optString("version");
      int versionCode = jsonObjectData.optInt("version_code");
      int versionId = jsonObjectData.optInt("version_id");

      UpdateResponse updateResponse = new UpdateResponse.Builder()
          .setErrNo(errNo)
          .setErrMsg(errMsg)
          .setAbnContent(abnContent)
          .setAbnIgnore(abnIgnore)
          .setAbnTitle(abnTitle)
          .setForce(force)
          .setAbnUpdate(abnUpdate)
          .setNeedUpdate(needUpdate)
          .setPackageMd5(packageMd5)
          .setPackageSize(packageSize)
          .setPatchMd5(patchMd5)
          .setPatchSize(patchSize)
          .setPatchUrl(patchUrl)
          .setTaskId(taskId)
          .setUpdateType(updateType)
          .setUpdateUrl(updateUrl)
          .setVersion(version)
          .setVersionCode(versionCode)
          .setVersionId(versionId)
          .build();
      // These two fields are assigned on the built object directly; missing keys leave them as "".
      updateResponse.sha256 = jsonObjectData.optString("package_sha256");
      updateResponse.packageName = jsonObjectData.optString("package_name");

      return updateResponse;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
