package com.didichuxing.alphaonesdk.databean.doorgod;

import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodDetectBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.OutLookResult;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.QualityResult;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.ScreenResult;

/** Document/vehicle model output: detected boxes, quality, screen and outlook scores. */
public class DoorGodResultBean {
    public DoorGodDetectBean[] detection_result;
    public QualityResult quality_result;
    public ScreenResult screen_result;
    public OutLookResult outLook_result;
}
