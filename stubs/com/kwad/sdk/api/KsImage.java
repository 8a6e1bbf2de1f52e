/* Stand-in for the Kuaishou ad SDK's KsImage (com.kwad.sdk.api): one image of a feed ad. */
package com.kwad.sdk.api;

public interface KsImage {
    int getWidth();

    int getHeight();

    String getImageUrl();
}
