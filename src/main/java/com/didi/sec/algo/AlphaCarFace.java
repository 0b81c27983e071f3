package com.didi.sec.algo;

/**
 * Car-face detector front of the detection engine, which the tree does not hold: only the stop and
 * resume calls that {@link CallbackWrapper} makes. Detection runs only between restart() and exit();
 * with no engine loaded there are no frames, so both calls only mark the state.
 */
public class AlphaCarFace {

    private volatile boolean running = true;

    /** Stops detection until restart() is called. */
    public void exit() {
        running = false;
    }

    /** Resumes detection after exit(). */
    public void restart() {
        running = true;
    }
}
