/*
 * Hooks the start of the JUnit run so the local ring site is serving before any test class runs;
 * RingSite.start returns at once on any later call.
 */
package com.bralerix.phonering;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import ringsite.RingSite;

/**
 * Starts the ring-site stand-in once per test JVM, before the first Robolectric sandbox installs
 * Conscrypt (the server's TLS must be set up before that). Registered as surefire's listener.
 */
public class SiteStarter extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        RingSite.start();
    }
}
