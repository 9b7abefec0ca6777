/*
 * Stand-in for the ad service's VideoOptions; with no ad video, the choice is dropped.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        /**
         * Ignores the flag, unlike the library.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
