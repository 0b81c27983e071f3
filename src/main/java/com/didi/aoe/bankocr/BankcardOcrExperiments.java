/*
 * Bridges remote toggles and the OCR's runtime checks. getUploadConfig reads the image-upload and
 * expiry-date toggles into a map of strings. The two checks consult only the map passed to
 * setParams, reading the same keys. With no map set, both checks return false.
 */
package com.didi.aoe.bankocr;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

/**
 * bankcard ocr 实验参数解析
 *
 */
public class BankcardOcrExperiments {

  private final Logger logger = LoggerFactory.getLogger("BankcardOcrExperiments");

  /**
   * 是否可用
   */
  private boolean isToggleEnabled(String name) {
    // A missing toggle counts as disabled.
    final IToggle toggle = Apollo.getToggle(name);
    return toggle != null && toggle.isEnabled();
  }

  /**
   * 获取实验的值
   */
  private <T> T getExperimentValue(String name, String paramName, T defaultValue) {
    final IToggle toggle = Apollo.getToggle(name);
    if (toggle != null && toggle.isEnabled()) {
      IExperiment experiment = toggle.getExperiment();
      if (experiment != null) {
        // The default is returned when the toggle is missing or disabled, or has no experiment.
        return experiment.getParam(paramName, defaultValue);
      }
    }
    return defaultValue;
  }

  public final Map<String, String> getUploadConfig() {
    Map<String,String> map = new HashMap<>();
    //是否启用数据收集
    map.put("param_upload_image_enable",
        String.valueOf(isToggleEnabled("aoe_biz_bank_card_china_image_upload")));
    //上传级别
    map.put("param_upload_image_level", String.valueOf(
        getExperimentValue("aoe_biz_bank_card_china_image_upload", "process_result_code",
            0)));
    //是否识别日期开关
    map.put("param_date_expire_enable",
        String.valueOf(isToggleEnabled("aoe_biz_bank_card_date_expire_swich")));
    return map;
  }

  /**
   * 接收宿主实验参数
   */
  private Map<String, Object> params;

  public final void setParams(Map<String, Object> params) {
    this.params = params;
  }

  /**
   * @return 是否识别失效日期
   */
  public final boolean isDateExpireEnabled() {
    if (params == null) return false;

    Object dateExpireEnable = params.get("param_date_expire_enable");
    // Only a String value is honoured; a Boolean stored directly reads as false.
    if (dateExpireEnable instanceof String) {
      return Boolean.parseBoolean((String) dateExpireEnable);
    }
    return false;
  }

  public final boolean needUploadImage(int resultCode) {
    if (params == null) return false;
    Object enable = params.get("param_upload_image_enable");
    if (enable instanceof String && Boolean.parseBoolean((String) enable)) {
      Object level = params.get("param_upload_image_level");
      if (level instanceof String) {
        logger.debug("needUploadImage level : " + level +", resultCode: "+resultCode);
        // Upload happens when the status exceeds the level. Level "2" uploads for status 4, 8 or
        // 16 but not for 1 or 2. A non-numeric level throws NumberFormatException.
        return  resultCode > Integer.parseInt((String) level);
      }
    }
    return false;
  }
}
