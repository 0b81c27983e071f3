/*
 * Layout for the end-of-trip page that inflates its own content and hosts child components in a
 * single LinearLayout. It is both the component container holding the injected creator and the
 * IEndPageView the presenter calls to create, place and release components and to reach the bottom
 * container.
 */
package com.zenvinia.onecar.lorretro.component.endpagecard.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IComponentContainer;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.rider.R;

import org.jetbrains.annotations.NotNull;

public class EndPageCardView extends RelativeLayout implements IComponentContainer, IEndPageView {
    /**
     * Null until setComponentCreator runs; createComponent and releaseComponent do nothing while
     * it is null.
     */
    private IComponentCreator componentCreator;
    private View bottomContainer;
    private LinearLayout evaluateCardContainer;
    public EndPageCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.c_end_page_card_lorretro, this);
        evaluateCardContainer = findViewById(R.id.evaluate_card_container);
    }

    @Override
    public void setComponentCreator(@NotNull IComponentCreator creator) {
        this.componentCreator = creator;
    }

    @Override
    public final IComponent createComponent(String id, Bundle bundle) {
        if (componentCreator == null) {
            return null;
        }
        // The creator gets a null second argument. The result is returned only if it has a
        // presenter, an IView and an Android view, so a non-null return is fully built.
        IComponent component = componentCreator.createComponent(id, null, bundle);
        if (component != null && component.getPresenter() != null && component.getView() != null && component.getView().getView() != null) {
            return component;
        }
        return null;
    }

    @Override
    public final void releaseComponent(IComponent component) {
        if (componentCreator == null) {
            return;
        }
        // Releasing hands the component back through the creator's registerComponent.
        componentCreator.registerComponent(component);
    }

    @Override
    public final void addComponentView(IView view, int index, LinearLayout.LayoutParams params) {
        // Tags the Android view with its IView, keyed by the container's id, so the wrapper can be
        // recovered from the view.
        view.getView().setTag(R.id.evaluate_card_container, view);
        // Index -1 appends; any other index inserts before the child currently at that position.
        evaluateCardContainer.addView(view.getView(), index, params);
    }

    @Override
    public void setBottomContainer(View bottomContainer) {
        this.bottomContainer = bottomContainer;
    }

    @Override
    public View getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public View getView() {
        return this;
    }
}
