/*
 * On bind, sets LockActivity's prompt text, password-sign row and overflow button from their
 * layout ids. Each view is required, so a missing one is reported with its id and field name. On
 * unbind, sets all three fields to null, matching bind, so no field keeps a view after the
 * activity's views are released.
 */
package com.valtador.keepsafe.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class LockActivity$$ViewBinder<T extends LockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prompt, "field 'mPrompt'");
    target.mPrompt = finder.castView(view, R.id.prompt, "field 'mPrompt'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'mPasswordLayout'");
    target.mPasswordLayout = finder.castView(view, R.id.input_password, "field 'mPasswordLayout'");
    view = finder.findRequiredView(source, R.id.over_flow, "field 'mImageButton'");
    target.mImageButton = finder.castView(view, R.id.over_flow, "field 'mImageButton'");
  }

  @Override public void unbind(T target) {
    target.mPrompt = null;
    target.mPasswordLayout = null;
    target.mImageButton = null;
  }
}
