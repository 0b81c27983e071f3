// A result of the safety-detect service: its status.
package com.xiaomi.security.xsof.internal;

public interface ApiResult {
  Status getStatus();
}
