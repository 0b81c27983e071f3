package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

/**
 * Telephony counterpart of IDIDIWifiManager: DIDITelephonyManager is handed out behind a
 * DIDIWifiCellInvocationHandler proxy of this interface. No call is routed through it yet.
 */
public interface IDIDITelephonyManager {
}
