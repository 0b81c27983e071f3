/*
 * Holds the host app's version, experiment and logging settings plus a set of one-method callbacks
 * that return token, user, phone, city, language, country, location and extra-parameter values
 * when called. Instances come from the nested Builder. Its build step copies the plain settings
 * and replaces every callback left null with a stub that returns an empty string, zero or a null
 * map, so a freshly built config has no null callback. The fields stay public and assignable, so
 * that guarantee holds only until someone reassigns them.
 */
package com.didi.ph.foundation.sdk;

import java.util.Map;

/**
 * Configuration of foundation sdk
 */
public class FoundationConfig {

    /**
     * Copied unchanged by build(); stays null if the builder never set it.
     */
    public String appVersion;

    /**
     * After build() this is never null; when no token callback was given, the stub returns an
     * empty string.
     */
    public IToken tokenCallback;

    public IUserId userIdCallback;

    public IPhone phoneCallback;

    public ICityId cityIdCallback;

    public IOrderCityId orderCityIdCallback;

    public ILanguage languageCallback;

    public ICountryCode countryCodeCallback;

    public ILatitude latitudeCallback;

    public ILongitude longitudeCallback;

    public IExtraParams extraParamsCallback;

    /**
     * Copied as given, with no check, so it can be null or empty.
     */
    public String experimentNamespace;

    public String loggerFileNamePrefix;

    /**
     * Comes from the builder, where it defaults to true.
     */
    public boolean experimentLooperEnable;

    /**
     * Comes from the builder, where it defaults to 10 * 60 * 1000 = 600000.
     */
    public long experimentLooperInterval;

    public String getAppVersion() {
        return appVersion;
    }

    public IToken getTokenCallback() {
        return tokenCallback;
    }

    public IUserId getUserIdCallback() {
        return userIdCallback;
    }

    public IPhone getPhoneCallback() {
        return phoneCallback;
    }

    public ICityId getCityIdCallback() {
        return cityIdCallback;
    }

    public IOrderCityId getOrderCityIdCallback() {
        return orderCityIdCallback;
    }

    public ILanguage getLanguageCallback() {
        return languageCallback;
    }

    public ICountryCode getCountryCodeCallback() {
        return countryCodeCallback;
    }

    public ILatitude getLatitudeCallback() {
        return latitudeCallback;
    }

    public ILongitude getLongitudeCallback() {
        return longitudeCallback;
    }

    public IExtraParams getExtraParamsCallback() {
        return extraParamsCallback;
    }

    public String getExperimentNamespace() {
        return experimentNamespace;
    }

    public String getLoggerFileNamePrefix() {
        return loggerFileNamePrefix;
    }

    public boolean isExperimentLooperEnable() {
        return experimentLooperEnable;
    }

    public long getExperimentLooperInterval() {
        return experimentLooperInterval;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained in any order and a
     * repeated setter keeps its last value. build() reads the current builder fields each time, so
     * one builder can produce several independent configs.
     */
    public static class Builder {
        public String appVersion;

        public IToken tokenCallback;

        public IUserId userIdCallback;

        public IPhone phoneCallback;

        public ICityId cityIdCallback;

        public IOrderCityId orderCityIdCallback;

        public ILanguage languageCallback;

        public ICountryCode countryCodeCallback;

        public ILatitude latitudeCallback;

        public ILongitude longitudeCallback;

        public IExtraParams extraParamsCallback;

        public String experimentNamespace;

        public String loggerFileNamePrefix;

        /**
         * The looper is on unless setExperimentEnableLooper turns it off.
         */
        public boolean experimentLooperEnable = true;

        /**
         * The product 600000 is computed in int and widened to long; it fits easily in int.
         */
        public long experimentLooperInterval = 10 * 60 * 1000;

        /**
         * Plain fields are copied straight across without validation, so a missing app version or
         * namespace reaches the config as null.
         */
        public FoundationConfig build() {
            FoundationConfig config = new FoundationConfig();
            config.appVersion = appVersion;
            config.experimentNamespace = experimentNamespace;
            config.experimentLooperEnable = experimentLooperEnable;
            config.experimentLooperInterval = experimentLooperInterval;
            config.loggerFileNamePrefix = loggerFileNamePrefix;
            // Each null callback is swapped for a stub. Strings default to an empty string, ids to
            // 0 and coordinates to 0.0. For example, if no token callback was set,
            // getTokenCallback().getToken() returns an empty string rather than throwing.
            config.tokenCallback = tokenCallback != null ? tokenCallback : new IToken() {
                @Override
                public String getToken() {
                    return "";
                }
            };
            config.userIdCallback = userIdCallback != null ? userIdCallback : new IUserId() {
                @Override
                public String getUserId() {
                    return "";
                }
            };
            config.phoneCallback = phoneCallback != null ? phoneCallback : new IPhone() {
                @Override
                public String getPhone() {
                    return "";
                }
            };
            // The stub's 0 looks the same to readers as a callback that returns 0.
            config.cityIdCallback = cityIdCallback != null ? cityIdCallback : new ICityId() {
                @Override
                public int getCityId() {
                    return 0;
                }
            };
            config.orderCityIdCallback = orderCityIdCallback != null ? orderCityIdCallback : new IOrderCityId() {
                @Override
                public int getOrderCityId() {
                    return 0;
                }
            };
            config.languageCallback = languageCallback != null ? languageCallback : new ILanguage() {
                @Override
                public String getLanguage() {
                    return "";
                }
            };
            config.countryCodeCallback = countryCodeCallback != null ? countryCodeCallback : new ICountryCode() {
                @Override
                public String getCountryCode() {
                    return "";
                }
            };
            // Latitude and longitude both default to 0.0, so an unset location reads as
            // coordinates 0,0.
            config.latitudeCallback = latitudeCallback != null ? latitudeCallback : new ILatitude() {
                @Override
                public double getLatitude() {
                    return 0;
                }
            };
            config.longitudeCallback = longitudeCallback != null ? longitudeCallback : new ILongitude() {
                @Override
                public double getLongitude() {
                    return 0;
                }
            };
            // Unlike the other stubs, this one returns null instead of an empty map. Code that
            // reads getExtraParams() must therefore handle null even though the callback itself is
            // present.
            config.extraParamsCallback = extraParamsCallback != null ? extraParamsCallback : new IExtraParams() {
                @Override
                public Map<String, String> getExtraParams() {
                    return null;
                }
            };
            return config;
        }

        // 设置app的版本
        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        // 设置token回调
        public Builder setTokenCallback(IToken callback) {
            this.tokenCallback = callback;
            return this;
        }

        // 设置用户id回调
        public Builder setUserIdCallback(IUserId callback) {
            this.userIdCallback = callback;
            return this;
        }

        // 设置手机号回调
        public Builder setPhoneCallback(IPhone callback) {
            this.phoneCallback = callback;
            return this;
        }

        // 设置cityId回调
        public Builder setCityIdCallback(ICityId callback) {
            this.cityIdCallback = callback;
            return this;
        }

        // 设置orderCityId回调
        public Builder setOrderCityIdCallback(IOrderCityId callback) {
            this.orderCityIdCallback = callback;
            return this;
        }

        // 设置语言回调
        public Builder setLanguageCallback(ILanguage callback) {
            this.languageCallback = callback;
            return this;
        }

        // 设置国家回调
        public Builder setCountryCodeCallback(ICountryCode callback) {
            this.countryCodeCallback = callback;
            return this;
        }

        // 设置纬度回调
        public Builder setLatitudeCallback(ILatitude callback) {
            this.latitudeCallback = callback;
            return this;
        }

        // 设置经度回调
        public Builder setLongitudeCallback(ILongitude callback) {
            this.longitudeCallback = callback;
            return this;
        }

        // 设置额外参数回调
        public Builder setExtraParamsCallback(IExtraParams callback) {
            this.extraParamsCallback = callback;
            return this;
        }

        // 设置experiment namespace
        public Builder setExperimentNamespace(String namespace) {
            this.experimentNamespace = namespace;
            return this;
        }

        // 设置log filename 前缀
        public Builder setLoggerFileNamePrefix(String prefix) {
            this.loggerFileNamePrefix = prefix;
            return this;
        }

        // 设定实验looper
        public Builder setExperimentEnableLooper(boolean enable, long interval) {
            // Enable and interval are always set together, so turning the looper off also replaces
            // the interval with the value passed here.
            this.experimentLooperEnable = enable;
            this.experimentLooperInterval = interval;
            return this;
        }
    }

    /**
     * Because each value is fetched through a callback rather than stored, the implementation is
     * asked at call time and can return the current value.
     */
    public interface IToken {
        String getToken();
    }

    public interface IUserId {
        String getUserId();
    }

    public interface IPhone {
        String getPhone();
    }

    public interface ICityId {
        int getCityId();
    }

    public interface IOrderCityId {
        int getOrderCityId();
    }

    public interface ILanguage {
        String getLanguage();
    }

    public interface ICountryCode {
        String getCountryCode();
    }

    public interface ILatitude {
        double getLatitude();
    }

    public interface ILongitude {
        double getLongitude();
    }

    /**
     * A null result is allowed; the builder's own default returns null.
     */
    public interface IExtraParams {
        Map<String, String> getExtraParams();
    }
}
