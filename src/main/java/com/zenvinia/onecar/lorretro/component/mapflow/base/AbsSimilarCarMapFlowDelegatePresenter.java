/*
 * Gives similar-car presenters a no-argument constructor that passes a null context and a null
 * fragment to the base.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base;

public abstract class AbsSimilarCarMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {
    protected AbsSimilarCarMapFlowDelegatePresenter() {
        super(null,null);
    }
}
