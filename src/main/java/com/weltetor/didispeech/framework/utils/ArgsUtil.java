// Start parameters of the speech engines: defaults from an asset in java.util.Properties XML form
// (absent asset: no defaults), overlaid with the caller's extras.
package com.weltetor.didispeech.framework.utils;

import android.content.Context;
import android.os.Bundle;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ArgsUtil {
  private final Properties defaults = new Properties();

  private ArgsUtil(Context context, String assetName) {
    try (InputStream in = context.getAssets().open(assetName)) {
      defaults.loadFromXML(in);
    } catch (Exception ignore) {
      // no asset: no defaults
    }
  }

  public static ArgsUtil getInstace(Context context, String assetName) {
    return new ArgsUtil(context, assetName);
  }

  public Map<String, Object> create(Bundle extras) {
    Map<String, Object> out = new HashMap<>();
    for (String name : defaults.stringPropertyNames()) {
      out.put(name, defaults.getProperty(name));
    }
    if (extras != null) {
      for (String key : extras.keySet()) {
        out.put(key, extras.get(key));
      }
    }
    return out;
  }
}
