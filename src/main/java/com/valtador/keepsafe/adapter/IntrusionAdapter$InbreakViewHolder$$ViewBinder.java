/*
 * Binds the intruder row's views onto an InbreakViewHolder. bind finds each required view by id
 * and casts portrait, time and wrongCode to their field types. unbind sets all four fields back to
 * null.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class IntrusionAdapter$InbreakViewHolder$$ViewBinder<T extends IntrusionAdapter.InbreakViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.wrong_code, "field 'wrongCode'");
    target.wrongCode = finder.castView(view, R.id.wrong_code, "field 'wrongCode'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    // delete is declared as a plain View, so the found view is stored without a cast.
    target.delete = view;
  }

  @Override public void unbind(T target) {
    target.portrait = null;
    target.time = null;
    target.wrongCode = null;
    target.delete = null;
  }
}
