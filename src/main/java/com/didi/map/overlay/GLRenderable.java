/*
 * Contract for objects drawn through OpenGL ES that can also pause, resume and receive touches.
 */
package com.didi.map.overlay;

import javax.microedition.khronos.opengles.GL10;

public interface GLRenderable {
    public void draw(GL10 gl);
    public void resume();
    public void pause();
    public boolean onTouch(float x, float y);
}
