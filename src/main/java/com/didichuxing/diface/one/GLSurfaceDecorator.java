/*
 * A private constructor means only the nested Builder creates instances.
 */
package com.didichuxing.diface.one;

public class GLSurfaceDecorator {
    private GLSurfaceDecorator() {
    }

    public static class Builder {
        private GLSurfaceDecorator decorator = new GLSurfaceDecorator();
    }
}
