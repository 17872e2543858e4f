/*
 * Stand-in for the AdsMogo ad SDK's interstitial manager (an ad service, not rebuilt here). It
 * shows no ad: it tells the listener it is ready and that the interstitial closed.
 */
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitialManager {
    private static final AdsMogoInterstitialManager sInstance = new AdsMogoInterstitialManager();

    public static AdsMogoInterstitialManager shareInstance() {
        return sInstance;
    }

    public void showInterstitial(Activity activity, AdsMogoInterstitialListener listener) {
        listener.onInitFinish();
        listener.onInterstitialCloseAd(false);
    }

    /** No interstitial is kept, so there is nothing to remove. */
    public void removeDefaultInterstitialInstance() {
    }
}
