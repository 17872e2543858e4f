/*
 * Butter Knife binder that finds the lockPatternView view in the given source, casts it to
 * LockPatternView and stores it in the fragment's mLockPatternView field; unbind sets that field
 * back to null.
 */
package com.valtador.keepsafe.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

import haibison.android.lockpattern.widget.LockPatternView;

// Generated code from Butter Knife. Do not modify!
public class LockPatternFragment$$ViewBinder<T extends com.valtador.keepsafe.ui.LockPatternFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView fail with the given field description.
    view = finder.findRequiredView(source, R.id.lockPatternView, "field 'mLockPatternView'");
    target.mLockPatternView = finder.<LockPatternView>castView(view, R.id.lockPatternView, "field 'mLockPatternView'");
  }

  @Override public void unbind(T target) {
    target.mLockPatternView = null;
  }
}
