// Stands in for React Native's ReactModuleInfoProvider (no JavaScript engine runs here): module infos by name.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
