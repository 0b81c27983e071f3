package com.didi.flp;

import android.location.Location;

import com.didi.flp.data_structure.NetLocation;

import java.util.List;

/**
 * Fusion Location Provider NLP model definition.
 *
 */
public abstract class FLPNlpManager {

  /** nlp module result listener. */
  public interface NLPResultListener {
    /**
     * One timestamp covers the whole batch of network locations.
     */
    void onResult(long timeStamp,List<NetLocation> locations);
    /**
     * Reports failure by code instead of results.
     */
    void onError(int errorCode);
  }

  /**
   * If the NLP model is defined, call this api to implement complete fusion location.
   */
  public interface INLPModel {
    /**
     * Passes a location into the NLP model along with its time.
     */
    void feedLocation(long time, Location location);

    /**
     * FLP instance call this to setup result listener to get result from the nlp model implementor.
     */
    void setResultListener(NLPResultListener listener);
  }
}
