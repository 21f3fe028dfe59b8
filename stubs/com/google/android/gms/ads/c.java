package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ads SDK's ad request under its shrunk name, built by c.a_2; it only holds the
 * test devices it was given.
 */
public class c {

    private final List<String> testDevices;

    c(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class a_2 {

        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device. */
        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public c a() {
            return new c(testDevices);
        }
    }
}
