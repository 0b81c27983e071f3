// Told the Bluetooth devices BluetoothMonitor saw in its time windows: BLE and classic, separately.
package com.telvevan.common.tracesdk;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;
import java.util.List;

public interface BluetoothListener {
  void onBleBluetoothChanged(List<BluetoothInfo.Bluetooth> devices);

  void onClassicBluetoothChanged(List<BluetoothInfo.Bluetooth> devices);
}
