/*
 * Singly linked FIFO of PendingPost nodes from head to tail. Every method synchronizes on the
 * queue itself, so the wait in pollWithTimeout releases and retakes the same lock that poll uses.
 */
package com.didi.sdk.dpush.thread;

final class PendingPostQueue {
	private PendingPost head;
	private PendingPost tail;

	final synchronized PendingPost poll() {
		PendingPost pendingPost = head;
		if (head != null) {
			head = head.next;
			if (head == null) {
				// Clearing tail when the last node leaves keeps head and tail both null whenever
				// the queue is empty.
				tail = null;
			}
		}
		return pendingPost;
	}

	// 队列为空时最多等待1秒，与传入的timeout无关
	final synchronized PendingPost pollWithTimeout(int timeout)
			throws InterruptedException {
		if (head == null) {
			wait(1000);
		}
		return poll();
	}
}
