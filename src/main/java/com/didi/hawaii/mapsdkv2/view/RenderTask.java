/*
 * Base for runnable render jobs, chainable through nextTask, with a force-remove flag.
 */
package com.didi.hawaii.mapsdkv2.view;

abstract public class RenderTask implements Runnable {
    public boolean needForceRemove = false;
    public RenderTask nextTask;
}
