/*
 * Stand-in for the ad service's full-screen ad (com.google.android.gms.ads), which is not
 * rebuilt: no ad ever loads, so none is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
