package com.didi.map.common;

import java.io.InputStream;

/**
 * Declares only the type; it holds no fields or methods.
 */
public class FileStore {
    public InputStream getInputStream(String p0) { return null; }
    public void save(String p0, byte[] p1) { }
}
