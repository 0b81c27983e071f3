/*
 * Holds two host lists: hosts given custom DNS resolution, and hosts left to system resolution.
 */
package com.lorretro.sfcar.foundation.network.core;

interface DnsConstant {
    /**
     * 需自定义DNS解析的host
     */
    String[] hostNames = {"api.service.example"};

    /**
     * 保持系统解析的host
     */
    String[] noHostNames = {};
}
