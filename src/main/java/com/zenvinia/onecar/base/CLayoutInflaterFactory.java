/*
 * Forwards onCreateView to one swappable LayoutInflaterFactory delegate and returns null when none
 * is set, which leaves view creation to the inflater. removeDelegate clears the delegate only when
 * the caller passes the one currently set, so removing a delegate that was already replaced leaves
 * the newer one in place.
 */
package com.zenvinia.onecar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

public class CLayoutInflaterFactory implements LayoutInflaterFactory {
    private LayoutInflaterFactory delegate;

    @Override
    public View onCreateView(View parent, String name,
                             Context context, AttributeSet attrs) {
        if (delegate != null) {
            return delegate.onCreateView(parent, name, context, attrs);
        }
        return null;
    }

    public final void setDelegate(LayoutInflaterFactory delegate) {
        this.delegate = delegate;
    }

    public final void removeDelegate(LayoutInflaterFactory delegate) {
        if (this.delegate == delegate) {
            this.delegate = null;
        }
    }
}
