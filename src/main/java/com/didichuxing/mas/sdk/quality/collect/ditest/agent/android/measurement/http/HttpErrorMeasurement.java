/*
 * Declares a network measurement subclass whose only constructor is protected and gives the base
 * class a null measurement type.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.http;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.BaseMeasurement;

/*
 * 网络监控 HttpTransactionMeasurement,HttpErrorMeasurement
 */
public class HttpErrorMeasurement extends BaseMeasurement {
    protected HttpErrorMeasurement() {
        super(null);
    }
}
