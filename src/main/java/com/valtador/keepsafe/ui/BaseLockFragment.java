/*
 * Base for the lock fragments: onCreate reads the lock action from the arguments and shows the
 * matching first prompt through the host LockActivity. onAttach must run first, because it casts
 * the context to LockActivity, so any other host fails there. Subclasses supply isPinCodeMode to
 * pick PIN or pattern wording, and use the action predicates to branch.
 */
package com.valtador.keepsafe.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.talbetec.android.BaseFragment;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.util.PrefUtils;

public abstract class BaseLockFragment<T> extends BaseFragment implements LockInterface<T> {

    /**
     * One of LockActivity's KEY_* codes; onCreate may switch it to create mode.
     */
    protected int mAction;
    protected LockActivity mLockActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLockActivity = (LockActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields 0, which matches none of the predicates below.
        mAction = getArguments().getInt(LockActivity.LOCK_ACTION);


        if (isCreatePassword()) {
            //first create password
            if (isPinCodeMode()) {
                mLockActivity.setPrompt(mLockActivity.getString(R.string.set_new_pin), false);
            } else {
                mLockActivity.setPrompt(mLockActivity.getString(R.string.set_new_pattern), false);
            }
        } else {
            // A verify or fake-password request with no stored password becomes create-password,
            // so a real password is set first.
            if (TextUtils.isEmpty(PrefUtils.getPinCodePassword(getContext()))) {
                //no password stored yet, create one first
                mAction = LockActivity.KEY_CREATE_PASS_WORD;
                if (isPinCodeMode()) {
                    mLockActivity.setPrompt(mLockActivity.getString(R.string.first_set_pin), false);
                } else {
                    mLockActivity.setPrompt(mLockActivity.getString(R.string.first_set_pattern),
                            false);
                }
            } else if (isCreateFakePassword()) {
                //set new fake password
                if (isPinCodeMode()) {
                    mLockActivity.setPrompt(
                            mLockActivity.getString(R.string.create_new_fake_pin), false);
                } else {
                    mLockActivity.setPrompt(
                            mLockActivity.getString(R.string.create_new_fake_patter), false);
                }
            }
        }
    }

    /**
     * These predicates read mAction after onCreate, so they reflect any switch to create mode.
     */
    protected boolean isCreateFakePassword() {
        return mAction == LockActivity.KEY_CREATE_FAKE_PASS_WORD;
    }


    protected boolean isVerifyePassword() {
        return mAction == LockActivity.KEY_VERIFY_PASS_WORD;
    }

    protected boolean isCreatePassword() {
        return mAction == LockActivity.KEY_CREATE_PASS_WORD;
    }
}
