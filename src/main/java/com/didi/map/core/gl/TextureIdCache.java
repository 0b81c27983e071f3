/*
 * Maps texture names to GL texture ids and deletes them in one batch: flush copies every cached id
 * into a direct native-order int buffer, deletes them through the given GL, then forgets all
 * names. clear forgets names and ids without a GL delete call.
 */
package com.didi.map.core.gl;

import com.didi.map.overlay.ObjectPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Hashtable;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class TextureIdCache {

	private ObjectPool<String> lruNames;
	private Hashtable<String, Integer> textureIds;
	private IntBuffer textureIdBuffer;
	private int capacity = 100;

	public TextureIdCache(int capacity) {
		// the requested capacity is not used; the cache size stays fixed at 100
		lruNames = new ObjectPool<String>(100);
		textureIds = new Hashtable<String, Integer>();

		allocateBuffer();
	}

	private void allocateBuffer() {
		if (textureIdBuffer == null) {
			// Four bytes per int id gives room for 100 ids in a direct buffer that the GL delete
			// call can read.
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(capacity * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			textureIdBuffer = byteBuffer.asIntBuffer();
		}
	}

	private synchronized void deleteTextures(GL10 gl) {
		if (textureIdBuffer == null) {
			return;
		}

		// The position counts the ids flush queued; rewinding hands them to GL from index 0, and
		// clear resets the buffer for the next batch.
		int deletCount = textureIdBuffer.position();
		if (deletCount > 0) {
			textureIdBuffer.rewind();
			gl.glDeleteTextures(deletCount, textureIdBuffer);
			textureIdBuffer.clear();
		}
	}

	public final synchronized void clear() {
		textureIds.clear();
		lruNames.clear();
		if (textureIdBuffer != null) {
			textureIdBuffer.clear();
		}
	}

	public final synchronized void flush(GL10 gl) {

		if (textureIdBuffer != null) {
			for (Map.Entry<String, Integer> entry : textureIds.entrySet()) {
				Integer textureId = entry.getValue();
				textureIdBuffer.put(textureId);
			}
			deleteTextures(gl);
		}

		textureIds.clear();
		lruNames.clear();
	}
}
