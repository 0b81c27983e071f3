/*
 * Builds the metadata map React Native uses to discover this package's two native modules, reading
 * each class's @ReactModule annotation for its name and flags. SvgPackage uses this class when its
 * reflective lookup finds no other provider.
 */
package com.horcrux.svg;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

class SvgModuleInfoProvider implements ReactModuleInfoProvider {
    public SvgModuleInfoProvider() {
    }

    @Override
    public final Map<String, ReactModuleInfo> getReactModuleInfos() {
        HashMap<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
        Class<?>[] moduleList = new Class<?>[]{SvgViewModule.class, RNSVGRenderableManager.class};

        // The bound 2 equals moduleList's length, so adding a class to the array also means
        // raising this bound.
        for (int i = 0; i < 2; i++) {
            Class<?> moduleClass = moduleList[i];
            ReactModule reactModule = moduleClass.getAnnotation(ReactModule.class);
            // Entries are keyed by the annotation name. A class without @ReactModule makes
            // getAnnotation return null, and this line then throws NullPointerException.
            reactModuleInfoMap.put(reactModule.name(), new ReactModuleInfo(reactModule.name(), moduleClass.getName(), reactModule.canOverrideExistingModule(), reactModule.needsEagerInit(), reactModule.isCxxModule(), true));
        }

        return reactModuleInfoMap;
    }
}
