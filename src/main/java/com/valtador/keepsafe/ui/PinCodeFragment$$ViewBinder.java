/*
 * Butter Knife binder that finds the pin_code_layout view, casts it to LinearLayout and stores it
 * in the fragment's mKeyboardLayout field; unbind sets that field back to null.
 */
package com.valtador.keepsafe.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

// Generated code from Butter Knife. Do not modify!
public class PinCodeFragment$$ViewBinder<T extends com.valtador.keepsafe.ui.PinCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView fail with the given field description.
    view = finder.findRequiredView(source, R.id.pin_code_layout, "field 'mKeyboardLayout'");
    target.mKeyboardLayout = finder.<LinearLayout>castView(view, R.id.pin_code_layout, "field 'mKeyboardLayout'");
  }

  @Override public void unbind(T target) {
    target.mKeyboardLayout = null;
  }
}
