/*
 * Shared, bounded history of GnssStatusInfo samples in arrival order, written by
 * onGpsStatusChanged and read by identifyShade.
 */
package com.didi.flp.gnss;

import java.util.ArrayList;
import java.util.List;

public class GnssStore {
  private int maxSize = 1;
  private List<GnssStatusInfo> statusInfos = new ArrayList<>();

  public static GnssStore getInstance() {
    return GnssStore.InstanceHolder.instance;
  }

  /**
   * Evicts oldest first until there is room; with maxSize 0 or less it still keeps one sample.
   */
  public final void addStatusInfo(GnssStatusInfo gnssStatusInfo) {
    while (!statusInfos.isEmpty() && statusInfos.size() >= maxSize) {
      statusInfos.remove(0);
    }
    statusInfos.add(gnssStatusInfo);
  }

  /**
   * The returned list is a new one, but the samples in it are shared.
   */
  public final List<GnssStatusInfo> getStatusInfos() {
    return new ArrayList<>(statusInfos);
  }

  public final void setMaxSize(int size) {
    maxSize = size;
  }

  public final void clear() {
    statusInfos.clear();
  }

  private static class InstanceHolder {
    private static final GnssStore instance = new GnssStore();
  }
}
