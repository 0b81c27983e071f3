/*
 * Task that executes its children in list order against the same renderer, ignores their results
 * and always reports itself finished, without calling its own callback or doRun.
 */
package com.didi.map.overlay;

import java.util.ArrayList;

public class TaskGroup extends MapTask2 {
    private ArrayList<MapTask2> children;

    public TaskGroup(ArrayList<MapTask2> children) {
        this.children = children;
    }

    @Override
    final boolean execute(RenderScheduler.Renderer consumer) {
        if (this.children.isEmpty()) {
            return true;
        } else {
            for (MapTask2 child : this.children) {
                child.execute(consumer);
            }

            return true;
        }
    }
}
