package com.didi.bluetooth.protocol.verify;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/** Verification over BLE: the signature (type 1) or the verification result (type 4). */
public class VerifyInfo extends BaseBLEData {
    private int version;
    private String sign;
    private int valid;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public int getValid() { return valid; }
    public void setValid(int valid) { this.valid = valid; }
}
