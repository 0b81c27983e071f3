/*
 * Package-private constants: a one-entry host list and an empty array.
 */
package com.lorretro.pubmodule.foundation.network.core;

interface DnsConstant {
    String[] hosts = new String[]{
        "api.service-host.example"
    };
    String[] emptyHosts=new String[]{};
}
