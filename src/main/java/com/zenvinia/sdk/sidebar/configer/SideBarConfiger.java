package com.zenvinia.sdk.sidebar.configer;

/**
 * Stands in for the missing side-bar settings keys com.zenvinia.sdk.sidebar.configer.SideBarConfiger:
 * each entry is a preference key with its default value ("1"/"0" for switches, numbers as text),
 * read and written through SharedPrefercencesHelper / SideBarConfigeSpManager.
 */
public enum SideBarConfiger implements Configer {
    /** Version of the stored layout of these settings (old keys are migrated below 1). */
    CONFIG_VERSION("config_version", "0"),
    /** Old key: invite red point already cleared. */
    OLD_invite_red_point("invite_red_point", "0"),
    /** Old key: game red point already cleared. */
    OLD_game_show_redpoint("game_show_redpoint", "0"),
    /** Version of the invite item seen last. */
    inviteItemVersion("invite_item_version", ""),
    /** Invite red point: the item version whose red point was seen. */
    Red_invite_red_point("red_invite_red_point", ""),
    /** Id of the game item. */
    GAME_game_id("game_game_id", ""),
    /** Id of the game item whose red point was seen. */
    GAME_game_id_local("game_game_id_local", ""),
    /** Real-time location protection switch. */
    REALTIME_LOCATION_PROTECT_SETTING("realtime_location_protect_setting", "0"),
    /** Road-condition (traffic) layer switch on the map. */
    RoadConditionSwitch("road_condition_switch", "1");

    private final String key;
    private final String defaultValue;

    SideBarConfiger(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }
}
