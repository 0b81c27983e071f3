package com.didi.map.flow.scene;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scene like page,
 * it will be enter/leave by {@link SceneSwitcher}
 * <p>
 * With cycle of enter/leave, there are other self define cycle for child class
 */
public interface IScene {

    /**
     * Scene id, kept by {@link SceneSwitcher#currentSceneId}; scenes without an own id go by their class name
     */
    default String getID() {
        return getClass().getSimpleName();
    }

    /**
     * Enter scene
     */
    void enter();

    /**
     * Leave this scene
     */
    void leave();

    /**
     * App to foreground
     */
    void onResume();

    /**
     * App to background
     */
    void onPause();

    /**
     * Kept only in source, so this marker leaves nothing in the class files at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SCENE_ID {
    }

}
