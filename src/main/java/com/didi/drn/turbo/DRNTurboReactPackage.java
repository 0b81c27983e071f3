/*
 * Registers the host's core native modules and two image view managers with React Native.
 * getModule builds a new module for each of six known names and returns null for any other, while
 * the info provider describes those same six names. View managers are built on demand from
 * viewManagersMap when looked up by name, or all at once by createViewManagers, which lists the
 * same two classes separately.
 */
package com.didi.drn.turbo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.exception.DRNExceptionsManagerModule;
import com.didi.drn.turbo.image.FrescoModule;
import com.didi.drn.turbo.image.ImageLoaderModule;
import com.didi.drn.turbo.image.ReactImageManager;
import com.didi.drn.turbo.image.glidesupport.GlideBasedReactTextInlineImageViewManager;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.ReleaseDevSupportManager;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.modules.core.HeadlessJsTaskSupportModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DRNTurboReactPackage extends TurboReactPackage
        implements ViewManagerOnDemandReactPackage {
  /**
   * Immutable name-to-spec map; each spec wraps a supplier, so a manager is constructed only when
   * a caller invokes the spec's provider.
   */
  public final Map<String, ModuleSpec> viewManagersMap =
          Map.of(
                  "RCTImageView",
                  ModuleSpec.viewManagerSpec(() -> new ReactImageManager()),
                  "RCTTextInlineImage",
                  ModuleSpec.viewManagerSpec(() -> new GlideBasedReactTextInlineImageViewManager()));

  @Nullable
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Every name compared here also appears as a key in the info provider below.
    if (name.equals(UnifyBridgeModule.NAME)) {
      return new UnifyBridgeModule(reactContext);
    } else if (name.equals("ExceptionsManager")) {
      // ExceptionsManager is always built with a ReleaseDevSupportManager, whatever the build
      // type.
      return new DRNExceptionsManagerModule(reactContext, new ReleaseDevSupportManager());
    } else if (name.equals("HeadlessJsTaskSupport")) {
      return new HeadlessJsTaskSupportModule(reactContext);
    } else if (name.equals("DRNEngineTurboModule")) {
      return new DRNEngineTurboModule(reactContext);
    } else if (name.equals("FrescoModule")) {
      return new FrescoModule(reactContext, true, false);
    } else if (name.equals("ImageLoader")) {
      return new ImageLoaderModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      // Only the UnifyBridgeModule and DRNEngineTurboModule entries follow this flag; the other
      // four are always described as non-turbo.
      boolean isTurboModule = BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
      // Keyed by UnifyBridgeModule.NAME, the same field that getModule compares against and that
      // module's getName returns.
      moduleInfos.put(
              UnifyBridgeModule.NAME,
              new ReactModuleInfo(
                      UnifyBridgeModule.NAME,
                      UnifyBridgeModule.NAME,
                      false, // canOverrideExistingModule
                      false, // needsEagerInit
                      false, // hasConstants
                      false, // isCxxModule
                      isTurboModule // isTurboModule
              ));
      moduleInfos.put(
              "ExceptionsManager",
              new ReactModuleInfo(
                      "ExceptionsManager",
                      "ExceptionsManager",
                      false, // canOverrideExistingModule
                      false, // needsEagerInit
                      false, // hasConstants
                      false, // isCxxModule
                      false // isTurboModule
              ));
      moduleInfos.put(
              "HeadlessJsTaskSupport",
              new ReactModuleInfo(
                      "HeadlessJsTaskSupport",
                      "HeadlessJsTaskSupport",
                      false, // canOverrideExistingModule
                      false, // needsEagerInit
                      false, // hasConstants
                      false, // isCxxModule
                      false // isTurboModule
              ));
      moduleInfos.put(
              "DRNEngineTurboModule",
              new ReactModuleInfo(
                      "DRNEngineTurboModule",
                      "DRNEngineTurboModule",
                      false, // canOverrideExistingModule
                      false, // needsEagerInit
                      false, // hasConstants
                      false, // isCxxModule
                      isTurboModule // isTurboModule
              ));
      moduleInfos.put(
              "FrescoModule",
              new ReactModuleInfo(
                      "FrescoModule",
                      "FrescoModule",
                      false, // canOverrideExistingModule
                      false, // needsEagerInit
                      false, // hasConstants
                      false, // isCxxModule
                      false // isTurboModule
              ));
      moduleInfos.put(
              "ImageLoader",
              new ReactModuleInfo(
                      "ImageLoader",
                      "ImageLoader",
                      false, // canOverrideExistingModule
                      false, // needsEagerInit
                      false, // hasConstants
                      false, // isCxxModule
                      false // isTurboModule
              ));
      // The provider builds a new map on every call.
      return moduleInfos;
    };
  }

  /**
   * Looks the name up in viewManagersMap and runs its supplier, giving a new manager per call;
   * unknown names return null.
   */
  @Nullable
  @Override
  public ViewManager createViewManager(
          @NonNull ReactApplicationContext reactContext, @NonNull String viewManagerName) {
    ModuleSpec moduleSpec = viewManagersMap.get(viewManagerName);
    if (moduleSpec != null) {
      return (ViewManager) moduleSpec.getProvider().get();
    } else {
      return null;
    }
  }

  /**
   * Copies the map's keys into a new set wrapped read-only, so callers get both names but cannot
   * alter them.
   */
  @NonNull
  @Override
  public Collection<String> getViewManagerNames(@NonNull ReactApplicationContext reactContext) {
    Set<String> viewManagerNames = new HashSet<>();
    for (String viewManagerName : viewManagersMap.keySet()) {
      viewManagerNames.add(viewManagerName);
    }
    return Collections.unmodifiableSet(viewManagerNames);
  }

  /**
   * Returns the map's specs rather than managers, wrapped read-only; construction waits for each
   * spec's provider.
   */
  @NonNull
  @Override
  public List<ModuleSpec> getViewManagers(ReactApplicationContext reactApplicationContext) {
    ArrayList<ModuleSpec> moduleSpecList = new ArrayList<>();
    for (ModuleSpec moduleSpec : viewManagersMap.values()) {
      moduleSpecList.add(moduleSpec);
    }
    return Collections.unmodifiableList(moduleSpecList);
  }

  /**
   * Builds both managers eagerly; this list is kept apart from viewManagersMap, so adding a
   * manager means changing both places.
   */
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> viewManagerList = new ArrayList<>();
    viewManagerList.add(new ReactImageManager());
    viewManagerList.add(new GlideBasedReactTextInlineImageViewManager());
    return viewManagerList;
  }
}
