/*
 * Stand-in for the ad service's VideoController: with no ad video playing, the lifecycle callbacks
 * are never called.
 */
package com.google.android.gms.ads;

public class VideoController {

    /**
     * Drops the callbacks; the library keeps them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
