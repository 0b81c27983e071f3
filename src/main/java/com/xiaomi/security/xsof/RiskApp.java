// An installed app the safety-detect service reports as risky.
package com.xiaomi.security.xsof;

public class RiskApp {
  public String packageName;
  public String riskType;
}
