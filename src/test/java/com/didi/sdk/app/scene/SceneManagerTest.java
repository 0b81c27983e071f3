package com.didi.sdk.app.scene;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Page scene tracking job: scenes stack up, leaving one drops it and those above it, and listeners hear each change once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneManagerTest {

    @Test
    public void scenesStackAndUnwind() {
        List<String> heard = new ArrayList<>();
        SceneManager.ISceneChangeListener listener = scene -> heard.add(scene == null ? "none" : scene.getScene());
        SceneManager.registerSceneChangeListener(listener);
        SceneManager.clear();
        Scene home = new Scene("ride", "home");
        Scene confirm = new Scene("ride", "confirm");
        Scene pay = new Scene("ride", "pay");

        SceneManager.enterScene(home);
        SceneManager.enterScene(home);
        SceneManager.enterScene(confirm);
        SceneManager.enterScene(pay);
        SceneManager.exitScene(new Scene("ride", "confirm"));

        assertEquals(home, SceneManager.getSceneCurrent());
        assertEquals(List.of("home", "confirm", "pay", "home"), heard);
        SceneManager.unRegisterSceneListener(listener);
    }
}
