package com.didi.greatwall.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;

/**
 * A component shown as an activity: onCreate registers the listener with the bridge under the
 * component's name and opens the activity with the arguments and that name; onDestroy unregisters.
 */
public abstract class BaseActivityComponent extends AbsComponent {
    /** Intent extra holding the name the activity finds its listener under. */
    public static final String EXTRA_COMPONENT_NAME = "greatwall_component_name";

    protected abstract Class<? extends Activity> getActivityClass();

    protected String getComponentName() {
        return getClass().getSimpleName();
    }

    protected String getName() {
        return getComponentName();
    }

    @Override
    public void onCreate(Context context, Bundle params, ComponentListener listener) {
        String name = getName();
        ActivityComponentBridge.getInstance().addExecuteCallback(name, ComponentAndListener.create(listener, this));
        Intent intent = new Intent(context, getActivityClass());
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra(EXTRA_COMPONENT_NAME, name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        ActivityComponentBridge.getInstance().removeExecuteCallback(getName());
    }
}
