package com.zenvinia.sdk.sidebar.setup.feedback;

/**
 * Declares no fields or methods.
 */
public class ImageFilePath {
}
