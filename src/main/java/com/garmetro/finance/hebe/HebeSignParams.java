package com.garmetro.finance.hebe;

/**
 * Stands in for the missing params of a hebe contract signing. signMode "1" marks params that
 * belong to a pay flow; signType "1" is a sign made inside a pay.
 */
public class HebeSignParams {
    private String token;
    private String contractId;
    private String notifyUrl;
    private String signMode;
    private String signType;

    public String getToken() {
        return token;
    }

    public String getContractId() {
        return contractId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getSignMode() {
        return signMode;
    }

    public String getSignType() {
        return signType;
    }

    public static class Builder {
        private final HebeSignParams params = new HebeSignParams();

        public Builder(String token, String contractId, String notifyUrl, String signMode) {
            params.token = token;
            params.contractId = contractId;
            params.notifyUrl = notifyUrl;
            params.signMode = signMode;
            params.signType = signMode;
        }

        public Builder setSignType(String signType) {
            params.signType = signType;
            return this;
        }

        public HebeSignParams build() {
            return params;
        }
    }
}
