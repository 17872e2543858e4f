/*
 * Runs the unlock and password-setup flow. It reads the action and request code from the starting
 * Intent, picks a PIN or pattern fragment, and serves that fragment with callbacks for prompts,
 * the row of password dots, success, error and verify messages. On success it returns RESULT_OK to
 * a settings caller, or goes on to the email dialog or to NavigatorActivity. During verification
 * with intrusion warning on, it asks IntruderService to prepare the camera on resume and to take a
 * photo through addIntruder, and on every pause it asks the service to release the camera.
 */
package com.valtador.keepsafe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.App;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.services.IntruderService;
import com.valtador.keepsafe.ui.dialog.VerifyEmailDialog;
import com.valtador.keepsafe.ui.settings.PseudoPinCodeActivity;
import com.valtador.keepsafe.util.ActivityManager;
import com.valtador.keepsafe.util.PrefUtils;

import java.util.Random;

public class LockActivity extends CoolActivity {

    /**
     * Intent extra key carrying one of the KEY_* codes; BaseLockFragment reads the same key from
     * its arguments.
     */
    public static final String LOCK_ACTION = "key_action";
    public static final String REQUEST_CODE = "requestCode";

    public static final int REQUEST_CODE_NONE = 101;

    /**
     * Number of visible dots that the error path requires before it shows the error prompt.
     */
    public static final int PASSWORD_LENGTH = 4;
    public static final int REQUEST_CODE_SETTING = 100;

    public static final String ACTION_PATTERN = "action_pattern";
    public static final String ACTION_PIN_CODE = "action_pin_code";
    public static final int KEY_CREATE_PASS_WORD = 1;
    public static final int KEY_VERIFY_PASS_WORD = 2;
    public static final int KEY_CREATE_FAKE_PASS_WORD = 3;

    /**
     * Created only when a PIN fragment is chosen; onError draws from it only for PIN locks.
     */
    private Random mRandom;
    /**
     * Set by cleanNReset to stop the pending steps of a shake; each check clears it after use, and
     * addPassWordSign clears it too.
     */
    private boolean mAnimatorCancel;
    @Bind(R.id.prompt)
    TextView mPrompt;
    private int mAction;

    @Bind(R.id.input_password)
    LinearLayout mPasswordLayout;
    @Bind(R.id.over_flow)
    ImageButton mImageButton;
    private int mRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to verify when no action extra is given, as on a plain launch.
        mAction = intent.getIntExtra(LOCK_ACTION, KEY_VERIFY_PASS_WORD);

        //verifying: clear the activity stack and enable ads again
        if (mAction == KEY_VERIFY_PASS_WORD) {
            ActivityManager.getInstence().cleanActivityList();
            App.getInstance().setAdsRemove(false);
        }

        super.onCreate(savedInstanceState);
        // If the base class finished the activity during its setup, no layout or fragment is
        // created.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_lock);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (getToolbar() != null) {
            // 0x0 is a fully transparent color, so the toolbar draws no background.
            getToolbar().setBackgroundColor(0x0);
        }

        mRequestCode = intent.getIntExtra(REQUEST_CODE, REQUEST_CODE_NONE);

        //is Pin code mode, false for pattern mode
        boolean isPinCodeMode;
        if (mRequestCode == REQUEST_CODE_SETTING) {
            //opened from settings: mode comes from the intent action
            isPinCodeMode = TextUtils.equals(intent.getAction(), ACTION_PIN_CODE);
        } else {
            //mode chosen by the user
            isPinCodeMode = PrefUtils.getUnLockMode(this);
        }

        if (isPinCodeMode) {
            //fragment pin code
            mRandom = new Random();
            // replace keeps a single lock fragment in the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_lock, PinCodeFragment.newInstance(mAction)).commit();
        } else {
            //fragment pattern
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_lock, LockPatternFragment.newInstance(mAction)).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.e("stopService");
        // The release request is sent on every pause, while initCamera asks for the camera only
        // under its condition on resume.
        startService(new Intent(IntruderService.RELEASE_CAMERA, null,
                this, IntruderService.class));
    }

    public void setPrompt(String prompt) {
        setPrompt(prompt, true);
    }

    /**
     * With animate true, the prompt fades in from transparent after a 50 ms delay; the text and
     * visibility change at once either way.
     */
    public void setPrompt(String prompt, boolean animate) {
        if (animate) {
            mPrompt.setAlpha(0);
            ViewCompat.animate(mPrompt).setStartDelay(50).alpha(1);
        }
        mPrompt.setVisibility(View.VISIBLE);
        mPrompt.setText(prompt);
    }

    public void onSuccess(final LockInterface lock) {
        // Flags the app as having passed the lock before any navigation.
        App.getInstance().setPassLock(true);

        if (mAction == KEY_CREATE_PASS_WORD) {
            // The mode of a newly created password becomes the saved unlock mode for later
            // launches.
            PrefUtils.setUnLockMode(this, lock.isPinCodeMode());
        } else if (mAction == KEY_CREATE_FAKE_PASS_WORD) {
            PseudoPinCodeActivity.mIsSuccess = true;
        }

        // After 500 ms; the isFinishing check skips the step if the activity closed during the
        // wait.
        mPrompt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Reads the request code again from the intent, the same value as mRequestCode.
                if (getIntent().getIntExtra(REQUEST_CODE, REQUEST_CODE_NONE)
                        == REQUEST_CODE_SETTING) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }

                // first login, set Email info before opening the main screen
                if (!PrefUtils.isFirstDone(LockActivity.this)) {
                    VerifyEmailDialog dialog = VerifyEmailDialog.newInstance(
                            lock.getLockAction(), VerifyEmailDialog.ACTION_DIALOG_SET);
                    getSupportFragmentManager().beginTransaction().add(dialog, null)
                            .commitAllowingStateLoss();
                } else {
                    // The lock fragment's action string becomes the Intent action for
                    // NavigatorActivity.
                    startActivity(new Intent(lock.getLockAction(), null, LockActivity.this,
                            NavigatorActivity.class));
                    finish();
                }
            }
        }, 500);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reveals the first GONE dot, starting it at zero scale and growing it with an overshoot over
     * 350 ms. Resetting translationX and mAnimatorCancel first undoes any shake left from an
     * error.
     */
    public void addPassWordSign() {
        View child = null;
        mPasswordLayout.setTranslationX(0f);
        mAnimatorCancel = false;
        //show pass sign
        for (int i = 0; i < mPasswordLayout.getChildCount(); i++) {
            child = mPasswordLayout.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                continue;
            }
            child.setScaleX(0f);
            child.setScaleY(0f);
            child.setAlpha(1);
            child.setTranslationY(0f);
            child.setVisibility(View.VISIBLE);
            break;
        }

        if (child != null) {
            child.animate().scaleX(1).scaleY(1)
                    .setInterpolator(new OvershootInterpolator(2.3f)).setDuration(350);
        }
    }

    /**
     * Counts only VISIBLE dots; dots faded to alpha 0 by the error animation are still VISIBLE and
     * still count.
     */
    public int getPassWordSignLength() {
        int length = 0;
        for (int i = 0; i < mPasswordLayout.getChildCount(); i++) {
            if (mPasswordLayout.getChildAt(i).getVisibility() == View.VISIBLE)
                length++;
        }
        return length;
    }

    /**
     * An index outside the row makes getChildAt return null, and the call does nothing.
     */
    public void deletePassWordSign(int index) {
        View child = mPasswordLayout.getChildAt(index);
        if (child != null) {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * wrong password: shake the password signs in pin code mode, then show the prompt
     *
     * @param lock    {@link LockInterface}
     * @param errMsg  error msg prompt
     */
    public void onError(final LockInterface lock, final String errMsg) {
        // Clears the fragment's entered password first, while the dots stay for the animation.
        lock.cleanPassword();
        if (lock.isPinCodeMode()) {
            final Interpolator interpolator = new AccelerateInterpolator();
            // CycleInterpolator(2) swings the row back and forth twice within 300 ms.
            ViewCompat.animate(mPasswordLayout).translationX(-15).translationX(15)
                    .setDuration(300).setInterpolator(new CycleInterpolator(2f))
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // A cleanNReset during the shake stops the falling dots and the
                            // prompt.
                            if (mAnimatorCancel) {
                                mAnimatorCancel = false;
                                return;
                            }
                            for (int i = 0; i < mPasswordLayout.getChildCount(); i++) {
                                View child = mPasswordLayout.getChildAt(i);
                                ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
                                // Each dot drops 130 to 529 px, chosen at random, while fading out
                                // over 400 ms.
                                animator.translationYBy(130 + mRandom.nextInt(400)).alpha(0)
                                        .setDuration(400).setInterpolator(interpolator).start();
                            }
                            if (!TextUtils.isEmpty(errMsg)) {
                                mPrompt.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAnimatorCancel) {
                                            mAnimatorCancel = false;
                                            return;
                                        }
                                        // The prompt appears only if all four dots are still
                                        // visible, meaning no reset or deletion hid one during the
                                        // 400 ms wait.
                                        if (getPassWordSignLength() == PASSWORD_LENGTH) {
                                            setPrompt(errMsg);
                                        }
                                    }
                                }, 400);
                            }

                        }

                        @Override
                        public void onAnimationCancel(View view) {
                        }
                    });
        } else {
            // Pattern locks show the error text at once, without the shake.
            setPrompt(errMsg);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCamera();
    }

    /**
     * Acts only during verification with intrusion warning enabled; the error code goes to
     * IntruderService with the photo request.
     */
    public void addIntruder(String errorCode) {
        // 录入入侵者信息
        if (mAction == KEY_VERIFY_PASS_WORD && PrefUtils.isIntrusionWaringEnable(this)) {
            Intent intent = new Intent(IntruderService.TAKE_PHOTO, null, this,
                    IntruderService.class);
            intent.putExtra(IntruderService.ERROR_CODE, errorCode);
            startService(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Outside verification the menu stays empty, so forgot-password is offered only while
        // unlocking.
        if (mAction != KEY_VERIFY_PASS_WORD) {
            return true;
        }
        getMenuInflater().inflate(R.menu.menu_lock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_forget_pwd) {
            // A null lock action goes to the find-password dialog, while the set dialog after
            // success gets the fragment's action.
            VerifyEmailDialog.newInstance(null, VerifyEmailDialog.ACTION_DIALOG_FIND)
                    .show(getSupportFragmentManager(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * cancel running animations and hide all password signs
     */
    public void cleanNReset() {
        // Raising the flag first makes any shake callback or queued prompt that still runs return
        // early.
        mAnimatorCancel = true;
        ViewCompat.animate(mPasswordLayout).cancel();
        mPasswordLayout.setTranslationX(0f);
        for (int i = 0; i < mPasswordLayout.getChildCount(); i++) {
            View child = mPasswordLayout.getChildAt(i);
            ViewCompat.animate(child).cancel();
            child.setVisibility(View.GONE);
        }
    }

    public void hidePrompt() {
        mPrompt.setVisibility(View.GONE);
    }

    /**
     * PIN locks also reset the dots, and the message fades in through setPrompt.
     */
    public void onVerify(LockInterface lock, String verifyMsg) {
        lock.cleanPassword();
        if (lock.isPinCodeMode()) {
            cleanNReset();
        }
        setPrompt(verifyMsg);
    }

    private void initCamera() {
        // Same condition as addIntruder, so the camera is prepared only when a photo can be
        // requested.
        if (mAction == KEY_VERIFY_PASS_WORD && PrefUtils.isIntrusionWaringEnable(this)) {
            //初始化摄像头
            DebugLog.e("init camera");
            startService(new Intent(IntruderService.INIT_CAMERA, null, this,
                    IntruderService.class));
        }
    }
}
