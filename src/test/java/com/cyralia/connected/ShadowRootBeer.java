package com.cyralia.connected;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's root state, which RootBeer reads from the host here (the host's su
 * binary on PATH makes every run look rooted): the device is not rooted unless a test says so.
 */
@Implements(RootBeer.class)
public class ShadowRootBeer {
    public static boolean rooted;

    @Implementation
    protected boolean isRooted() {
        return rooted;
    }
}
