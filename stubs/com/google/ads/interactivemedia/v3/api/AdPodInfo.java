// Stand-in for the IMA SDK's AdPodInfo (com.google.ads.interactivemedia.v3, not served by the registry).
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    /** Seconds into the content: 0 for a pre-roll, negative for a post-roll. */
    double getTimeOffset();
}
