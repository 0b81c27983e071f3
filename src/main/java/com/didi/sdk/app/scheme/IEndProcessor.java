package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

/**
 * Called only after routing an intent that carries data.
 */
public interface IEndProcessor {

  /**
   * this method runs after router process
   *
   * @param aty
   * @param intent
   */
  public void processEnd(Activity aty, Intent intent);

}
