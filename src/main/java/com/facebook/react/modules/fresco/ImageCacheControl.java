// Stands in for React Native's ImageCacheControl (no JavaScript engine runs here): the cache policy of one
// image source.
package com.facebook.react.modules.fresco;

public enum ImageCacheControl {
  DEFAULT,
  RELOAD,
  FORCE_CACHE,
  ONLY_IF_CACHED
}
