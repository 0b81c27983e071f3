package com.didichuxing.security.safecollector;

/** Names of the collected device and app facts. */
enum DeviceInfoNameEnum {
    appName
}
