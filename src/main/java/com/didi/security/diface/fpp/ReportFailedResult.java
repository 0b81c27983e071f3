package com.didi.security.diface.fpp;

import com.didichuxing.diface.utils.http.BaseResult;

/** Answer of the failed-detection report: only the transport result of BaseResult. */
public class ReportFailedResult extends BaseResult {
}
