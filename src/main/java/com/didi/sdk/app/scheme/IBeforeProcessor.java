package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Loaded through ServiceLoader. Returning true makes the dispatcher skip routing and finish.
 */
public interface IBeforeProcessor {

  /**
   * this method runs before router process
   * the return tell if the scheme has been processed
   *
   * @param aty
   * @param intent
   * @return true if the scheme has been processed.
   */
  public boolean processBefore(Activity aty, @Nullable Intent intent);

}
