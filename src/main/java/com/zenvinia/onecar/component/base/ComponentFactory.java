/*
 * Creates components by type name. register stores type-to-class pairs in a private ComponentPool.
 * create looks the class up, builds it through its no-argument constructor and, for IComponentEx,
 * injects a Bundle built from BusinessRegistry lookups on parentSid. It returns null for an empty
 * parentSid or type, an unregistered type, or an instantiation failure.
 */
package com.zenvinia.onecar.component.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvinia.onecar.base.BusinessRegistry;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IComponentEx;

/**
 * 组件工厂
 *
 */
public class ComponentFactory {
    private static final String tag = ComponentFactory.class.getCanonicalName();
    /**
     * The factory is a singleton, so this single pool serves the whole process.
     */
    private ComponentPool pool = new ComponentPool();

    private ComponentFactory() {
    }

    public final void register(String type, Class clrClass) {
        pool.register(type, clrClass);
    }

    public final <T extends IComponent> T create(String parentSid, String type) {
        return createComponent(parentSid, type);
    }

    private <T extends IComponent> T createComponent(String parentSid, String type) {
        // Both ids are required, so an empty parentSid fails here even when the type is
        // registered.
        if (TextUtils.isEmpty(parentSid) || TextUtils.isEmpty(type)) {
            return null;
        }

        final Class clrClass = pool.findClass(type);
        if (clrClass != null) {
            try {
                // The cast erases to IComponent, so a registered class not implementing IComponent
                // lands in the ClassCastException branch. A mismatched T fails at the caller's
                // assignment instead.
                final IComponent c = (IComponent) clrClass.newInstance();
                if (c instanceof IComponentEx) {
                    ((IComponentEx) c).restoreState(buildArguments(parentSid, type));    // 注入必需的参数
                }
                // Abstract classes, or classes without an accessible no-argument constructor, end
                // up in the catch branch and return null.
                return (T) c;
            } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                return null;
            }
        }

        return null;
    }

    public final Bundle buildArguments(String parentSid, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_SID", parentSid);
        // BUNDLE_KEY_SID holds parentSid itself, while BUNDLE_KEY_PARENT_SID holds
        // BusinessRegistry's alias for it.
        bundle.putString("BUNDLE_KEY_PARENT_SID", BusinessRegistry.getAlias(parentSid));
        bundle.putInt("BUNDLE_KEY_BID", BusinessRegistry.getId(parentSid));
        bundle.putString("BUNDLE_KEY_ACCKEY", BusinessRegistry.getSecret(parentSid));
        bundle.putString("BUNDLE_KEY_TYPE", type);
        return bundle;
    }

    public static ComponentFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    private static final class Holder {
        private static final ComponentFactory INSTANCE = new ComponentFactory();
    }
}
