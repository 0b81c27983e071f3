/*
 * Registers each component with ActivityComponentBridge under its own identity string on create,
 * paired with its listener, and removes that entry again on destroy. Subclasses that override
 * onCreate or onDestroy must call super so the entry is added and removed.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;
import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.ComponentListener;

public abstract class GreatWallBaseComponent extends AbsComponent {

    @Override
    public void onCreate(Context context, Bundle arguments, ComponentListener componentListener) {
        ActivityComponentBridge.getInstance().addExecuteCallback(
                getComponentName(), ComponentAndListener.create(componentListener, this)
        );
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        ActivityComponentBridge.getInstance().removeExecuteCallback(getComponentName());
    }

    /**
     * Delegates to the superclass toString, which subclasses cannot override because of the final
     * below, so the key used in onCreate matches the one used in onDestroy.
     */
    protected final String getComponentName() {
        return toString();
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
