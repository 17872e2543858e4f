package com.valtador.keepsafe.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.ui.LockActivity;

public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.e("off");
        // There is no action check, so the filter used at registration decides what opens the lock
        // screen.
        // The context may be no activity, so the lock screen is started as a new task.
        context.startActivity(new Intent(context, LockActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
