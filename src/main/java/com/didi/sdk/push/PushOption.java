package com.didi.sdk.push;

import android.content.Context;

/** Stands in for the push library's connection settings: who connects, and to which address. */
public final class PushOption {

    private final Context context;
    private final String appId;
    private final String phone;
    private final String token;
    private final int role;
    private final String ip;
    private final int port;
    private final double lat;
    private final double lng;

    private PushOption(Builder b) {
        this.context = b.context;
        this.appId = b.appId;
        this.phone = b.phone;
        this.token = b.token;
        this.role = b.role;
        this.ip = b.ip;
        this.port = b.port;
        this.lat = b.lat;
        this.lng = b.lng;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public int getRole() {
        return role;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public static final class Builder {
        private Context context;
        private String appId;
        private String phone;
        private String token;
        private int role;
        private String ip;
        private int port;
        private double lat;
        private double lng;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder role(int role) {
            this.role = role;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder lat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(double lng) {
            this.lng = lng;
            return this;
        }

        public PushOption build() {
            return new PushOption(this);
        }
    }
}
