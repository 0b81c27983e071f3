package com.didichuxing.alphaonesdk.databean.bankcard;

import com.didichuxing.alphaonesdk.databean.bankcard.bankcardinner.BankcardDetectBean;

/** Bank-card model output: found flag, completeness, card-to-frame ratio, quality and boxes. */
public class BankcardResultBean {
    public int result_flag;
    public float complete;
    public float ratio;
    public float quality;
    public BankcardDetectBean[] detection_result;
}
