/*
 * Lock screen fragment that takes a drawn pattern and, depending on the action it was created
 * with, either checks it against the stored real and fake patterns or enrolls a new one through
 * two matching draws. The view's OnPatternListener routes each finished pattern to verifyPassword
 * or newPassword, which report back through mLockActivity with onSuccess, onError, onVerify or a
 * prompt. mVerifyPattern carries the first draw between the two enrollment draws. getLockAction
 * later uses the pattern still on the view to pick the real or fake area, and cleanPassword resets
 * the view after a short delay.
 */
package com.valtador.keepsafe.ui;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.MD5Utils;
import com.valtador.keepsafe.util.PrefUtils;

import haibison.android.lockpattern.widget.LockPatternUtils;
import haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

public class LockPatternFragment extends BaseLockFragment<List<LockPatternView.Cell>> {

    @Bind(R.id.lockPatternView)
    LockPatternView mLockPatternView;

    /**
     * 第一次手动验证的密码
     */
    private String mVerifyPattern;

    /**
     * The action goes into the arguments bundle under LockActivity.LOCK_ACTION, which Android
     * keeps when the fragment is recreated.
     */
    public static LockPatternFragment newInstance(int action) {
        Bundle args = new Bundle();
        args.putInt(LockActivity.LOCK_ACTION, action);
        LockPatternFragment fragment = new LockPatternFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_lock_pattern;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Vibration and hidden-path settings are applied only when verifying; while creating a
        // pattern the view keeps its defaults, so the user sees what is drawn.
        if (isVerifyePassword()){
            mLockPatternView.setTactileFeedbackEnabled(PrefUtils.isVibrationFeedbackEnable(getContext()));
            mLockPatternView.setInStealthMode(!PrefUtils.isPatternVisible(getContext()));
        }
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // Starting a new draw hides any earlier error or hint.
                mLockActivity.hidePrompt();
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(final List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(final List<LockPatternView.Cell> pattern) {
                // Only the two create actions and the verify action are handled; for any other
                // action a finished pattern has no effect.
                switch (mAction) {
                    case LockActivity.KEY_CREATE_PASS_WORD:
                    case LockActivity.KEY_CREATE_FAKE_PASS_WORD:
                        newPassword(pattern);
                        break;
                    case LockActivity.KEY_VERIFY_PASS_WORD:
                        verifyPassword(pattern);
                        break;
                }
            }
        });
    }

    @Override
    public void verifyPassword(List<LockPatternView.Cell> pattern) {
        //检测输入的密码是否正确
        String strPattern = LockPatternUtils.patternToString(pattern);
        // The drawn cells are turned into a string and hashed, then compared with the stored real
        // hash, or with the stored fake hash only when fake codes are enabled; either match counts
        // as success.
        if (TextUtils.equals(PrefUtils.getPattern(getContext()), MD5Utils.toMd5(strPattern))
                || (TextUtils.equals(PrefUtils.getFakePattern(getContext()), MD5Utils.toMd5(strPattern)) && PrefUtils.isFakePinCodeEnable(getContext()))) {
            // Disabling the view on success keeps further draws from firing listener callbacks
            // while the activity acts on the result.
            mLockPatternView.setEnabled(false);
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            mLockActivity.onSuccess(this);
        } else {
            // Each failed attempt is reported as an intruder, with null passed in place of the
            // drawn pattern.
            mLockActivity.addIntruder(null);
            // When the path is visible it is shown in the Wrong state along with an error; in
            // stealth mode only the prompt text changes.
            if (PrefUtils.isPatternVisible(getContext())) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                mLockActivity.onError(this, mLockActivity.getString(R.string.pattern_error));
            } else {
                mLockActivity.setPrompt(mLockActivity.getString(R.string.pattern_error));
            }
        }
    }

    @Override
    public void newPassword(List<LockPatternView.Cell> pattern) {
        //如果手势长度小于４,提示用户至少链接４个点
        if (pattern.size() < 4) {
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            mLockActivity.onError(this, mLockActivity.getString(R.string.connect_4dots));
            return;
        } else {
            //判断当前设置的是真实密码还是虚假密码,新密码不能与另一个密码相同
            if (isCreateFakePassword()) {
                if (TextUtils.equals(MD5Utils.toMd5(LockPatternUtils.patternToString(pattern)), PrefUtils.getPattern(getContext()))) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mLockActivity.onError(this, mLockActivity.getString(R.string.fake_pattern_diff_real));
                    return;
                }
            } else {
                if (TextUtils.equals(MD5Utils.toMd5(LockPatternUtils.patternToString(pattern)), PrefUtils.getFakePattern(getContext()))) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mLockActivity.onError(this, mLockActivity.getString(R.string.real_pattern_diff_fake));
                    return;
                }
            }

            // First valid draw: its unhashed string is kept in mVerifyPattern and the user is
            // asked to draw again. Second draw: it must equal that string exactly.
            if (TextUtils.isEmpty(mVerifyPattern)) {
                mVerifyPattern = LockPatternUtils.patternToString(pattern);
                mLockActivity.onVerify(this, mLockActivity.getString(R.string.draw_again_confirm));
            } else {
                if (TextUtils.equals(mVerifyPattern, LockPatternUtils.patternToString(pattern))) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    // The confirmed string is handed to PrefUtils under the real or fake key
                    // according to the action.
                    if (isCreateFakePassword()) {
                        PrefUtils.setFakePattern(getContext(), mVerifyPattern);
                    } else {
                        PrefUtils.setPattern(getContext(), mVerifyPattern);
                    }
                    mLockActivity.onSuccess(this);
                } else {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mLockActivity.onError(this, mLockActivity.getString(R.string.try_again));
                    // Clearing the first draw means a mismatch restarts enrollment, so the next
                    // draw becomes the new first draw.
                    mVerifyPattern = null;
                }
            }
        }
    }

    @Override
    public boolean isPinCodeMode() {
        return false;
    }

    /**
     * Reads the pattern still on the view, so it must be called before cleanPassword clears it. It
     * returns FAKE_KEEP_SAFE only when fake codes are enabled and that pattern's hash equals the
     * stored fake hash; any other case gives KEEP_SAFE.
     */
    @Override
    public String getLockAction() {
        //启用虚假密码并且输入的手势匹配虚假密码时,返回虚假密码Action
        return (PrefUtils.isFakePinCodeEnable(getContext()) &&
                TextUtils.equals(PrefUtils.getFakePattern(getContext()), MD5Utils.toMd5(LockPatternUtils.patternToString(mLockPatternView.getPattern())))) ? Constant.FAKE_KEEP_SAFE : Constant.KEEP_SAFE;
    }

    /**
     * Skipped while the activity is finishing or after the view has been unbound. The view is
     * disabled at once so no draw can start during the 500 ms delay, then cleared and re-enabled.
     */
    @Override
    public void cleanPassword() {
        //清除用户输入的密码
        if (!getActivity().isFinishing() && mLockPatternView != null) {
            mLockPatternView.setEnabled(false);
            mLockPatternView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because unbind may have set the field to null before the
                    // delayed run.
                    if (mLockPatternView != null) {
                        mLockPatternView.clearPattern();
                        mLockPatternView.setEnabled(true);
                    }
                }
            }, 500);
        }
    }
}
