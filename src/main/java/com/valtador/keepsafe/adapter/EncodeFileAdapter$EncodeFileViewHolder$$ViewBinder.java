/*
 * Fills and clears the three view fields of an EncodeFileAdapter.EncodeFileViewHolder. All three
 * ids are required, so bind fails if the item layout lacks image, check or small_video_icon.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class EncodeFileAdapter$EncodeFileViewHolder$$ViewBinder<T extends EncodeFileAdapter.EncodeFileViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.small_video_icon, "field 'videoIcon'");
    target.videoIcon = finder.castView(view, R.id.small_video_icon, "field 'videoIcon'");
  }

  /**
   * Nulls each reference so the holder keeps nothing from the layout after unbinding.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.check = null;
    target.videoIcon = null;
  }
}
