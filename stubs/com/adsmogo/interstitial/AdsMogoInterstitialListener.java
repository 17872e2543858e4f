/*
 * Stand-in for the AdsMogo ad SDK's interstitial listener (the SDK is not served).
 */
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {

    void onInitFinish();

    void onShowInterstitialScreen(String adsMogoID);

    void onInterstitialClickAd(String appID);

    void onInterstitialRealClickAd(String appID);

    void onInterstitialCloseAd(boolean isOnInterstitialCloseAd);

    boolean onInterstitialClickCloseButton();

    boolean onInterstitialStaleDated(String adsMogoID);

    View onInterstitialGetView();

    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum eventplatformEnum);
}
