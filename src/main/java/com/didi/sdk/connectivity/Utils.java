package com.didi.sdk.connectivity;

class Utils {
  public Utils() {
  }
}
