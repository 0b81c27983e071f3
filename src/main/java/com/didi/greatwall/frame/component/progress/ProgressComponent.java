/*
 * Registers this component under the alias PROGRESS, supplying ProgressActivity as its activity
 * class and PROGRESS as its name.
 */
package com.didi.greatwall.frame.component.progress;

import android.app.Activity;

import com.didi.greatwall.protocol.BaseActivityComponent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "PROGRESS")
public class ProgressComponent extends BaseActivityComponent {

    @Override
    protected final Class<? extends Activity> getActivityClass() {
        return ProgressActivity.class;
    }

    @Override
    protected final String getName() {
        return "PROGRESS";
    }


}
