/*
 * Settings screen for a fake PIN that also serves as the base of the break-in alert screen;
 * onCreate picks the texts and the check box state by the concrete class. Turning the option on
 * goes through LockActivity to create a fake password. Success comes back either as RESULT_OK in
 * onActivityResult or through the static mIsSuccess flag read in onResume, and both paths check
 * the box and save the preference. Turning the option off needs no lock step.
 */
package com.valtador.keepsafe.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.ui.LockActivity;
import com.valtador.keepsafe.ui.SecurityActivity;
import com.valtador.keepsafe.util.PrefUtils;

public class PseudoPinCodeActivity extends SecurityActivity {
    /**
     * Request code matched in onActivityResult; any other code or result leaves the check box
     * unchanged.
     */
    private static final int REQUEST_FAKE_CODE = 10;

    @Bind(R.id.text1)        TextView mRightText;
    @Bind(R.id.text2)        TextView mWrongText;
    @Bind(R.id.image1)       ImageView mImage1;
    @Bind(R.id.image2)       ImageView mImage2;
    @Bind(R.id.item_text1)   TextView mItemText1;
    @Bind(R.id.item_sub_text1) TextView mItemSubText1;
    @Bind(R.id.item_checkbox1) CheckBox mItemCheckBox1;
    @Bind(R.id.item_text2)     TextView mItemText2;
    /**
     * Static, so it is shared across instances and outlives this activity; onResume consumes it
     * and resets it.
     */
    public static boolean mIsSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_intrusion);

        ActionBar actionBar= getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only the exact class gets the fake PIN texts; any subclass gets the break-in alert texts
        // and preference.
        if (isFakePin()) {
            mItemCheckBox1.setChecked(PrefUtils.isFakePinCodeEnable(this));
            setTitle(getString(R.string.fake_pin_settings));
            mItemText1.setText(R.string.fake_pin);
            mItemSubText1.setText(R.string.create_another_pin_code);
            mItemText2.setText(R.string.set_fake_pin);
        }else {
            mItemCheckBox1.setChecked(PrefUtils.isIntrusionWaringEnable(this));
            setTitle(getString(R.string.break_in_alerts));
            mItemText1.setText(R.string.enable_break_in_alerts);
            mItemSubText1.setText(R.string.take_photo_when_entering_an_invalid_pin);
            mItemText2.setText(R.string.view_intruder_info);
        }
    }

    // Subclasses such as IntrusionActivity reuse this screen with other texts
    private boolean isFakePin() {
        return this.getClass().getSimpleName().equals(PseudoPinCodeActivity.class.getSimpleName());
    }

    @OnClick(R.id.item1)
    void onFirstItemClick() {
        // Unchecking saves at once, but checking waits until a fake password has been created, so
        // the box stays off if the user backs out.
        if (mItemCheckBox1.isChecked()) {
            mItemCheckBox1.setChecked(false);
            PrefUtils.setFakePinCodeEnable(this, false);
        } else {
            Intent intent = new Intent(this, LockActivity.class);
            // getUnLockMode true selects the PIN screen and false selects the pattern screen,
            // matching the current unlock method.
            intent.setAction(PrefUtils.getUnLockMode(this)? LockActivity.ACTION_PIN_CODE : LockActivity.ACTION_PATTERN);
            intent.putExtra(LockActivity.LOCK_ACTION, LockActivity.KEY_CREATE_FAKE_PASS_WORD);
            intent.putExtra(LockActivity.REQUEST_CODE, LockActivity.REQUEST_CODE_SETTING);
            startActivityForResult(intent, REQUEST_FAKE_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.e("aaa == " + REQUEST_FAKE_CODE + " ok = " + Activity.RESULT_OK);
        DebugLog.e("aaa == " + requestCode + " ok = " + resultCode);
        if (requestCode == REQUEST_FAKE_CODE && resultCode == Activity.RESULT_OK) {
            mItemCheckBox1.setChecked(true);
            PrefUtils.setFakePinCodeEnable(this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsSuccess) {
            mItemCheckBox1.setChecked(true);
            PrefUtils.setFakePinCodeEnable(this, true);
            // Cleared so that a later resume does not enable the option again.
            mIsSuccess = false;
        }
    }

    @OnClick(R.id.item2)
    void onSecondItemClick() {
        // Opens the same create-fake-password flow without waiting for a result, so any change
        // reaches the check box only through the mIsSuccess check in onResume.
        Intent intent = new Intent(this, LockActivity.class);
        intent.setAction(PrefUtils.getUnLockMode(this) ? LockActivity.ACTION_PIN_CODE : LockActivity.ACTION_PATTERN);
        intent.putExtra(LockActivity.LOCK_ACTION, LockActivity.KEY_CREATE_FAKE_PASS_WORD);
        intent.putExtra(LockActivity.REQUEST_CODE, LockActivity.REQUEST_CODE_SETTING);
        startActivity(intent);
    }

}
