package com.didi.security.diface.fpp;

import java.io.Serializable;

/** Body of the failed-detection report sent by ReportFailedModel (no caller fills it yet). */
public class ReportFailedParam implements Serializable {
}
