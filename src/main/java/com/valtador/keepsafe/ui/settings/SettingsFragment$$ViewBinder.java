/*
 * Finds each settings view by id, stores it in the matching fragment field, and clears the same
 * ten fields in unbind so the fragment stops holding views after its layout is gone. No click
 * handlers are attached here; the fragment wires its own listeners.
 */
package com.valtador.keepsafe.ui.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is missing from the layout, so
    // every id used here must exist there.
    view = finder.findRequiredView(source, R.id.unlock_mode_sub_title, "field 'mUnlockSubTitle'");
    target.mUnlockSubTitle = finder.castView(view, R.id.unlock_mode_sub_title, "field 'mUnlockSubTitle'");
    view = finder.findRequiredView(source, R.id.cb_random_keyboard, "field 'mRandomKeyboardSwitch'");
    target.mRandomKeyboardSwitch = finder.castView(view, R.id.cb_random_keyboard, "field 'mRandomKeyboardSwitch'");
    view = finder.findRequiredView(source, R.id.cb_pattern_visible, "field 'mPatternVisibleSwitch'");
    target.mPatternVisibleSwitch = finder.castView(view, R.id.cb_pattern_visible, "field 'mPatternVisibleSwitch'");
    view = finder.findRequiredView(source, R.id.cb_vibration_feedback, "field 'mVibrationFeedbackSwitch'");
    target.mVibrationFeedbackSwitch = finder.castView(view, R.id.cb_vibration_feedback, "field 'mVibrationFeedbackSwitch'");
    // The three row containers are kept as plain View, so no cast is needed; the switches and
    // RelativeLayout rows are cast and fail on a type mismatch.
    view = finder.findRequiredView(source, R.id.linear_pattern_visible, "field 'mPatternVisible'");
    target.mPatternVisible = view;
    view = finder.findRequiredView(source, R.id.linear_vibration_feedback, "field 'mVibrationFeedback'");
    target.mVibrationFeedback = view;
    view = finder.findRequiredView(source, R.id.linear_random_keyboard, "field 'mRandomKeyboard'");
    target.mRandomKeyboard = view;
    // These clickable rows use ids distinct from the linear_ containers above; the fragment
    // attaches its click listener to them.
    view = finder.findRequiredView(source, R.id.random_keyboard, "field 'mRandomKeyboardRelative'");
    target.mRandomKeyboardRelative = finder.castView(view, R.id.random_keyboard, "field 'mRandomKeyboardRelative'");
    view = finder.findRequiredView(source, R.id.vibration_feedback, "field 'mVibrationFeedbackRelative'");
    target.mVibrationFeedbackRelative = finder.castView(view, R.id.vibration_feedback, "field 'mVibrationFeedbackRelative'");
    view = finder.findRequiredView(source, R.id.pattern_visible, "field 'mPatternVisibleRelative'");
    target.mPatternVisibleRelative = finder.castView(view, R.id.pattern_visible, "field 'mPatternVisibleRelative'");
  }

  /**
   * Nulling the references lets the views be collected; the fields must not be used until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.mUnlockSubTitle = null;
    target.mRandomKeyboardSwitch = null;
    target.mPatternVisibleSwitch = null;
    target.mVibrationFeedbackSwitch = null;
    target.mPatternVisible = null;
    target.mVibrationFeedback = null;
    target.mRandomKeyboard = null;
    target.mRandomKeyboardRelative = null;
    target.mVibrationFeedbackRelative = null;
    target.mPatternVisibleRelative = null;
  }
}
