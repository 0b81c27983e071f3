/*
 * Supplies the user id, URL, HTTP DNS switch and two host lists, both marked non-null, for
 * Carrot's DNS handling.
 */
package com.didiglobal.carrot.dns;

import androidx.annotation.NonNull;

import java.util.List;

public interface DnsInput {

    String getUid();

    String getUrl();

    boolean openHttpDns();

    /**
     * @return 返回 预置域名
     */
    @NonNull
    List<String> getPreHosts();


    /**
     * mas域黑名单
     */
    @Deprecated
    @NonNull
    List<String> getBlackHosts();
}
