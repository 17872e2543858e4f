/*
 * Binds VerifyEmailDialog's answer field, confirm button, title and question spinner by id. It
 * sends confirm and cancel taps to onConfirm and onCancel through debouncing listeners. unbind
 * clears the four stored fields.
 */
package com.valtador.keepsafe.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtador.keepsafe.R;

public class VerifyEmailDialog$$ViewBinder<T extends com.valtador.keepsafe.ui.dialog.VerifyEmailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    // The confirm view is both stored and given a click listener from the same lookup.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onConfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The spinner is looked up under the sp_question id, so the layout must provide it.
    view = finder.findRequiredView(source, R.id.sp_question, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.sp_question, "field 'mSpinner'");
    // Cancel is only wired to onCancel and never stored, which is why unbind leaves it out.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancel();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mConfirm = null;
    target.mTitle = null;
    target.mSpinner = null;
  }
}
