/*
 * Registers the SVG view managers and two native modules with React Native. View managers are
 * described in one lazily built name-to-ModuleSpec map, which createViewManager, getViewManagers
 * and getViewManagerNames all read, so the three always agree. Each ModuleSpec wraps a Provider
 * that builds a new manager only when asked, which lets the host list names without creating every
 * manager. Native modules are created by name in getModule, and their metadata comes from a
 * reflectively loaded provider or from SvgModuleInfoProvider.
 */
package com.horcrux.svg;

import androidx.annotation.Nullable;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Provider;

/**
 * Implementing ViewManagerOnDemandReactPackage lets the host ask for names first and build a
 * single manager only when a view of that type is needed.
 */
public class SvgPackage extends BaseReactPackage implements ViewManagerOnDemandReactPackage {
    /**
     * This package contributes no JavaScript modules, so the list is always empty.
     */
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    /**
     * Null until the first call to getViewManagersMap, and then it holds the cached map for the
     * rest of this package's life.
     */
    private @Nullable Map<String, ModuleSpec> mViewManagers;

    /**
     * reactContext is not used while building the map, so which caller builds it first does not
     * change the result.
     */
    private Map<String, ModuleSpec> getViewManagersMap(ReactApplicationContext reactContext) {
        // The map is built only on the first call, and later calls return the same map and the
        // same providers.
        if (mViewManagers == null) {
            Map<String, ModuleSpec> viewManagersMap = MapBuilder.newHashMap();

            // Each key is the view name the JavaScript side requests. The Provider wraps the
            // constructor, so no manager exists until createViewManager, or another caller of the
            // provider, invokes get.
            viewManagersMap.put(
                    "RNSVGGroup",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGGroupManager>() {
                                @Override
                                public RNSVGGroupManager get() {
                                    // Each get call returns a new manager, so any reuse of
                                    // instances is up to the caller.
                                    return new RNSVGGroupManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGPath",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGPathManager>() {
                                @Override
                                public RNSVGPathManager get() {
                                    return new RNSVGPathManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGCircle",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGCircleManager>() {
                                @Override
                                public RNSVGCircleManager get() {
                                    return new RNSVGCircleManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGEllipse",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGEllipseManager>() {
                                @Override
                                public RNSVGEllipseManager get() {
                                    return new RNSVGEllipseManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGLine",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGLineManager>() {
                                @Override
                                public RNSVGLineManager get() {
                                    return new RNSVGLineManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGRect",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGRectManager>() {
                                @Override
                                public RNSVGRectManager get() {
                                    return new RNSVGRectManager();
                                }
                            }));

            // The text-related keys follow the same pattern, each mapping to exactly one manager
            // class of the same base name.
            viewManagersMap.put(
                    "RNSVGText",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGTextManager>() {
                                @Override
                                public RNSVGTextManager get() {
                                    return new RNSVGTextManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGTSpan",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGTSpanManager>() {
                                @Override
                                public RNSVGTSpanManager get() {
                                    return new RNSVGTSpanManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGTextPath",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGTextPathManager>() {
                                @Override
                                public RNSVGTextPathManager get() {
                                    return new RNSVGTextPathManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGImage",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGImageManager>() {
                                @Override
                                public RNSVGImageManager get() {
                                    return new RNSVGImageManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGClipPath",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGClipPathManager>() {
                                @Override
                                public RNSVGClipPathManager get() {
                                    return new RNSVGClipPathManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGDefs",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGDefsManager>() {
                                @Override
                                public RNSVGDefsManager get() {
                                    return new RNSVGDefsManager();
                                }
                            }));

            // A key missing from this map makes createViewManager return null for that name and
            // leaves it out of getViewManagerNames.
            viewManagersMap.put(
                    "RNSVGUse",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGUseManager>() {
                                @Override
                                public RNSVGUseManager get() {
                                    return new RNSVGUseManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGSymbol",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGSymbolManager>() {
                                @Override
                                public RNSVGSymbolManager get() {
                                    return new RNSVGSymbolManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGLinearGradient",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGLinearGradientManager>() {
                                @Override
                                public RNSVGLinearGradientManager get() {
                                    return new RNSVGLinearGradientManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGRadialGradient",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGRadialGradientManager>() {
                                @Override
                                public RNSVGRadialGradientManager get() {
                                    return new RNSVGRadialGradientManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGPattern",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGPatternManager>() {
                                @Override
                                public RNSVGPatternManager get() {
                                    return new RNSVGPatternManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGMask",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGMaskManager>() {
                                @Override
                                public RNSVGMaskManager get() {
                                    return new RNSVGMaskManager();
                                }
                            }));

            // "RNSVGFilter" and the RNSVGFe* entries after it use the same key-to-manager pattern
            // as the shapes above.
            viewManagersMap.put(
                    "RNSVGFilter",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFilterManager>() {
                                @Override
                                public RNSVGFilterManager get() {
                                    return new RNSVGFilterManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGFeBlend",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFeBlendManager>() {
                                @Override
                                public RNSVGFeBlendManager get() {
                                    return new RNSVGFeBlendManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGFeColorMatrix",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFeColorMatrixManager>() {
                                @Override
                                public RNSVGFeColorMatrixManager get() {
                                    return new RNSVGFeColorMatrixManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGFeComposite",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFeCompositeManager>() {
                                @Override
                                public RNSVGFeCompositeManager get() {
                                    return new RNSVGFeCompositeManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGFeFlood",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFeFloodManager>() {
                                @Override
                                public RNSVGFeFloodManager get() {
                                    return new RNSVGFeFloodManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGFeGaussianBlur",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFeGaussianBlurManager>() {
                                @Override
                                public RNSVGFeGaussianBlurManager get() {
                                    return new RNSVGFeGaussianBlurManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGFeMerge",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFeMergeManager>() {
                                @Override
                                public RNSVGFeMergeManager get() {
                                    return new RNSVGFeMergeManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGFeOffset",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGFeOffsetManager>() {
                                @Override
                                public RNSVGFeOffsetManager get() {
                                    return new RNSVGFeOffsetManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGForeignObject",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGForeignObjectManager>() {
                                @Override
                                public RNSVGForeignObjectManager get() {
                                    return new RNSVGForeignObjectManager();
                                }
                            }));

            viewManagersMap.put(
                    "RNSVGMarker",
                    ModuleSpec.viewManagerSpec(
                            new Provider<RNSVGMarkerManager>() {
                                @Override
                                public RNSVGMarkerManager get() {
                                    return new RNSVGMarkerManager();
                                }
                            }));

            // In this entry the manager class name does not match the key, since
            // "RNSVGSvgViewAndroid" maps to SvgViewAndroidManager, so lookups must use the key and
            // not the class name.
            viewManagersMap.put(
                    "RNSVGSvgViewAndroid",
                    ModuleSpec.viewManagerSpec(
                            new Provider<SvgViewAndroidManager>() {
                                @Override
                                public SvgViewAndroidManager get() {
                                    return new SvgViewAndroidManager();
                                }
                            }));

            // The field is assigned only after every entry has been added, so any later read sees
            // the complete map.
            mViewManagers = viewManagersMap;
        }
        return mViewManagers;
    }

    /**
     * Returns null for a name not in the map, which tells the host this package has no manager of
     * that name.
     */
    @Override
    public @Nullable ViewManager createViewManager(
            ReactApplicationContext reactContext, String viewManagerName) {
        ModuleSpec moduleSpec = getViewManagersMap(reactContext).get(viewManagerName);
        if (moduleSpec == null) {
            return null;
        }
        // The provider is typed for native modules in general, so its result is cast. Each call
        // produces a new manager through that provider.
        return (ViewManager) moduleSpec.getProvider().get();
    }

    /**
     * Only these two names build modules. Both take the context in their constructors, so a new
     * module is created on each call.
     */
    @Override
    public NativeModule getModule(String name, @Nonnull ReactApplicationContext reactContext) {
        switch (name) {
            // The module name differs from the class it creates, since "RNSVGRenderableModule"
            // builds an RNSVGRenderableManager.
            case "RNSVGRenderableModule":
                return new RNSVGRenderableManager(reactContext);
            case "RNSVGSvgViewModule":
                return new SvgViewModule(reactContext);
            default:
                // Any other name yields null, which tells the host this package does not supply
                // that module.
                return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        try {
            // Tries, by reflection, a provider class named after this package with the
            // $$ReactModuleInfoProvider suffix, before falling back.
            Class<?> reactModuleInfoProviderClass =
                    Class.forName("com.horcrux.svg.SvgPackage$$ReactModuleInfoProvider");
            return (ReactModuleInfoProvider) reactModuleInfoProviderClass.newInstance();
        } catch (ClassNotFoundException e) {
            // When that class is absent, SvgModuleInfoProvider builds the same kind of metadata
            // from the @ReactModule annotations.
            return new SvgModuleInfoProvider();
        } catch (InstantiationException | IllegalAccessException e) {
            // A class that exists but cannot be instantiated is treated as fatal, with no
            // fallback.
            throw new RuntimeException(
                    "No ReactModuleInfoProvider for MyPackage$$ReactModuleInfoProvider", e);
        }
    }

    @Override
    public List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
        // The values are copied into a new list, so callers cannot change the cached map through
        // it. Their order follows HashMap iteration, not the order the entries were added.
        return new ArrayList<>(getViewManagersMap(reactContext).values());
    }

    @Override
    public List<String> getViewManagerNames(ReactApplicationContext reactContext) {
        // The list is built from the same map, so it holds exactly the names createViewManager
        // accepts.
        return new ArrayList<>(getViewManagersMap(reactContext).keySet());
    }

}
