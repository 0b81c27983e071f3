// Status of a safety-detect call: code 0 is success (Response treats a missing status as 1000).
package com.xiaomi.security.xsof.internal;

public class Status {
  public final int code;
  public final String message;

  public Status(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
