/*
 * Main settings fragment: it binds switches to stored preferences and routes row clicks to
 * dialogs, activities or preference toggles through a single onClick switch on the view id. The
 * unlock mode row opens a lazily built popup, and the choice made there starts LockActivity to
 * create a new PIN or pattern. On every resume, toggleLockMode reads the stored mode and shows
 * either the PIN-only rows or the pattern-only rows. The labels array built in onCreate backs both
 * the popup and the subtitle, with index 0 for PIN and index 1 for pattern.
 */
package com.valtador.keepsafe.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.talbetec.android.BaseFragment;
import cn.talbetec.android.utils.DebugLog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.adapter.PopupAdapter;
import com.valtador.keepsafe.ui.LockActivity;
import com.valtador.keepsafe.ui.dialog.VerifyEmailDialog;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.PrefUtils;

public class SettingsFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Milliseconds for each fade-and-scale step; a full mode switch runs a 100 ms delay plus two
     * steps, about 1000 ms.
     */
    private static final long DUR_SHOW_HIDE = 450;
    @Bind(R.id.unlock_mode_sub_title) TextView mUnlockSubTitle;
    @Bind(R.id.cb_random_keyboard)    SwitchCompat mRandomKeyboardSwitch;
    @Bind(R.id.cb_pattern_visible)    SwitchCompat mPatternVisibleSwitch;
    @Bind(R.id.cb_vibration_feedback) SwitchCompat mVibrationFeedbackSwitch;
    @Bind(R.id.linear_pattern_visible)   View mPatternVisible;
    @Bind(R.id.linear_vibration_feedback)   View mVibrationFeedback;
    @Bind(R.id.linear_random_keyboard)      View mRandomKeyboard;
    @Bind(R.id.random_keyboard)             RelativeLayout mRandomKeyboardRelative;
    @Bind(R.id.vibration_feedback)          RelativeLayout mVibrationFeedbackRelative;
    @Bind(R.id.pattern_visible)          RelativeLayout mPatternVisibleRelative;

    /**
     * Popup labels; the order matters because position 0 means PIN both here and in
     * toggleLockMode.
     */
    private String[] data;
    private ListPopupWindow mListPopupWindow;
    private PopupAdapter mPopupAdapter;
    /**
     * Default false until the first onResume finishes, so the initial layout is applied instantly
     * and later mode changes are animated.
     */
    private boolean mIsAnimation;

    /**
     * Stores the title under Constant.TITLE in the arguments Bundle, which survives fragment
     * recreation.
     */
    public static SettingsFragment newInstance(String title) {

        Bundle args = new Bundle();
        args.putString(Constant.TITLE, title);

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new String[]{getString(R.string.PIN), getString(R.string.pattern)};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because it looks up views through the activity, which needs the view hierarchy
        // to exist.
        setItemListener();

        getActivity().setTitle(getString(R.string.settings));

        mRandomKeyboardSwitch.setChecked(PrefUtils.isRandomKeyboard(getContext()));
        mPatternVisibleSwitch.setChecked(PrefUtils.isPatternVisible(getContext()));
        mVibrationFeedbackSwitch.setChecked(PrefUtils.isVibrationFeedbackEnable(getContext()));
    }

    private void initUnLockModePopup() {
        mListPopupWindow = new ListPopupWindow(getContext());
        mListPopupWindow.setModal(true);
        final View anchor = getActivity().findViewById(R.id.unlock_anchor);
        mListPopupWindow.setAnchorView(anchor);
        mListPopupWindow.setAnimationStyle(R.style.AnimationPopup);
        // The width is twice the anchor's measured width; for example, a 200 px anchor gives a 400
        // px popup, shifted 20 px left.
        mListPopupWindow.setWidth(anchor.getWidth()*2);
        mListPopupWindow.setHorizontalOffset(-20);
        mPopupAdapter = new PopupAdapter(getContext(), R.layout.popup_list_item, data);
        mListPopupWindow.setAdapter(mPopupAdapter);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), LockActivity.class);
                // Position 0 is PIN and 1 is pattern, following the order of data; the fragment
                // does not change the stored mode itself, and the new mode appears when onResume
                // calls toggleLockMode after LockActivity closes.
                intent.setAction(position == 0 ? LockActivity.ACTION_PIN_CODE : LockActivity.ACTION_PATTERN);
                intent.putExtra(LockActivity.LOCK_ACTION, LockActivity.KEY_CREATE_PASS_WORD);
                intent.putExtra(LockActivity.REQUEST_CODE, LockActivity.REQUEST_CODE_SETTING);
                startActivity(intent);
                mListPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        toggleLockMode(mIsAnimation);
        mIsAnimation = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.e("onStart");
    }

    /**
     * Acts only while the rows for the stored mode are still hidden, using each mode's own row as
     * the marker: mRandomKeyboard for PIN, mPatternVisible for pattern. A repeated call with an
     * unchanged mode therefore does nothing.
     */
    public void toggleLockMode(boolean isAnimation) {
        if (PrefUtils.getUnLockMode(getContext())) {
            if (mRandomKeyboard.getVisibility() == View.GONE) {
                mUnlockSubTitle.setText(data[0]);
                showPinChild(isAnimation);
            }
        } else {
            if (mPatternVisible.getVisibility() == View.GONE) {
                mUnlockSubTitle.setText(data[1]);
                showPatternChild(isAnimation);
            }
        }
    }

    private void setItemListener() {
        // Only direct children that are MaterialRippleLayout get the listener; other children are
        // skipped, and the three toggle rows are wired explicitly below.
        ViewGroup container = ButterKnife.findById(getActivity(), R.id.setting_item_container);
        View child;
        for (int i = 0; i < container.getChildCount(); i++) {
            child = container.getChildAt(i);
            if (child instanceof MaterialRippleLayout) {
                child.setOnClickListener(this);
            }
        }
        mRandomKeyboardRelative.setOnClickListener(this);
        mVibrationFeedbackRelative.setOnClickListener(this);
        mPatternVisibleRelative.setOnClickListener(this);
    }

    private void showPatternChild(boolean isAnimation) {
        if (isAnimation) {
            // The PIN row is hidden first and the pattern rows are revealed only in the end
            // action, so both groups are never visible at once; revealed rows start at alpha 0 and
            // fade to 1.
            ViewCompat.animate(mRandomKeyboard)
                    .setStartDelay(100)
                    .alpha(0.0f)
                    .scaleY(0.0f)
                    .setDuration(DUR_SHOW_HIDE)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mRandomKeyboard.setVisibility(View.GONE);
                            mPatternVisible.setAlpha(0.0f);
                            mPatternVisible.setVisibility(View.VISIBLE);
                            // scaleY is animated back to 1 because the hide step leaves it at 0 on
                            // views that were hidden with animation.
                            mPatternVisible.animate().alpha(1.0f).scaleY(1.0f).setDuration(DUR_SHOW_HIDE);
                            mVibrationFeedback.setAlpha(0.0f);
                            mVibrationFeedback.setVisibility(View.VISIBLE);
                            mVibrationFeedback.animate().alpha(1.0f).scaleY(1.0f).setDuration(DUR_SHOW_HIDE);
                        }
                    });
        }else {
            // The instant path sets only visibility and leaves alpha and scale as they are.
            mRandomKeyboard.setVisibility(View.GONE);
            mPatternVisible.setVisibility(View.VISIBLE);
            mVibrationFeedback.setVisibility(View.VISIBLE);
        }
    }

    private void showPinChild(boolean isAnimation) {
        if (isAnimation) {
            // Both rows fade out together, but only the pattern row's animation carries the end
            // action that hides both rows and reveals the keyboard row.
            ViewCompat.animate(mVibrationFeedback)
                    .setStartDelay(100)
                    .alpha(0.0f)
                    .scaleY(0.0f)
                    .setDuration(DUR_SHOW_HIDE);
            ViewCompat.animate(mPatternVisible)
                    .setStartDelay(100)
                    .alpha(0.0f)
                    .scaleY(0.0f)
                    .setDuration(DUR_SHOW_HIDE)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPatternVisible.setVisibility(View.GONE);
                            mVibrationFeedback.setVisibility(View.GONE);
                            mRandomKeyboard.setAlpha(0.0f);
                            mRandomKeyboard.setVisibility(View.VISIBLE);
                            mRandomKeyboard.animate().alpha(1.0f).scaleY(1.0f).setDuration(DUR_SHOW_HIDE);
                        }
                    });
        }else {
            mVibrationFeedback.setVisibility(View.GONE);
            mPatternVisible.setVisibility(View.GONE);
            mRandomKeyboard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.e("v = " + v.getId());
        switch (v.getId()) {
            case R.id.verify_email:
                VerifyEmailDialog.newInstance(null, VerifyEmailDialog.ACTION_DIALOG_SET).show(getFragmentManager(), null);
                break;
            case R.id.unlock_mode:
                // Built once on the first click and reused afterwards; by then the anchor view has
                // been laid out, so its width is known.
                if (mListPopupWindow == null) {
                    initUnLockModePopup();
                }
                // Highlights the current mode: a stored true maps to row 0 (PIN) and false maps to
                // row 1 (pattern).
                mPopupAdapter.setSelection(PrefUtils.getUnLockMode(getContext())? 0 : 1);
                mListPopupWindow.show();
                break;
            case R.id.fake_pin_code:
                startActivity(new Intent(getContext(), PseudoPinCodeActivity.class));
                break;
            case R.id.in_break_waring:
                startActivity(new Intent(getContext(), IntrusionActivity.class));
                break;
            case R.id.random_keyboard:
                // Each toggle row flips its switch and then saves the new checked state, so the
                // stored value follows the switch.
                mRandomKeyboardSwitch.setChecked(!mRandomKeyboardSwitch.isChecked());
                PrefUtils.setRandomKeyboard(getContext(), mRandomKeyboardSwitch.isChecked());
                break;
            case R.id.vibration_feedback:
                mVibrationFeedbackSwitch.setChecked(!mVibrationFeedbackSwitch.isChecked());
                PrefUtils.setVibrationFeedbackEnable(getContext(), mVibrationFeedbackSwitch.isChecked());
                break;
            case R.id.pattern_visible:
                mPatternVisibleSwitch.setChecked(!mPatternVisibleSwitch.isChecked());
                PrefUtils.setPatternVisible(getContext(), mPatternVisibleSwitch.isChecked());
                break;
        }
    }
}
