package com.valtador.keepsafe.ui;

import android.os.Build;
import android.os.Bundle;

import cn.talbetec.android.BaseActivity;

import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.valtador.keepsafe.App;
import com.valtador.keepsafe.util.ActivityManager;
import com.valtador.keepsafe.util.SimpleAdListener;

/**
 * The app's screens. Each one is listed with ActivityManager while it lives, so that the lock
 * screen can close them all.
 */
public class CoolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstence().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstence().removeActivity(this);
        super.onDestroy();
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Shows an interstitial at most once until the next unlock, which turns ads on again.
     */
    public void showInterstitial() {
        if (App.getInstance().isAdsRemove()) {
            return;
        }
        App.getInstance().setAdsRemove(true);
        AdsMogoInterstitialManager.shareInstance().showInterstitial(this, new SimpleAdListener());
    }
}
