// Screen orientation a DRN page asks for: the activity's default, portrait or landscape.
package com.didi.drn.business.delegate;

public enum DRNScreenOrientation {
  DEFAULT,
  PORTRAIT,
  LANDSCAPE
}
