/*
 * Fills the view fields of a ClassifyAdapter.ClassifyViewHolder from its item view and clears them
 * again. bind looks up each id in source and casts the view to the field's type, and every lookup
 * except count is required, so a layout lacking any of those ids fails at bind time.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class ClassifyAdapter$ClassifyViewHolder$$ViewBinder<T extends ClassifyAdapter.ClassifyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    // count is optional and stays null when the layout has no R.id.count; ClassifyAdapter checks
    // for that null to choose the tile size and whether to show a file count.
    view = finder.findOptionalView(source, R.id.count, null);
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.small_video_icon, "field 'videoIcon'");
    target.videoIcon = finder.castView(view, R.id.small_video_icon, "field 'videoIcon'");
    view = finder.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout'");
    target.mCoverLayout = finder.castView(view, R.id.cover_layout, "field 'mCoverLayout'");
    view = finder.findRequiredView(source, R.id.ripple, "field 'mRipple'");
    target.mRipple = finder.castView(view, R.id.ripple, "field 'mRipple'");
  }

  /**
   * Nulls all six references so the holder no longer points into its item layout.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.cover = null;
    target.count = null;
    target.videoIcon = null;
    target.mCoverLayout = null;
    target.mRipple = null;
  }
}
