/*
 * Binds the folder row's views onto an ExplorerViewHolder. bind looks up each required view by id
 * in the source and casts it into the imageView, name or count field of the holder. unbind nulls
 * those three fields again so the row's views are released.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class FileExplorerAdapter$ExplorerViewHolder$$ViewBinder<T extends FileExplorerAdapter.ExplorerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.count = null;
  }
}
