package com.didichuxing.diface.gauze.http.data;

import java.io.Serializable;

/** result part of the mask-verify answer. */
public class GauzeCompareResult implements Serializable {
}
