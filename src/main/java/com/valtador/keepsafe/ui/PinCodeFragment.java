/*
 * Lock screen fragment with an on-screen number keypad that collects a PIN of
 * LockActivity.PASSWORD_LENGTH digits into mPasswordBuilder. initKeyboard labels and tags the
 * keys, shuffling the digits when set to on the verify screen, and wires the delete key. Each
 * press in onClick appends the key's tag and, once the PIN is full, passes it to newPassword or
 * verifyPassword according to the action. Enrollment needs two equal entries joined by mVerifyPwd,
 * verification accepts the real PIN or, when enabled, the fake one, and getLockAction later reads
 * the same builder to choose the real or fake area.
 */
package com.valtador.keepsafe.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.MD5Utils;
import com.valtador.keepsafe.util.PrefUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PinCodeFragment extends BaseLockFragment<String> implements View.OnClickListener {

    //数字键盘
    private Integer[] keyboardNumber = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

    //输入的密码内容
    private StringBuilder mPasswordBuilder;

    @Bind(R.id.pin_code_layout)
    LinearLayout mKeyboardLayout;

    /**
     * 首次输入、等待再次确认的密码
     */
    private String mVerifyPwd;

    public static PinCodeFragment newInstance(int action) {
        Bundle args = new Bundle();
        args.putInt(LockActivity.LOCK_ACTION, action);
        PinCodeFragment fragment = new PinCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pin_code;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initKeyboard();
    }

    /**
     * 初始化键盘,如果启用了随机键位则会随机生成键盘数字
     */
    private void initKeyboard() {
        // Arrays.asList wraps keyboardNumber itself, so the shuffle reorders that array; it
        // happens only on the verify screen with the random keyboard setting on.
        final List<Integer> numbers = Arrays.asList(keyboardNumber);
        if (PrefUtils.isRandomKeyboard(getContext()) && isVerifyePassword()){
            Collections.shuffle(numbers);
        }
        mPasswordBuilder = new StringBuilder();
        // Every child of mKeyboardLayout except the last is treated as a row of digit keys. The
        // index row.getChildCount() * i + j assumes rows of equal width; for example, three rows
        // of three keys take numbers[0] to numbers[8], leaving numbers[9] for the separate key
        // below.
        for (int i = 0; i < mKeyboardLayout.getChildCount() - 1; i++) {
            ViewGroup row = (ViewGroup) mKeyboardLayout.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View key = row.getChildAt(j);
                key.setOnClickListener(this);
                TextView numberText = (TextView) key;
                Integer number = numbers.get(row.getChildCount() * i + j);
                numberText.setText(number.toString());
                // The tag, not the label, is what onClick appends to the PIN.
                key.setTag(number);
            }
        }

        // This key is looked up in the activity and gets the last entry of the list, which is 0
        // unless shuffled. Its tag is a String while grid keys hold Integers, and append gives the
        // same digit for both.
        TextView zero = (TextView) getActivity().findViewById(R.id.number);
        zero.setOnClickListener(this);
        String number = numbers.get(numbers.size() -1).toString();
        zero.setTag(number);
        zero.setText(number);

        getActivity().findViewById(R.id.del_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty PIN the index is -1: the activity is still told, but the builder
                // is left alone.
                int index = mPasswordBuilder.length() - 1;
                mLockActivity.deletePassWordSign(index);
                if (index != -1) {
                    mPasswordBuilder.deleteCharAt(index);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        mLockActivity.hidePrompt();
        // Presses after the PIN is full are ignored until it is cleared.
        if (mPasswordBuilder.length() == LockActivity.PASSWORD_LENGTH) {
            return;
        }
        //重置密码标记
        if (mLockActivity.getPassWordSignLength() == LockActivity.PASSWORD_LENGTH) {
            mLockActivity.cleanNReset();
        }
        mLockActivity.addPassWordSign();
        mPasswordBuilder.append(v.getTag());
        // Only reaching the full length triggers a check; shorter entries wait for more presses.
        if (mPasswordBuilder.length() == LockActivity.PASSWORD_LENGTH) {
            switch (mAction) {
                case LockActivity.KEY_CREATE_FAKE_PASS_WORD:
                case LockActivity.KEY_CREATE_PASS_WORD:
                    newPassword(mPasswordBuilder.toString());
                    break;
                case LockActivity.KEY_VERIFY_PASS_WORD:
                    verifyPassword(mPasswordBuilder.toString());
                    break;
            }
        }
    }

    @Override
    public void newPassword(String password) {
        //首先判断新密码是否与另一个密码(真实/虚假)相同
        if (isCreateFakePassword()) {
            if (TextUtils.equals(PrefUtils.getPinCodePassword(getContext()), MD5Utils.toMd5(password))) {
                mLockActivity.onError(this, mLockActivity.getString(R.string.fake_pin_diff_real));
                return;
            }
        } else {
            if (TextUtils.equals(PrefUtils.getFakePinCodePassWord(getContext()), MD5Utils.toMd5(password))) {
                mLockActivity.onError(this, mLockActivity.getString(R.string.real_pin_diff_fake));
                return;
            }
        }

        if (TextUtils.isEmpty(mVerifyPwd)) {
            //如果是首次创建密码,提示用户再次输入验证
            mVerifyPwd = password;
            mLockActivity.onVerify(this, mLockActivity.getString(R.string.re_enter_pin));
        } else {
            //如果第二次输入的密码和第一次相同,保存这密码
            if (mVerifyPwd.equals(password)) {
                mLockActivity.onSuccess(this);
                if (isCreateFakePassword()) {
                    PrefUtils.setFakePinCodePassWord(getContext(), mVerifyPwd);
                } else {
                    PrefUtils.setPinCodePassword(getContext(), mVerifyPwd);
                }
            } else {
                mVerifyPwd = null;
                mLockActivity.onError(this, mLockActivity.getString(R.string.wrong_pin_retype));
            }
        }
    }

    @Override
    public void verifyPassword(String password) {
        //判断输入的密码是否正确,错误则记录入侵者
        String passWord = PrefUtils.getPinCodePassword(getContext());
        // Success if the hash matches the real PIN, or matches the fake PIN while fake codes are
        // enabled.
        if (TextUtils.equals(MD5Utils.toMd5(password), passWord) || (PrefUtils.isFakePinCodeEnable(getContext())
                && TextUtils.equals(PrefUtils.getFakePinCodePassWord(getContext()), MD5Utils.toMd5(password)))) {
            mLockActivity.onSuccess(this);
            return;
        }
        // A failed attempt passes the entered digits to addIntruder before the error is shown.
        mLockActivity.addIntruder(password);
        mLockActivity.onError(this, mLockActivity.getString(R.string.wrong_pin_retype));
    }

    @Override
    public boolean isPinCodeMode() {
        return true;
    }

    /**
     * Uses the digits still in mPasswordBuilder, so it must run before cleanPassword empties it;
     * returns FAKE_KEEP_SAFE only for an enabled fake PIN, and KEEP_SAFE otherwise.
     */
    @Override
    public String getLockAction() {
        //开启了虚假密码并且使用虚假密码登录的情况下,返回虚假密码Action
        return (PrefUtils.isFakePinCodeEnable(getContext()) && TextUtils.equals(PrefUtils.getFakePinCodePassWord(getContext()), MD5Utils.toMd5(mPasswordBuilder.toString()))) ? Constant.FAKE_KEEP_SAFE : Constant.KEEP_SAFE;
    }

    /**
     * onClick keeps the builder at most PASSWORD_LENGTH long, and delete clamps its end to the
     * current length, so this empties it.
     */
    @Override
    public void cleanPassword() {
        //清除用户输入的密码
        mPasswordBuilder.delete(0, LockActivity.PASSWORD_LENGTH);
    }
}
