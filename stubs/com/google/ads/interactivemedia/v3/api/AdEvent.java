// Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3, not served by the registry):
// only the members the app calls. The ad stand-in never raises an event.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    enum AdEventType { STARTED, SKIPPED, CLICKED }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
