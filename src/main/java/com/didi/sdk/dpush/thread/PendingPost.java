/*
 * Holds one pushed payload, optional extra bytes and the listener that should receive them, and
 * links to the next post through next inside a PendingPostQueue. recycle clears every field and
 * keeps at most 100 cleared posts in a shared pool.
 */
package com.didi.sdk.dpush.thread;

import com.didi.sdk.dpush.AbsPushRcvDataListener;

import java.util.ArrayList;
import java.util.List;

final class PendingPost {
	private final static List<PendingPost> pool = new ArrayList<PendingPost>();

	byte[] payload;
	byte[] extraBytes;
	AbsPushRcvDataListener listener;
	PendingPost next;

	static void recycle(PendingPost pendingPost) {
		pendingPost.payload = null;
		pendingPost.listener = null;
		pendingPost.next = null;
		pendingPost.extraBytes = null;
		synchronized (pool) {
			if (pool.size() < 100) {
				pool.add(pendingPost);
			}
		}
	}
}
