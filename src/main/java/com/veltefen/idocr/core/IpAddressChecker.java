package com.veltefen.idocr.core;

import java.util.regex.Pattern;

/**
 * 判断服务地址是数字 IPv4 地址还是域名.
 */
public class IpAddressChecker {

    private static final Pattern IPV4 = Pattern.compile(
            "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");

    public static boolean isIpAddress(String address) {
        return address != null && !"".endsWith(address) && IPV4.matcher(address).matches();
    }
}
