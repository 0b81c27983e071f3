package com.zenvinia.sdk;

/**
 * Every field is public static and not final, so any caller can reassign it at runtime and later
 * readers see the new value.
 */
public class KFConst {
    public static int appId = 130000;
    /** The app id as a constant (the value appId starts with). */
    public static final int APP_ID = 130000;
    public static String businessCode = "101";
    /**
     * passportHost, apiHost and apmHost include a scheme and have no trailing slash. commonHost,
     * catchDataHost and resHost end with a slash. The other hosts are bare names without a scheme.
     */
    public static String passportHost = "https://epassport.ride-app.example";
    public static String gatewayHost = "gwp.ride-app.example";
    public static String imAppId = "25269";
    public static String imCacheHost = "imcache.ride-app.example";
    public static String msgAppId = "11116";
    public static String productLine = "27";
    public static String platformId = "15";
    public static String commonHost = "https://common.ride-app.example/";
    public static String apiHost = "https://api.ride-app.example";
    public static String msgGatewayHost = "msggate.ride-app.example";
    public static String catchDataHost = "https://catchdata.ride-app.example/";
    public static String omgUploadHost = "omgup.ride-app.example";
    public static String apmHost = "https://apm.ride-group.example";
    public static String resHost = "https://res.ride-app.example/";
    /** Host of the security (face check) service, used where WsgHelper lets the host be replaced. */
    public static String SECURITY_HOST = "https://security.ride-app.example";
    /** Base URL of the operation-resource (banner) API; follows resHost unless reassigned. */
    public static String RESOURCE_API_HOST = resHost;
    /** Base URL of the feature-switch (as) service that CrashDiversionService asks. */
    public static String AS_HOST = "https://as.ride-app.example";
    /** Upload host of the app log (LoggerFactory), given to LoggerConfig at start. */
    public static String LOGGING_HOST = "https://logging.ride-app.example";

    public static long primaryId = 1153220574232174858L;
    public static long secondaryId = 299069625327882L;

    public static String helpPageUrl = "https://help.ride-app.example/static/passenger/#/";
    public static String invoiceUrl = "https://gift-static.ride-app.example/static/kfpub/a80b15e956c4cf65f26a238698b1707a/index.html";
    /**
     * These query strings embed bc_appid=130000 literally, so changing appId does not update them.
     */
    public static String policyLawUrl = "https://page.ride-app.example/kf-driver-biz/kf-baichuan-policy-agreement/index.html?mode=2&bc_appid=130000&bc_scene=app_law&lang=zh-CN";
    public static String policySettingUrl = "https://page.ride-app.example/kf-driver-biz/kf-baichuan-policy-agreement/index.html?mode=2&bc_appid=130000&bc_scene=app_setting&lang=zh-CN";
    public static String priceRuleUrl = "https://page.ride-app.example/kf-passenger/apps/price-rule-list/index.html";
    /** Version introduction page of the about screen; an Apollo toggle may replace it. */
    public static String versionIntroductionUrl = "https://page.ride-app.example/kf-passenger/apps/version-introduction/index.html";
    public static String giftPageOneUrl = "https://gift-static.ride-app.example/static/kfpub/938722c5fe25a250a1aaa79ea04c332c/index.html";
    public static String giftPageTwoUrl = "https://gift-static.ride-app.example/static/kfpub/cc39cde39e2847a6cd33502bceacc5b2/index.html";

    public static String placeholder = "";
    /** Access key id sent to the agreement pages (access_key_id); set by the app's configuration. */
    public static String accessKey = "";
    /** access_key_id and terminal_id as the app's own requests send them ("27" and "15"). */
    public static String ACCESS_KEY_ID = "27";
    public static String TERMINAL_ID = "15";
    /** App type the push and message-center data generators report (this is the passenger app). */
    public static final String APP_TYPE = "passenger";
    /** Scene id the multi-factor verify screens are opened with. */
    public static final String HXZ_MFA_SCENE = "hxz_mfa";
    /** Base URL of the common API; follows commonHost unless reassigned. */
    public static String COMMON_URL = commonHost;
    /** Base URL of the business API (city list, grey style); follows apiHost unless reassigned. */
    public static String BIZ_URL = apiHost;
    /** Base URL the push token is registered with; follows apiHost unless reassigned. */
    public static String BASE_URL = apiHost;
}
