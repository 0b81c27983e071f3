/*
 * Orders environment tools by group weight. compareTo returns the other tool's weight minus this
 * one's, so with weights 3 and 1 it returns 1 - 3 = -2 and the heavier tool sorts first. Tools
 * that don't override getGroup fall in EnvGroup.OTHERTOOLS.
 */
package com.didi.sdk.envsetbase.toolbase;

public abstract class IEnvTool implements Comparable {

    public EnvGroup getGroup() {
        return EnvGroup.OTHERTOOLS;
    }

    @Override
    public final int compareTo(Object another) {
        IEnvTool temp = (IEnvTool) another;

        int result = temp.getGroup().getGroupWeight() - this.getGroup().getGroupWeight();
        if (result == 0) {
            result = 0;
        }
        return result;
    }
}
