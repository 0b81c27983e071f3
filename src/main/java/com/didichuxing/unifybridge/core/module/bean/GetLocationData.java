package com.didichuxing.unifybridge.core.module.bean;

import com.didichuxing.unifybridge.core.module.bean.common.LocationDataBase;

/** Result of getLocation. */
public class GetLocationData {
    public static class Result extends LocationDataBase {
    }
}
