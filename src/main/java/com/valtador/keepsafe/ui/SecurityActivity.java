/*
 * Closes itself in onCreate whenever App reports that the lock has not been passed, so its content
 * is not shown before unlocking.
 */
package com.valtador.keepsafe.ui;

import android.os.Bundle;

import com.valtador.keepsafe.App;

/**
 * 用于需要加密的使用,防止在未验证的情况下显示内容
 */
public class SecurityActivity extends CoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.getInstance().isPassLock()) {
            finish();
        }
    }
}
