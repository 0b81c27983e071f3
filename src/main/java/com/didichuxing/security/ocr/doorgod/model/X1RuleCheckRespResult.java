package com.didichuxing.security.ocr.doorgod.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;

/** The answer of the X1 vehicle check: a title and text to show, and a rental page to offer. */
public class X1RuleCheckRespResult extends BaseInnerResult implements Serializable {
    public String title;
    public String body;
    public String rentCarUrl;
}
