/*
 * Binds and clears the two required views of an FAQAdapter.FAQViewHolder: the title from
 * R.id.textView and the icon from R.id.imageView. Bind fails if either id is absent.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class FAQAdapter$FAQViewHolder$$ViewBinder<T extends FAQAdapter.FAQViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'title'");
    target.title = finder.castView(view, R.id.textView, "field 'title'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'icon'");
    target.icon = finder.castView(view, R.id.imageView, "field 'icon'");
  }

  /**
   * Nulls both references so the holder stops pointing into the item layout.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.icon = null;
  }
}
