package com.zenvinia.sdk.app;

/**
 * Stands in for the missing page marker com.zenvinia.sdk.app.TheOneTravelPath: implemented by
 * pages that belong to the app's own (frame) page path, such as the settings pages.
 */
public interface TheOneTravelPath {
}
