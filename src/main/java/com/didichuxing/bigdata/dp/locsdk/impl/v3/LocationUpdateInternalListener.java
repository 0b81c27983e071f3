package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * 内部定位点更新回调接口
 */
public interface LocationUpdateInternalListener {

  /**
   * Receives each internal location update together with a numeric identifier.
   */
  void onLocationUpdate(DIDILocation location, long identifier);

  /**
   * Failure counterpart of onLocationUpdate, taking the same identifier.
   */
  void onLocationError(ErrInfo errInfo, long identifier);
}
