/*
 * Binds the photo grid row's views onto an ExplorerPhotoViewHolder. bind finds each required view
 * by id in the source and casts it into the matching check, imageView or videoIcon field. unbind
 * sets the same three fields back to null so the holder stops referencing those views.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class FileExplorerAdapter$ExplorerPhotoViewHolder$$ViewBinder<T extends FileExplorerAdapter.ExplorerPhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.small_video_icon, "field 'videoIcon'");
    target.videoIcon = finder.castView(view, R.id.small_video_icon, "field 'videoIcon'");
  }

  @Override public void unbind(T target) {
    target.check = null;
    target.imageView = null;
    target.videoIcon = null;
  }
}
