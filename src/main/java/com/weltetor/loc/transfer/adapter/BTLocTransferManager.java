// Hub of the Bluetooth location transfer: the location service sends states and location data through
// it to the registered Bluetooth client, and the client hands back what the paired device reported.
// (a/b/c are the short names one caller uses.)
package com.weltetor.loc.transfer.adapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BTLocTransferManager {
  private static final BTLocTransferManager INSTANCE = new BTLocTransferManager();

  private volatile IBTService btService;
  private volatile ILocService locService;
  private volatile IBamaiLogInterface logInterface = new IBamaiLogInterface() {};
  private volatile boolean started;
  private final Map<Integer, Map<String, String>> lastBtData = new ConcurrentHashMap<>();

  public static BTLocTransferManager getInstance() {
    return INSTANCE;
  }

  public static BTLocTransferManager a() {
    return INSTANCE;
  }

  public void registerBTService(IBTService service) {
    btService = service;
    if (started && service != null) {
      service.onStart();
    }
  }

  /** Registers the location service. */
  public void a(ILocService service) {
    locService = service;
  }

  /** Unregisters the location service. */
  public void b(ILocService service) {
    if (locService == service) {
      locService = null;
    }
  }

  public void a(IBamaiLogInterface log) {
    logInterface = log != null ? log : new IBamaiLogInterface() {};
  }

  /** Starts the transfer. */
  public void b() {
    started = true;
    IBTService s = btService;
    if (s != null) {
      s.onStart();
    }
  }

  /** Stops the transfer. */
  public void c() {
    started = false;
    IBTService s = btService;
    if (s != null) {
      s.onStop();
    }
  }

  /** The business state changed. */
  public void a(int stateCode) {
    IBTService s = btService;
    if (s != null) {
      s.onStateChanged(stateCode);
    }
  }

  /** Location data to send to the paired device. */
  public void a(int dataType, Map<String, String> data) {
    sendData(dataType, data);
  }

  public void sendData(int dataType, Map<String, String> data) {
    IBTService s = btService;
    if (s == null || !started) {
      logInterface.log("BTLocTransfer: no active Bluetooth client, data type " + dataType + " dropped");
      return;
    }
    s.onSendDataChanged(dataType, data);
  }

  /** Data the paired device reported (1 location, 2 map match); the latest of each type is kept. */
  public void setBtData(int dataType, Map<String, String> data) {
    if (data != null) {
      lastBtData.put(dataType, data);
    }
    logInterface.log("BTLocTransfer: received data type " + dataType);
  }
}
