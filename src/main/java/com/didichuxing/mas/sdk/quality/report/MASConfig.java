/*
 * Holds the SDK's process-wide settings as public static mutable fields: feature switches, the
 * upload host and paths, size limits, intervals and timeouts, remembered identity values, and
 * provider hooks through which the host app supplies values such as uid, city id, token and
 * channel. netRecordKeys is the only final field, and no access is synchronized. Other code reads
 * these fields directly where it needs them; BackendThread, for example, reads debugMode and
 * uploadIntervalMillis on every loop.
 */
package com.didichuxing.mas.sdk.quality.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MASConfig {

    /**
     * 上传日志的白名单
     */
    public static List<String> uploadWhiteList = new ArrayList<String>();

    /**
     * Starts false; setInitialized is the setter, though the public field can also be assigned
     * directly.
     */
    public static boolean initialized = false;

    public static void setInitialized(boolean initialized) {
        MASConfig.initialized = initialized;
    }

    /**
     * ArrayList.addAll appends in order and keeps duplicates, so adding the same list twice
     * doubles its entries; a null argument throws NullPointerException.
     */
    public static void addUploadWhiteList(List<String> whiteList) {
        MASConfig.uploadWhiteList.addAll(whiteList);
    }

    /**
     * sdk default send version
     */
    public static String sdkVersion = "1.0";
    /**
     * default host
     */
    public static String host = "upload.example";

    /**
     * crash upload path
     */
    public static String crashPath = "/api/crash/android";
    /**
     * stat upload path
     */
    public static String statPath = "/api/stat/android";

    /**
     * stat debug upload path
     */
    public static String statDebugPath = "/api/statdebug/android";
    /**
     * cdn download path
     */
    public static String cdnPath = "/cdn/android";
    /**
     * config upload path
     */
    public static String syncConfigPath = "/syncconfig/android";

    /**
     * Each path begins with a slash and carries no host part; the host field holds the default
     * host separately.
     */
    public static String realtimeStatPath = "/api/realtime/stat/android";

    /**
     * When true, BackendThread skips its sleep after each upload round, so rounds run back to
     * back.
     */
    public static boolean debugMode = false;

    /**
     * Null until the host app assigns a key; no default is supplied here.
     */
    public static String appKey = null;
    /**
     * 闪退日志是否打开
     */
    public static boolean crashReportEnabled = true;
    /**
     * 统计日志是否打开
     */
    public static boolean statEnabled = true;
    /**
     * 运营配置文件开关
     */
    public static boolean syncConfigEnabled = true;
    /**
     * 实时日志开关
     */
    public static boolean realtimeStatEnabled = true;
    /**
     * 线程信息记录开关
     */
    public static boolean threadCollectEnabled = true;
    /**
     * 热修复开关
     */
    public static boolean hotPatchEnabled = false;

    public static boolean netCollectEnabled = true;
    /**
     * 是否打印日志
     */
    public static boolean debugLogEnabled = false;
    /**
     * 是否测试模式
     */
    public static boolean testMode = false;
    /**
     * 是否启用app使用情况收集
     */
    public static boolean appUsageEnabled = true;
    /**
     * 是否启用fd收集记录
     */
    public static boolean fdCollectEnabled = true;

    /**
     * 是否频繁上传mas数据
     */
    public static boolean forceUpload = false;

    public static boolean crashDebug = false;
    /**
     * app离线模式
     */
    public static boolean offlineMode = false;
    /**
     * 采样是否关闭
     */
    public static boolean sampleDisabled = false;

    /**
     * 15000 ms is 15 seconds, the same length as the wait BackendThread makes before its first
     * upload.
     */
    public static long startDelayMillis = 15000;

    /**
     * 是否上报每小时的 OMGHourly 事件
     */
    public static boolean hourlyReportEnabled = true;

    /**
     * 日志静默模式
     */
    public static boolean silentMode = false;
    /**
     * 上传超时时间
     */
    public static long timeoutMillis = 10000;

    /**
     * Defaults to 1.0f; nothing here bounds the value assigned.
     */
    public static float sampleRate = 1.0f;
    /**
     * 是否开启file log
     */
    public static boolean fileLogEnabled = false;

    public static boolean nativeEnabled = true;

    /**
     * batchSize and maxQueueSize both default to 300 but are set independently.
     */
    public static int batchSize = 300;
    /**
     * 1 * 60 * 60 * 1000 gives 3,600,000 ms, one hour, well inside int range.
     */
    public static int hourMillis = 1 * 60 * 60 * 1000;
    /**
     * 15 * 60 * 1000 gives 900,000 ms; BackendThread passes this int to sleep, widened to long,
     * between upload rounds.
     */
    public static int uploadIntervalMillis = 15 * 60 * 1000;
    /**
     * The L suffix makes the whole product long: 7 days is 604,800,000 ms.
     */
    public static long retentionMillis = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Computed in int arithmetic before widening to long; 604,800,000 is below Integer.MAX_VALUE
     * of 2,147,483,647, so it equals retentionMillis. Written this way, any day count above 24
     * would overflow int before widening, since 25 days is 2,160,000,000 ms.
     */
    public static long cleanupMillis = 7 * 24 * 60 * 60 * 1000;
    /**
     * Defaults to 1, separate from retryLimit (5) and maxRetryTimes (10).
     */
    public static int retryCount = 1;
    //上传数据是否压缩
    public static boolean compressEnabled = false;
    //上传日志队列的最大长度
    public static int maxQueueSize = 300;

    //记录日志的最大数量
    public static int maxRecordCount = 1000;
    //一次日志上传的最大数量
    public static int maxBatchCount = 10;

    public static int cpuThreshold = 70;

    public static float screenHeightLimit = 1080.f;
    //判断session的间隔，默认是30分钟
    public static long sessionIntervalMillis = 30 * 60 * 1000;
    /**
     * 0.3 秒
     */
    public static double slowThresholdMillis = 0.3 * 1000;

    /**
     * 0.001 is one in a thousand.
     */
    public static double errorRateThreshold = 0.001;
    //线程栈采集的最大深度
    public static int maxStackDepth = 50;
    //多久拉取一次同步配置
    public static long syncIntervalMillis = 15 * 60 * 1000L;
    //最多保留的trace的数量
    public static long maxFileCount = 6;

    /**
     * Null until assigned; no session id is generated here.
     */
    public static String sessionId = null;

    public static float memoryRatio = 0.38f;
    //上一次版本
    public static String lastVersion = "";
    //上一次uid
    public static String lastUid = "";
    /**
     * Like lastVersion and lastUid, starts as an empty string rather than null.
     */
    public static String lastToken = "";
    /**
     * 上一次上传时间
     */
    public static long lastUploadTime = -1;
    //文件缓存开关
    public static boolean cacheEnabled = false;
    //重试次数
    public static int retryLimit = 5;
    /**
     * The array reference is final, but any caller can still reassign its six elements.
     */
    public static final String[] netRecordKeys = {
            "url", "time", "stateCode", "errorCode", "down", "up"
    };


    /**
     * url 设置最长的长度
     */
    public static int maxUrlLength = 150;

    //最大的重试次数
    public static int maxRetryTimes = 10;
    //最大的crash记录
    public static int maxCrashCount = 10;
    //最大的anr记录
    public static int maxAnrCount = 10;
    //最小的时间间隔：60s
    public static long minIntervalMillis = 60 * 1000;

    /**
     * 3000 ms is 3 seconds, distinct from the 10,000 ms timeoutMillis.
     */
    public static long connectTimeoutMillis = 3000;
    //session最大的分钟数
    public static int maxSessionMinutes = 60;

    /**
     * 1000 ms is one second.
     */
    public static long pollIntervalMillis = 1000;
    //开启网络异常监控
    public static boolean netStatEnabled = true;
    //日志输出最大的长度
    public static int maxLogLength = 500;
    //是否开启代理
    public static boolean proxyEnabled = false;
    //国际化
    public static ILocale locale = null;
    /**
     * 国际化语言
     */
    public static String languageTag = null;
    /**
     * 当前国际化语言，语言代码
     */
    public static String languageCode = "";

    /**
     * 当前重试次数
     */
    public static int currentCount = 0;

    public static boolean pendingUpload = false;
    /**
     * 是否收集主项进入前台的时间
     */
    public static boolean foregroundStatsEnabled = false;

    public static boolean hotPatchLoaded = false;
    /**
     * 缓存过期时间 5 分钟
     */
    public static long cacheExpireMillis = 5 * 60 * 1000;

    /**
     * 重试延迟的时间间隔
     */
    public static int[] retryDelaysSeconds = new int[]{5, 10, 20};

    /**
     * 失败回退的间隔
     */
    public static long backoffMillis = 30 * 1000;

    //插件的多模块开关
    public static boolean pluginEnabled = false;

    /**
     * 磁盘缓存的开关
     */
    public static boolean diskCacheEnabled = true;

    /**
     * 是否使用严格模式
     */
    public static boolean strictMode = false;

    /**
     * 渠道
     */
    public static String sdkChannel = "";

    /**
     * The provider fields have no initializer, so each stays null until the host app assigns an
     * implementation.
     */
    public static IGetUid uidProvider;
    public static IGetPhone phoneProvider;
    public static IGetCityId cityIdProvider;
    public static IGetDailingCountryCode dailingCountryCodeProvider;
    public static IGetDidiToken didiTokenProvider;
    public static IGetChannel channelProvider;
    public static IGetUiCid uiCidProvider;
    public static IGetHotPatchVersion hotPatchVersionProvider;
    public static IGetPluginInfo pluginInfoProvider;
    public static IGetTimeOffset timeOffsetProvider;
    public static IGetDidiDeviceId didiDeviceIdProvider;
    public static IGetExtraParams extraParamsProvider;
    public static IGetUploadURLWhiteList uploadUrlWhiteListProvider;
    public static IGetCountryId countryIdProvider;

    /**
     * Null until assigned, like the providers above.
     */
    public static IGetDidiSuuid didiSuuidProvider;

    /**
     * Both fields are typed with deprecated interfaces that declare no methods, so nothing can be
     * called through them.
     */
    public static ILocation location;
    public static ILocationConfig locationConfig;

    @Deprecated
    public interface ILocationConfig {
    }

    @Deprecated
    public interface ILocation {
    }

    /**
     * Supplies a locale tag string; the locale field that holds an instance starts null.
     */
    public interface ILocale {
        String getLocaleTag();
    }

    /**
     * The country id and city id providers return int, while the uid, token, channel and device id
     * providers return strings.
     */
    public interface IGetCountryId {
        int getCountryId();
    }

    /**
     * Deprecated and empty, so phoneProvider can be set but exposes no method.
     */
    @Deprecated
    public interface IGetPhone {
    }

    public interface IGetUid {
        String getUid();
    }

    public interface IGetDailingCountryCode {
        String getDailingCountryCode();
    }

    public interface IGetCityId {
        int getCityId();
    }

    public interface IGetDidiToken {
        String getDidiToken();
    }

    public interface IGetChannel {
        String getChannel();
    }

    /**
     * The version is returned as a long.
     */
    public interface IGetHotPatchVersion {
        long getHotPatchVersion();
    }

    public interface IGetUiCid {
        String getUiCid();
    }

    /**
     * Provider-based list, separate from the static uploadWhiteList that addUploadWhiteList
     * appends to.
     */
    public interface IGetUploadURLWhiteList {
        List<String> getUploadWhiteList();
    }

    public interface IGetPluginInfo {
        String getPluginInfo();
    }

    /**
     * The offset is returned as a long.
     */
    public interface IGetTimeOffset {
        long getTimeOffset();
    }

    public interface IGetDidiDeviceId {
        String getDidiDeviceId();
    }

    public interface IGetDidiSuuid {
        String getDidiSuuid();
    }

    /**
     * 获取 Extra，是一个 Map 结构的数据
     */
    public interface IGetExtraParams {
        /**
         * Values are typed Object, so callers get no compile-time type for each entry.
         */
        Map<String, Object> getExtraParams();
    }

}
