/*
 * Stand-in for the ad service's AdRequest, which no registry here serves. No ad is ever requested,
 * so the test device ids are accepted and dropped.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Drops the id, unlike the library, which records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
