/*
 * Contract for a route search request: the serialized body, the endpoint URL chosen by the tbt
 * flag, protocol and optional driver parameters, and which protocol constant applies.
 */
package com.didi.hawiinav.service;

import androidx.annotation.Nullable;

import com.didi.hawiinav.outer.plan.NavigationPlanException;
import com.didi.navi.outer.json.DriverRouteParamReq;

public interface SearchParam {

    /**
     * 0 Jce协议
     */
    int PROTOCOL_JCE = 0;

    /**
     * 1 JSON协议
     */
    int PROTOCOL_JSON = 1;

    /**
     * Declares NavigationPlanException for when the body cannot be built.
     */
    byte[] toByteArray() throws NavigationPlanException;

    String getUrl(boolean tbt, int protocol_type, @Nullable DriverRouteParamReq driverRouteParamReq) throws Error;

    int getProtocolType();
}
