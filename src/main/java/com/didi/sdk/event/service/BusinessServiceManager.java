/*
 * Two public static maps keyed by string: one of BusinessService instances, one of the classes
 * that implement it.
 */
package com.didi.sdk.event.service;

import java.util.HashMap;

public class BusinessServiceManager {

    public static final HashMap<String, BusinessService> services = new HashMap<String, BusinessService>();

    public final static HashMap<String, Class<? extends BusinessService>> serviceClasses = new HashMap<String, Class<? extends BusinessService>>();

}
