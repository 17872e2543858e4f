/*
 * Shows encryption or decryption progress from broadcasts. Each broadcast carries type, current
 * and max extras. onReceive formats the matching encrypting or decrypting string with current and
 * max and writes it to the progress dialog if one is set, otherwise to the text view.
 * registerReceiver subscribes it to ACTION_PROCESS, and setProgressDialog can redirect output to a
 * dialog later.
 */
package com.valtador.keepsafe.reciver;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.security.SafeHelper;

/**
 * 接受加解密处理进度数据
 */
public class ProcessReceiver extends BroadcastReceiver {
    TextView textView, title;
    ProgressDialog mProgressDialog;
    ProgressBar progressBar;
    
    /**
     * With this constructor mProgressDialog starts null, so messages go to textView until
     * setProgressDialog supplies a dialog.
     */
    public ProcessReceiver(TextView title, TextView textView, ProgressBar progressBar) {
        this.textView = textView;
        this.progressBar = progressBar;
        this.title = title;
    }

    /**
     * With this constructor textView stays null, so messages rely on the dialog being set.
     */
    public ProcessReceiver(ProgressDialog progressDialog) {
        this.mProgressDialog = progressDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            // Missing extras default to type 0, current 1 and max 1. Any type other than ENCRYPT
            // is shown as decryption.
            int type = intent.getIntExtra(SafeHelper.EXTRA_TYPE, 0);
            int current = intent.getIntExtra(SafeHelper.EXTRA_CURRENT_FILE, 1);
            int max = intent.getIntExtra(SafeHelper.EXTRA_MAX_FILE, 1);
                // type ENCRYPT 表示加密
                if(mProgressDialog != null){
                    // A set dialog takes precedence, and textView is then left unchanged.
                    mProgressDialog.setMessage(type == SafeHelper.ENCRYPT ? context.getString(R.string.file_encrypting, current, max) :
                            context.getString(R.string.file_decrypting, current, max));
                    
                } else {
                    textView.setText(type == SafeHelper.ENCRYPT ? context.getString(R.string.file_encrypting, current, max) :
                            context.getString(R.string.file_decrypting, current, max));
                }
            
        }
    }

    /**
     * 注册广播
     */
    public void registerReceiver(Context context) {
        // Only broadcasts with the ACTION_PROCESS action reach this receiver. The caller must
        // unregister it.
        IntentFilter filter = new IntentFilter(SafeHelper.ACTION_PROCESS);
        context.registerReceiver(this, filter);
    }
    
    public void setProgressDialog(ProgressDialog dialog){
        mProgressDialog = dialog;
    }
    
}
