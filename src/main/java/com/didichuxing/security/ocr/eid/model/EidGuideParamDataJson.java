package com.didichuxing.security.ocr.eid.model;

import com.didi.safety.onesdk.business.model.GuideParam;

/** Guide request data of a capture whose cards include the eID card ("EID_S1"). */
public class EidGuideParamDataJson extends GuideParam.DataJson {
}
