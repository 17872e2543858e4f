/*
 * Receives interstitial ad events from the AdsMogo SDK and mostly just logs them. Closing an ad
 * removes the default interstitial instance held by the shared manager. Every callback that
 * returns a value returns false or null.
 */
package com.valtador.keepsafe.util;

import android.view.View;

import cn.talbetec.android.utils.DebugLog;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

public class SimpleAdListener implements AdsMogoInterstitialListener {

    @Override
    public void onInitFinish() {
        DebugLog.e("插屏初始化完毕");
    }

    @Override
    public void onShowInterstitialScreen(String adsMogoID) {
        DebugLog.e("插屏 onShowInterstitialScreen = " + adsMogoID);
    }

    @Override
    public void onInterstitialClickAd(String appID) {
        DebugLog.e("插屏 onInterstitialClickAd = " + appID);
    }

    @Override
    public void onInterstitialRealClickAd(String appID) {
        DebugLog.e("插屏 onInterstitialRealClickAd = " + appID);
    }

    @Override
    public void onInterstitialCloseAd(boolean isOnInterstitialCloseAd) {
        // The close flag is ignored: the default instance is removed on every close.
        AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
    }

    @Override
    public boolean onInterstitialClickCloseButton() {
        // Returns false on every close-button click.
        return false;
    }

    @Override
    public boolean onInterstitialStaleDated(String adsMogoID) {
        return false;
    }

    @Override
    public View onInterstitialGetView() {
        DebugLog.e("插屏 onInterstitialGetView  ");
        // Returning null supplies no custom view.
        return null;
    }

    @Override
    public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum eventplatformEnum) {
        DebugLog.e("插屏 getCustomEvemtPlatformAdapterClass  ");
        // Returns null for every platform enum, so no custom adapter class is given.
        return null;
    }
}
