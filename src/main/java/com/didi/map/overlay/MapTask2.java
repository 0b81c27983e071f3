/*
 * Unit of work handed to a RenderScheduler renderer: a type code with optional values, action and
 * duration, plus an optional Lifecycle2 callback told when the task starts, stops and finishes.
 * execute() fires start, runs doRun, then passes the task itself to the renderer and returns
 * doRun's result; subclasses override doRun to change that result.
 */
package com.didi.map.overlay;

public class MapTask2 {
    public static final MapTask2 KIND_START = new MapTask2(1, null);
    /**
     * Of the three shared constants, only KIND_STOP is built with immediate set to true.
     */
    public static final MapTask2 KIND_STOP = new MapTask2(2, null, true);
    public static final MapTask2 KIND_RESET = new MapTask2(104, null);
    private Lifecycle2 callback;
    public int type;
    public double[] values;
    public boolean repeating;
    public boolean immediate;
    public Runnable action;
    public long duration;

    public MapTask2() {
        this.duration = -1L;
        this.repeating = false;
    }

    public MapTask2(int type, double[] values) {
        this(type, values, false);
    }
    public MapTask2(int type, double[] values, boolean nowish) {
        this.duration = -1L;
        this.repeating = false;
        this.type = type;
        this.values = values;
        this.immediate = nowish;
    }

    public MapTask2(Runnable action) {
        this.duration = -1L;
        this.repeating = false;
        // Tasks built from a Runnable always get type 6.
        this.type = 6;
        this.action = action;
    }

    public final void setCallback(Lifecycle2 callback) {
        this.callback = callback;
    }

    protected boolean doRun() {
        return true;
    }

    boolean execute(RenderScheduler.Renderer consumer) {
        boolean finished;
        if(this.callback != null) {
            this.callback.start();
        }

        // doRun runs after the start callback but before render, so the renderer sees whatever
        // doRun changed on this task.
        finished = this.doRun();
        consumer.render(this);
        return finished;
    }

    public void notifyStop() {
        if(this.callback != null) {
            this.callback.stop();
        }

    }

    public final void notifyFinish() {
        if(this.callback != null) {
            this.callback.release();
        }

    }
}
