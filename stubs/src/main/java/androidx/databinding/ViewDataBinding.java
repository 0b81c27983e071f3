/*
 * Stand-in for AndroidX data binding's runtime (androidx.databinding:databinding-runtime, not served here):
 * the base of generated bindings, holding the bound root view.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;
    protected final DataBindingComponent mBindingComponent;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public void executePendingBindings() {
    }
}
