// Stand-in for the IMA SDK's Ad (com.google.ads.interactivemedia.v3, not served by the registry).
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    AdPodInfo getAdPodInfo();
}
