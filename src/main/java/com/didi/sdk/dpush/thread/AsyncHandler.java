/*
 * Runs a single pass: it takes at most one post off its own queue, gives the payload to that
 * post's listener, then returns the post to the pool.
 */
package com.didi.sdk.dpush.thread;

import com.didi.sdk.dpush.AbsPushRcvDataListener;

public final class AsyncHandler implements Runnable {

	private final PendingPostQueue queue = new PendingPostQueue();

	public final void run() {
		PendingPost pendingPost = queue.poll();
		if (pendingPost == null) {
			return;
		}
		
		AbsPushRcvDataListener listerner = pendingPost.listener;
		if (listerner == null) {
			return;
		}
		
		listerner.onDataReceived(pendingPost.payload);
		PendingPost.recycle(pendingPost);
	}
}
