package com.didi.unifylogin.base.net;

/** Why the login talks to the server; its number is sent along. */
public enum LoginScene {
    SCENE_UNDEFINED(0),
    SCENE_LOGIN(1),
    SCENE_CODE_LOGIN(1),
    SCENE_PWD_LOGIN(2),
    SCENE_FORGETPWD(3),
    SCENE_RESET_PWD(4),
    SCENE_FACE_LOGIN(5),
    SCENE_THIRD_LOGIN(6),
    SCENE_RETRIEVE(7),
    SCENE_LOGINOUT(8),
    SCENE_ONE_KEY_HALF_SCREEN_LOGIN(9),
    SCENE_MULTI_FACTOR(10),
    SCENE_CHANGE_PHONE_WITH_CODE(11),
    SCENE_DEFAULT(0);

    public final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
