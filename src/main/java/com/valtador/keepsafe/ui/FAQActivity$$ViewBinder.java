/*
 * On bind, sets FAQActivity's web view field from R.id.webView, where findRequiredView treats a
 * missing view as an error instead of leaving null; on unbind, sets the field back to null.
 */
package com.valtador.keepsafe.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.valtador.keepsafe.R;

public class FAQActivity$$ViewBinder<T extends FAQActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
