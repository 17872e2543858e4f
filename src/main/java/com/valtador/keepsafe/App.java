/*
 * Application subclass that stores itself as a process-wide static instance and initialises
 * database and crypto helpers at startup. It also holds in-memory flags for app mode, pass lock
 * and ad removal, which start null or false in each new process.
 */
package com.valtador.keepsafe;

import android.app.Application;
import android.text.TextUtils;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.security.CryptoHolder;
import com.valtador.keepsafe.util.Constant;

public class App extends Application {

    private static App sInstance;

    private String mAppMode;

    private boolean mPassLock;
    private boolean adsRemove;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so getInstance returns this object while they run; it stays
        // null until onCreate.
        sInstance = this;
        DBHelper.init(this);

        CryptoHolder.init(this);

        DebugLog.setDebug(false);
    }

    public static App getInstance() {
        return sInstance;
    }

    public void setAppMode(String appMode) {
        mAppMode = appMode;
    }

    public String getAppMode() {
        return mAppMode;
    }

    public boolean isFakeAppMode() {
        // Reads the mode through the static instance, not this; TextUtils.equals avoids throwing
        // on a null mode.
        return TextUtils.equals(App.getInstance().getAppMode(),
                Constant.FAKE_KEEP_SAFE);
    }

    public void setPassLock(boolean passLock) {
        mPassLock = passLock;
    }

    public boolean isPassLock() {
        return mPassLock;
    }

    public void setAdsRemove(boolean adsRemove) {
        this.adsRemove = adsRemove;
    }

    public boolean isAdsRemove() {
        return adsRemove;
    }
}
