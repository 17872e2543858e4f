/*
 * Connects KeepSafeFragment to its inflated layout through ButterKnife. bind looks up the recycler
 * view and the floating actions menu by id and stores them in the fragment's package-visible
 * fields. It also wires three floating buttons to the fragment's camera, import and add-album
 * handlers. unbind clears only the two view fields, so the click listeners stay attached to their
 * buttons.
 */
package com.valtador.keepsafe.ui.safe;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtador.keepsafe.R;

public class KeepSafeFragment$$ViewBinder<T extends KeepSafeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent from the inflated
    // layout, so every id bound here must exist in fragment_main.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.multiple_actions_down, "field 'mFloatActionMenu'");
    target.mFloatActionMenu = finder.castView(view, R.id.multiple_actions_down, "field 'mFloatActionMenu'");
    view = finder.findRequiredView(source, R.id.fab_take_photo, "method 'onTakePicture'");
    // DebouncingOnClickListener ignores a second tap arriving right after the first, which keeps a
    // double tap from starting the camera twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTakePicture();
        }
      });
    view = finder.findRequiredView(source, R.id.fab_import_album, "method 'onEncryptionFile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEncryptionFile();
        }
      });
    view = finder.findRequiredView(source, R.id.fab_add_album, "method 'onAddAlbum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddAlbum();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mFloatActionMenu = null;
  }
}
