package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Hosts, port and paths of the app's servers, given by the host app's provider
 * (e.g. PsgRequestEnvServiceProviderImpl). RequestEnvService forwards to it.
 */
@ServiceProviderInterface
public interface RequestEnvServiceProvider {

    String getApiHost();

    String getPassportHost();

    String getMessageHost();

    String getResourceHost();

    String getOmgHost();

    String getPushHost();

    int getPort();

    String getDriverPath();

    String getOtherPath();

    String getDriverV2Path();

    String getSoterPath();

    String getActivityPath();

    String getLoginPath();

    String getRecruitPath();

    String getApiUrl();

    String getOtherUrl();

    String getLoginUrl();
}
