package com.garmetro.finance.hebe;

/** Stands in for the missing month-pay params built by the checkout (city, amount in cents). */
public class HebePayKfParams extends HebePayParams {
    private String cityId;
    private long actualAmount;

    public String getCityId() {
        return cityId;
    }

    public long getActualAmount() {
        return actualAmount;
    }

    public static class Builder {
        private final HebePayKfParams params = new HebePayKfParams();

        public Builder(String cityId, String orderId, String bizInfo, long actualAmount) {
            params.cityId = cityId;
            params.orderId = orderId;
            params.bizInfo = bizInfo;
            params.actualAmount = actualAmount;
        }

        public Builder setToken(String token) {
            params.token = token;
            return this;
        }

        public Builder setUtmSource(String v) {
            params.utmSource = v;
            return this;
        }

        public Builder setUtmMedium(String v) {
            params.utmMedium = v;
            return this;
        }

        public Builder setUtmCampaign(String v) {
            params.utmCampaign = v;
            return this;
        }

        public Builder setUtmContent(String v) {
            params.utmContent = v;
            return this;
        }

        public Builder setChannelId(String v) {
            params.channelId = v;
            return this;
        }

        public Builder setContractInfo(String v) {
            params.contractInfo = v;
            return this;
        }

        public HebePayKfParams build() {
            return params;
        }
    }
}
