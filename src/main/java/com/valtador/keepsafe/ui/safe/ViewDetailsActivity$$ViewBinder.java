/*
 * Connects ViewDetailsActivity to its layout. bind looks up each required view by id in source,
 * stores four of them in the target's fields, and attaches debouncing click listeners that forward
 * taps on the play, unlock, move and delete views to the target's handlers. unbind clears those
 * four fields again.
 */
package com.valtador.keepsafe.ui.safe;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtador.keepsafe.R;

public class ViewDetailsActivity$$ViewBinder<T extends ViewDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is absent from source, and the quoted text names the field or
    // method in that error. castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
    // The play view both fills mPlay and gets a listener that passes the tapped view on, which
    // onPlay uses to hide the button.
    view = finder.findRequiredView(source, R.id.play, "field 'mPlay' and method 'onPlay'");
    target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPlay(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.unlock, "method 'onDecryptionClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDecryptionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.move, "method 'onMoveClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMoveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDeleteClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mBottomLayout = null;
    target.mVideoView = null;
    target.mPlay = null;
  }
}
