/*
 * Static helpers that move a component through its lifecycle in paired steps, each ignoring a null
 * component. create and destroy reach any component, while start, resume, pause and stop reach
 * only ThemeComponent instances, so a plain component sees just onCreate and onDestroy. Protocol
 * calls create and startAndResume on the next component, pause on the previous one before that,
 * and stopAndDestroy on the previous one last.
 */
package com.didi.greatwall.frame.component.protocol;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.protocol.ThemeComponent;

/**
 * component声明周期执行器
 */
public class ComponentExecutor {


    public static void create(Component component, Context context, Bundle args, ComponentListener listener) {
        if (component != null) {
            component.onCreate(context, args, listener);
        }
    }

    private static void resume(Component component) {
        if (component != null && component instanceof ThemeComponent) {
            ((ThemeComponent) component).onResume();
        }
    }

    private static void start(Component component) {
        if (component != null && component instanceof ThemeComponent) {
            ((ThemeComponent) component).onStart();
        }
    }

    /**
     * Start runs before resume, mirroring the way an activity becomes visible and then
     * interactive.
     */
    public static void startAndResume(Component currentComponent) {
        start(currentComponent);
        resume(currentComponent);
    }


    public static void pause(Component component) {
        if (component != null && component instanceof ThemeComponent) {
            ((ThemeComponent) component).onPause();
        }
    }

    private static void stop(Component component) {
        if (component != null && component instanceof ThemeComponent) {
            ((ThemeComponent) component).onStop();
        }
    }


    /**
     * Pause runs before stop, the reverse of startAndResume.
     */
    public static void pauseAndStop(Component component) {
        pause(component);
        stop(component);
    }

    public static void stopAndDestroy(Component component) {
        stop(component);
        destroy(component);
    }


    public static void destroy(Component component) {
        if (component != null) {
            component.onDestroy();
        }
    }
}
