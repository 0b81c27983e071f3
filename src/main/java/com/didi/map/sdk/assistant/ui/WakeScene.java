package com.didi.map.sdk.assistant.ui;

/**
 * Situations in which the navigation wakes the assistant by itself, with the name the server
 * knows each by and what the assistant says and shows in it.
 */
public enum WakeScene {
    CHANGE_ROUTE("change_route", "发现更快的路线，要切换吗？", "可以说“切换”或“不用了”"),
    MODIFY_DEST("modify_dest", "终点有变化，要修改终点吗？", "可以说“修改”或“不用了”"),
    MODIFY_DEST_MULTI("modify_dest_multi", "找到多个终点，要去哪一个？", "可以说“第一个”或“取消”"),
    NAVI_YAW("navi_yaw", "您已偏离路线，要重新规划吗？", "可以说“重新规划”或“不用了”");

    public final String sceneNameForServer;
    private final String wakeSceneContents;
    private final String customListeningContents;

    WakeScene(String sceneNameForServer, String wakeSceneContents, String customListeningContents) {
        this.sceneNameForServer = sceneNameForServer;
        this.wakeSceneContents = wakeSceneContents;
        this.customListeningContents = customListeningContents;
    }

    /** What the assistant says when the scene wakes it. */
    public String getWakeSceneContents() {
        return wakeSceneContents;
    }

    /** The hint shown while the assistant listens in the scene. */
    public String getCustomListeningContents() {
        return customListeningContents;
    }

    public boolean isChangeRouteWakeScene() {
        return this == CHANGE_ROUTE;
    }

    public boolean isModifyDestWakeScene() {
        return this == MODIFY_DEST || this == MODIFY_DEST_MULTI;
    }

    public boolean isNaviYawWakeScene() {
        return this == NAVI_YAW;
    }
}
