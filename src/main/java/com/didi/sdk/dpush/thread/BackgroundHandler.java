/*
 * Drains its own queue in a loop on the calling thread. It gives each post's payload to the post's
 * listener and recycles the post, and it exits once the queue stays empty through a one-second
 * wait.
 */
package com.didi.sdk.dpush.thread;

import com.didi.sdk.dpush.AbsPushRcvDataListener;

public final class BackgroundHandler implements Runnable {

	private final PendingPostQueue queue = new PendingPostQueue();
	/**
	 * Cleared on every way out of run, including the finally block.
	 */
	private volatile boolean running;

	public final void run() {
		// An InterruptedException from the wait in pollWithTimeout ends the loop through the outer
		// catch.
		try {
			while (true) {
				// 1秒时间等待
				PendingPost pendingPost = queue.pollWithTimeout(1000);
				if (pendingPost == null) {
					synchronized (this) {
						// Check again, this time in synchronized
						pendingPost = queue.poll();
						if (pendingPost == null) {
							running = false;
							return;
						}
					}
				}

				AbsPushRcvDataListener listerner = pendingPost.listener;
				if (listerner == null) {
					return;
				}

				// A RuntimeException from a listener is printed and swallowed, so the loop keeps
				// running and the post is still recycled.
				try {
					listerner.onDataReceived(pendingPost.payload);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				PendingPost.recycle(pendingPost);
			}
		} catch (Exception e) {
			running = false;
		} finally {
			running = false;
		}
	}
}
