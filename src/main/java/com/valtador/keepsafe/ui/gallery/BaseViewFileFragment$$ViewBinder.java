package com.valtador.keepsafe.ui.gallery;

import android.view.View;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

/**
 * Binds the list of the folder and file fragments, which have no binder of their own.
 */
public class BaseViewFileFragment$$ViewBinder<T extends BaseViewFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
