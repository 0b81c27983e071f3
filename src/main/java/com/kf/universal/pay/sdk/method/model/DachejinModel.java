package com.kf.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * Stands in for the missing result of the ride-fund ("dachejin") page, read back from the
 * "param_change_dachejin" extra; its arrival only asks for the pay info to be refreshed.
 */
public class DachejinModel implements Serializable {
    public int status;
    public String amount;
}
