// Stands in for React Native's TurboReactPackage (no JavaScript engine runs here): a package that builds its
// modules by name (getModule) and describes them (getReactModuleInfoProvider).
package com.facebook.react;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class TurboReactPackage implements ReactPackage {

  public abstract NativeModule getModule(String name, ReactApplicationContext reactContext);

  public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

  /** Builds the modules that are not TurboModules (those are loaded on demand by name). */
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    Map<String, ReactModuleInfo> infos = getReactModuleInfoProvider().getReactModuleInfos();
    for (Map.Entry<String, ReactModuleInfo> entry : infos.entrySet()) {
      if (entry.getValue().isTurboModule()) continue;
      NativeModule module = getModule(entry.getKey(), reactContext);
      if (module != null) modules.add(module);
    }
    return modules;
  }

  protected List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> managers = new ArrayList<>();
    for (ModuleSpec spec : getViewManagers(reactContext)) {
      managers.add((ViewManager) spec.getProvider().get());
    }
    return managers;
  }
}
