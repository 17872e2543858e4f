/*
 * Connects AddAlbumDialog to its inflated layout. bind finds the album-name field and the confirm
 * button by id and stores them on the dialog. It also forwards confirm and cancel taps to
 * onConfirm and onCancel through ButterKnife's debouncing listener. unbind clears the two stored
 * fields.
 */
package com.valtador.keepsafe.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtador.keepsafe.R;

public class AddAlbumDialog$$ViewBinder<T extends com.valtador.keepsafe.ui.dialog.AddAlbumDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_album_name, "field 'mEditAlbumName'");
    target.mEditAlbumName = finder.castView(view, R.id.edit_album_name, "field 'mEditAlbumName'");
    // The confirm button is both stored and given a listener, so one view lookup serves both.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onConfirm();
      }
    });
    // The cancel button is only given a listener and is never stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancel();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEditAlbumName = null;
    target.mConfirm = null;
  }
}
