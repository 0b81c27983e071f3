package com.didi.beatles.im.utils.imageloader;

/**
 * The message module's image loader backed by Glide, as the service registry creates it.
 */
public class BtsImageLoaderGlideModule implements IBtsImageLoader {
}
