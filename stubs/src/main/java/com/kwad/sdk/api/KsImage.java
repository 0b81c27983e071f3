/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): an image of a native ad. */
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();

    int getWidth();

    int getHeight();

    boolean isValid();
}
