/*
 * Base presenter that holds the view it drives, given at construction.
 */
package com.didichuxing.diface.core.MVP;

public abstract class BasePresenter<T extends IView> {

    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    protected final T getView() {
        return view;
    }
}
