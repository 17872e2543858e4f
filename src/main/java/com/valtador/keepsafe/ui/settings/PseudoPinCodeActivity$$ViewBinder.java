/*
 * Looks up each view the activity declares by id, stores it in the matching field, and attaches
 * click handlers to the two list items; unbind clears the same eight fields so the activity no
 * longer holds its views. findRequiredView raises an error when an id is absent, so the layout
 * must contain every id listed here.
 */
package com.valtador.keepsafe.ui.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valtador.keepsafe.R;

public class PseudoPinCodeActivity$$ViewBinder<T extends PseudoPinCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error raised when the view is absent or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.text1, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.text1, "field 'mRightText'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mWrongText'");
    target.mWrongText = finder.castView(view, R.id.text2, "field 'mWrongText'");
    view = finder.findRequiredView(source, R.id.image1, "field 'mImage1'");
    target.mImage1 = finder.castView(view, R.id.image1, "field 'mImage1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'mImage2'");
    target.mImage2 = finder.castView(view, R.id.image2, "field 'mImage2'");
    view = finder.findRequiredView(source, R.id.item_text1, "field 'mItemText1'");
    target.mItemText1 = finder.castView(view, R.id.item_text1, "field 'mItemText1'");
    view = finder.findRequiredView(source, R.id.item_sub_text1, "field 'mItemSubText1'");
    target.mItemSubText1 = finder.castView(view, R.id.item_sub_text1, "field 'mItemSubText1'");
    view = finder.findRequiredView(source, R.id.item_checkbox1, "field 'mItemCheckBox1'");
    target.mItemCheckBox1 = finder.castView(view, R.id.item_checkbox1, "field 'mItemCheckBox1'");
    view = finder.findRequiredView(source, R.id.item_text2, "field 'mItemText2'");
    target.mItemText2 = finder.castView(view, R.id.item_text2, "field 'mItemText2'");
    // The item views themselves are not stored; only their click listeners keep a link to the
    // target.
    view = finder.findRequiredView(source, R.id.item1, "method 'onFirstItemClick'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread has processed
    // the previous one, so a quick double tap starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The call dispatches virtually, so a subclass override such as the one in
        // IntrusionActivity runs instead of the base method.
        target.onFirstItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.item2, "method 'onSecondItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSecondItemClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRightText = null;
    target.mWrongText = null;
    target.mImage1 = null;
    target.mImage2 = null;
    target.mItemText1 = null;
    target.mItemSubText1 = null;
    target.mItemCheckBox1 = null;
    target.mItemText2 = null;
  }
}
