package com.zenvinia.onecar.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IComponentContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing onecar component stub: a placeholder view in a page layout that
 * creates a component by name (through the page's component creator) when asked, and holds its
 * view in its place.
 */
public class ComponentStub extends FrameLayout implements IComponentContainer {
    private IComponentContainer.IComponentCreator componentCreator;
    private final Map<String, IComponent> components = new HashMap<>();

    public ComponentStub(Context context) {
        super(context);
    }

    public ComponentStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IComponentContainer.IComponentCreator getComponentCreator() {
        return componentCreator;
    }

    @Override
    public void setComponentCreator(IComponentContainer.IComponentCreator creator) {
        this.componentCreator = creator;
    }

    /** Creates the named component (once) and shows its view here; null if it cannot be made. */
    public IComponent inflate(String name) {
        if (name == null) {
            return null;
        }
        IComponent existing = components.get(name);
        if (existing != null) {
            return existing;
        }
        if (componentCreator == null) {
            return null;
        }
        IComponent component = componentCreator.createComponent(name, this, null);
        if (component == null) {
            return null;
        }
        View view = component.getView() != null ? component.getView().getView() : null;
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // createComponent already registered it with the page; the creator's registerComponent
        // detaches a component (its view and presenter), as EndPageCardView's release uses it.
        components.put(name, component);
        return component;
    }

    public void loadComponent(String name) {
        inflate(name);
    }

    public IComponent getComponent(String name) {
        return name == null ? null : components.get(name);
    }

    /** Takes every component's view out and forgets the components. */
    public void clear() {
        removeAllViews();
        components.clear();
    }
}
