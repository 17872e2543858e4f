/*
 * Binds the single required title text view of an FAQAdapter.FAQTitleHolder from R.id.textView,
 * and clears it on unbind.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class FAQAdapter$FAQTitleHolder$$ViewBinder<T extends FAQAdapter.FAQTitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'title'");
    target.title = finder.castView(view, R.id.textView, "field 'title'");
  }

  /**
   * Clearing the only field leaves the holder with no reference to its layout.
   */
  @Override public void unbind(T target) {
    target.title = null;
  }
}
