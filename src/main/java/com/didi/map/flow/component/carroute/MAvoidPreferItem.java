package com.didi.map.flow.component.carroute;

/**
 * A route preference the passenger marked in the preference dialog (id of
 * {@link com.didi.map.sdk.proto.passenger.PreferEnum} and its title).
 */
public class MAvoidPreferItem {
    public int preferId;
    public String preferTitle;

    public MAvoidPreferItem(int preferId, String preferTitle) {
        this.preferId = preferId;
        this.preferTitle = preferTitle;
    }
}
