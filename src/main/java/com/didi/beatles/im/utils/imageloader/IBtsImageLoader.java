package com.didi.beatles.im.utils.imageloader;

/**
 * The image loader the message module uses; registered with the app's service registry.
 */
public interface IBtsImageLoader {
}
