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
     * Enter scene
     */
    void enter2();

    /**
     * Leave this scene
     */
    void leave2();

    /**
     * App to foreground
     */
    void resume();

    /**
     * App to background
     */
    void pause();

    /**
     * Kept only in source, so this marker leaves nothing in the class files at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SCENE_ID {
    }

}
