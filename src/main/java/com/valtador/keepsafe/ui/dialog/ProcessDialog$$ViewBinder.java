/*
 * Binds ProcessDialog's message text view and progress bar by id, and its unbind clears both
 * fields.
 */
package com.valtador.keepsafe.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class ProcessDialog$$ViewBinder<T extends com.valtador.keepsafe.ui.dialog.ProcessDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, so dialog_progress must contain
    // both views.
    view = finder.findRequiredView(source, R.id.msg, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.msg, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mProgressBar = null;
  }
}
