package com.veltefen.idocr.sdk.bean;

import android.content.Context;

/**
 * 初始化参数: 应用上下文, appid(序列号), 服务地址(IP 或域名), 环境(密钥索引), 端口.
 */
public class VeltefenInitParams {
    private final Context context;
    private final String appid;
    private final String ip;
    private final int port;
    private final int envIdCode;

    public VeltefenInitParams(Context context, String appid, String ip, int envIdCode, int port) {
        this.context = context;
        this.appid = appid;
        this.ip = ip;
        this.port = port;
        this.envIdCode = envIdCode;
    }

    public Context getContext() {
        return context;
    }

    public String getAppid() {
        return appid;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getEnvIdCode() {
        return envIdCode;
    }
}
