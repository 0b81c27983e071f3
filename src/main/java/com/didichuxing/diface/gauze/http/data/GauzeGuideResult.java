package com.didichuxing.diface.gauze.http.data;

import java.io.Serializable;

/** result part of the mask-guide answer (guide text configuration). */
public class GauzeGuideResult implements Serializable {
}
