package com.didi.map.flow.scene;

/**
 * 切换Scene
 * 记得实现 {@link IScene#enter()} and {@link IScene#leave()}
 */
public class SceneSwitcher {

    public static String currentSceneId = "";

    /** Id of the scene that was left by the last switch; empty before the first switch. */
    public static String preSceneId = "";


    /**
     * @param oldScene 将要离开的Scene
     * @param newScene 将要进入的Scene
     * @return newScene
     */
    public static IScene switchScene(IScene oldScene, IScene newScene) {
        // The old scene is always left before the new one enters. A null old scene means first
        // entry, but newScene must not be null.
        if (oldScene != null) {
            oldScene.leave();
            preSceneId = oldScene.getID();
        }
        currentSceneId = newScene.getID();
        newScene.enter();
        return newScene;
    }
}
