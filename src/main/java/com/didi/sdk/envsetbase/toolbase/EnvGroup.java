package com.didi.sdk.envsetbase.toolbase;

/**
 * Groups of the environment setting tools. Tools of a heavier group are listed first.
 */
public enum EnvGroup {
    ENVIRONMENT(100),
    OTHERTOOLS(0);

    private final int groupWeight;

    EnvGroup(int groupWeight) {
        this.groupWeight = groupWeight;
    }

    public int getGroupWeight() {
        return groupWeight;
    }
}
