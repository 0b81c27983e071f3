// Stands in for React Native's ReactModuleInfoProvider (react-android is not served here): module infos by name.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
