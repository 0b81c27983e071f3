/*
 * A component that is itself a container of child components, added one at a time under string
 * ids.
 */
package com.zenvinia.onecar.base;

/**
 * IComponentGroup定义了一组IComponent
 */
public interface IComponentGroup<V extends IView, P extends IPresenter>
        extends IComponent<V, P> {

    void addComponent(String compId, IComponent component);

    /**
     * @return 该组中是否存在控件
     */
    boolean hasComponents();
}
