/*
 * Scheduling options for a task, built directly or through Builder.
 */
package com.didi.sdk.app.initialize.idle;

public class TaskRequest{
    public boolean runOnMain = false;
    /** True: wait for the idle main thread; false: run at once. */
    public boolean defer = false;

    public TaskRequest() {
    }


    public TaskRequest(Builder builder) {
        this.runOnMain = builder.runOnMain;
    }

    public final boolean isRunOnMain() {
        return runOnMain;
    }

    /**
     * Each setter returns this, so calls chain up to build().
     */
    public final static class Builder {
        public boolean runOnMain = false;

        public Builder() {

        }

        public Builder isRunOnMain(boolean flag){
            this.runOnMain = flag;
            return this;
        }

        public TaskRequest build(){
            return new TaskRequest(this);
        }
    }
}
