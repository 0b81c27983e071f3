package com.didi.map.common;

/**
 * Declares only the type; it holds no fields or methods.
 */
public class FileStore {}
