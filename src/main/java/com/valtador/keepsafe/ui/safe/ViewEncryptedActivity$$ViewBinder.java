/*
 * Binds the views and click handlers of ViewEncryptedActivity by resource id. Each lookup goes
 * through the Finder's findRequiredView, which fails if the id is missing from the layout, and
 * then through castView into the activity's field. Five views get DebouncingOnClickListeners that
 * call the activity's handler methods, so a fast double tap does not run a handler twice. unbind
 * sets the four view fields back to null.
 */
package com.valtador.keepsafe.ui.safe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valtador.keepsafe.R;

public class ViewEncryptedActivity$$ViewBinder<T extends com.valtador.keepsafe.ui.safe.ViewEncryptedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.multiple_actions_down, "field 'mFloatActionMenu'");
    target.mFloatActionMenu = finder.castView(view, R.id.multiple_actions_down, "field 'mFloatActionMenu'");
    // The show button is both a field and a click target, so one lookup serves both, and its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.show, "field 'mButton' and method 'onDecryptionFile'");
    target.mButton = finder.castView(view, R.id.show, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecryptionFile();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.bottom_layout, "field 'mLinearLayout'");
    // The two floating buttons and the delete and move views have no field; they are looked up
    // only to attach a click listener.
    view = finder.findRequiredView(source, R.id.fab_take_photo, "method 'onTakePicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.fab_import_album, "method 'onEncryptionFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEncryptionFile();
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.move, "method 'onMoveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveClick();
      }
    });
  }

  /**
   * Clears only the fields set in bind; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mFloatActionMenu = null;
    target.mButton = null;
    target.mLinearLayout = null;
  }
}
