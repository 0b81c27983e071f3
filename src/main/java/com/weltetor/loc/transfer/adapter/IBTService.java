// The Bluetooth client side of the location transfer: told when transfer starts/stops, the business
// state, and the location data to send to the paired device.
package com.weltetor.loc.transfer.adapter;

import java.util.Map;

public interface IBTService {
  void onStart();

  void onStop();

  void onStateChanged(int state);

  void onSendDataChanged(int dataType, Map<String, String> info);
}
