package com.didi.safety.god;

public interface IClientAppInfo {

    public String getAppInfo();


}
