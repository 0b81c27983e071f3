/*
 * Holds the result of a third-party login as plain public fields: client id, status code and
 * message, request code, token and a token start timestamp. The fields can be read directly or
 * through the getters.
 */
package com.didi.thirdpartylogin.base.model;

/**
 * <p>
 * Provide info: 第三方登录响应体
 */
public class ThirdPartyLoginResp {

  public String clientId;
  public int code;
  public String msg;
  public int requestCode;
  public String token;
  public long tokenStartStamp;

  public String getClientId() {
    return clientId;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public String getToken() {
    return token;
  }

  public long getTokenStartStamp() {
    return tokenStartStamp;
  }

  /**
   * Each setter returns this, so a response can be built in one chain such as new
   * ThirdPartyLoginResp().setCode(code).setMsg(msg).setToken(token).
   */
  public ThirdPartyLoginResp setClientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  public ThirdPartyLoginResp setCode(int code) {
    this.code = code;
    return this;
  }

  public ThirdPartyLoginResp setMsg(String msg) {
    this.msg = msg;
    return this;
  }

  public ThirdPartyLoginResp setRequestCode(int requestCode){
    this.requestCode = requestCode;
    return this;
  }

  public ThirdPartyLoginResp setToken(String token) {
    this.token = token;
    return this;
  }

  public ThirdPartyLoginResp setTokenStartStamp(long tokenStartStamp){
    this.tokenStartStamp = tokenStartStamp;
    return this;
  }
}
