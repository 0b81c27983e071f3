package com.garmetro.finance.hebe;

import java.io.Serializable;
import java.util.List;

/**
 * Stands in for the missing params of a month pay (hebe): order, token, the bizInfo and
 * contractInfo JSON texts, and the utm/channel marks sent with the tracking events.
 */
public class HebePayParams implements Serializable {
    protected String token;
    protected String orderId;
    protected String bizInfo;
    protected String contractInfo;
    protected String channelId;
    protected String utmSource;
    protected String utmMedium;
    protected String utmCampaign;
    protected String utmContent;

    public String getToken() {
        return token;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public String getContractInfo() {
        return contractInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmContent() {
        return utmContent;
    }

    /** Parsed bizInfo JSON. */
    public static class BizInfo implements Serializable {
        public String createGuideFlag;
        public int pollingTimes;
        public int pollingInterval;
        public int isIdAuth;
        public String sdkButtonTitle;
        public String sdkAgreementTitle;
        public List<Protocol> agreements;
    }

    /** Parsed contractInfo JSON. */
    public static class ContractInfo implements Serializable {
        public String contractId;
        public String notifyUrl;
    }

    /** An agreement shown on the pay page: its name and link. */
    public static class Protocol implements Serializable {
        public String name;
        public String url;
    }
}
