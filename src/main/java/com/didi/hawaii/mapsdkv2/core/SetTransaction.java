package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

/**
 * A {@link SetTransaction} is a chain of {@link Runnable} tasks that is passed to the
 * rendering thread as a whole, so that all tasks of the chain run together in one
 * render task.
 * <br><br>
 * Chained tasks are run in the order they were added:
 * <pre>{@code
 * chain.run() -> chain.run() -> chain.run() -> chain.run()
 * }</pre>
 */
public final class SetTransaction extends RenderTask {

    public final Thread ownerThread;

    @NonNull
    public final GLViewParent parent;
    @Nullable
    public Runnable runnable;

    // These members are only accessed from the owner thread, so no synchronization is used.
    public boolean committed = false;
    @Nullable
    public SetTransaction previous;
    @Nullable
    public SetTransaction next;
    @NonNull
    public SetTransaction tail;

    public SetTransaction(@Nullable Runnable runnable, @NonNull GLViewParent parent) {
        this.tail = this;
        this.runnable = runnable;
        this.parent = parent;
        this.ownerThread = Thread.currentThread();
    }

    /**
     * Appends a {@link Runnable} to the end of this transaction.
     * Must be called on the thread that created the transaction.
     */
    public void chain(Runnable r) {
        if (Thread.currentThread() != ownerThread) {
            throw new IllegalStateException("All setTransaction must be in the same thread");
        }

        // The first chained task fills the head's empty slot. Later tasks become new nodes at the
        // tail.
        if (this.runnable == null) {
            this.runnable = r;
        } else {
            this.tail.next = new SetTransaction(r, parent);
            // previous always points at the head, not at the node before, so toString reaches the
            // head in one step.
            this.tail.next.previous = this;
            this.tail = this.tail.next;
        }
    }

    /**
     * Posts the whole transaction to the rendering thread. Only the first call posts it;
     * later calls return false.
     */
    public boolean commit() {
        if (Thread.currentThread() != ownerThread) {
            throw new IllegalStateException("All setTransaction must be in the same thread");
        }
        // committed is set before posting, so the chain is posted at most once, whatever
        // postToRenderThread returns. Later calls return false.
        if (!committed) {
            committed = true;
            return parent.postToRenderThread(this);
        }
        return false;
    }

    /**
     * Runs this step and then the rest of the chain.
     */
    @Override
    public void run() {
        // A node without a runnable is skipped, but its successors still run.
        if (runnable != null) {
            runnable.run();
        }
        if (next != null) {
            // Each node runs its successor recursively, so stack depth grows with the chain
            // length.
            next.run();
        }
    }

    @Override
    public String toString() {
        // Reading the links from another thread could see them mid-update, so this check matches
        // the one in chain and commit.
        if (Thread.currentThread() != ownerThread) {
            throw new IllegalStateException("All setTransaction must be in the same thread");
        }

        SetTransaction trunk = this;
        while (trunk.previous != null) {
            trunk = trunk.previous;
        }
        StringBuilder builder = new StringBuilder();
        while (trunk.next != null) {
            builder.append(trunk.defaultToString()).append(" -> ");
            trunk = trunk.next;
        }
        builder.append(trunk.defaultToString());
        return builder.toString();
    }

    private String defaultToString() {
        return super.toString();
    }

}
