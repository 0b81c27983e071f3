/*
 * Supplies fixed hosts, a port and path prefixes for SDK requests. Full URLs are built by joining
 * a host with a path and passing the result through signUrl. Only the API host can be overridden,
 * through the "kf.driver.api.host" system property; every other host is a constant.
 */
package com.zenvinia.driver.psg.provider;

import androidx.annotation.NonNull;

import com.didi.sdk.business.api.RequestEnvServiceProvider;
import com.didi.sdk.foundation.net.NetRequestManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(authors = 100)
public class PsgRequestEnvServiceProviderImpl implements RequestEnvServiceProvider {

    @Override
    public final String getApiUrl() {
        // Joins host and path without a separator, so each path must start with "/". With no
        // override, this gives the API host followed by "/gulfstream/api/v1/driver/".
        return signUrl(getApiHost() + getDriverPath());
    }

    @Override
    public final String getOtherUrl() {
        return signUrl(getApiHost() + getOtherPath());
    }

    @Override
    public final String getLoginUrl() {
        // Uses the passport host, so the API host property does not affect login.
        return signUrl(getPassportHost() + getLoginPath());
    }

    /**
     * Only passes the URL through ensureHttps; nothing else is added. A host set with its own
     * "http://" scheme (the "kf.driver.api.host" setting) keeps it.
     */
    private String signUrl(@NonNull String url) {
        return url.startsWith("http://") ? url : NetRequestManager.ensureHttps(url);
    }

    @Override
    public final String getApiHost() {
        // The property is read on every call, so setting it later changes URLs built afterwards.
        return System.getProperty("kf.driver.api.host", "api.ridehail.example");
    }

    @Override
    public final String getPassportHost() {
        return "epassport.ridehail.example";
    }

    @Override
    public final String getMessageHost() {
        return "msggate.ridehail.example";
    }

    @Override
    public final String getResourceHost() {
        return "res.ridehail.example";
    }

    @Override
    public final String getOmgHost() {
        return "omgup.ridehail.example";
    }

    @Override
    public final String getPushHost() {
        return "dpush.ridehail.example";
    }

    @Override
    public final int getPort() {
        return 25269;
    }

    @Override
    public final String getDriverPath() {
        return "/gulfstream/api/v1/driver/";
    }

    @Override
    public final String getOtherPath() {
        return "/gulfstream/driver/v2/other/";
    }

    @Override
    public final String getDriverV2Path() {
        return "/gulfstream/driver/v2/driver/";
    }

    @Override
    public final String getSoterPath() {
        // Unlike the other paths, this one has no trailing slash, so anything appended to it needs
        // its own leading "/".
        return "/gulfstream/soter/v1";
    }

    @Override
    public final String getActivityPath() {
        return "/os/gs/resapi/activity/";
    }

    @Override
    public final String getLoginPath() {
        return "/passport/login/";
    }

    @Override
    public final String getRecruitPath() {
        return "/usce-api/v2/recruit/";
    }
}
