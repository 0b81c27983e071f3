/*
 * Keeps at most one pending Runnable in a lazily created shared instance: addrun overwrites any
 * earlier task, clear drops it, and execute runs it once.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureTaskManger {

    public static DepartureTaskManger instance;
    public Runnable task;

    public synchronized static DepartureTaskManger getInstance() {
        if (instance == null) {
            instance = new DepartureTaskManger();
        }
        return instance;
    }

    public void addrun(Runnable runnable) {
        task = runnable;
    }

    public void clear() {
        task = null;
    }


    public void execute() {
        try {
            if (task != null) {
                task.run();
            }

        } finally {
            task = null;
        }
    }
}
