/*
 * Connects FindFilterFragment's two views to its click handler. It looks up each view by id in the
 * given root, stores the view on the fragment and routes its clicks to OnClick. unbind() undoes
 * all of this exactly once.
 */
package com.selberix.wegame.business.square.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selberix.wegame.R;

public class FindFilterFragment_ViewBinding implements Unbinder {
  private FindFilterFragment target;

  private View llPannelView;
  private View textViewConfirmOkView;

  @UiThread
  public FindFilterFragment_ViewBinding(final FindFilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the root; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_pannel, "field 'llPannel' and method 'OnClick'");
    target.llPannel = view;
    llPannelView = view;
    // The debouncing listener ignores rapid repeat taps, so OnClick runs once for each burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_ok, "field 'textViewConfirmOk' and method 'OnClick'");
    target.textViewConfirmOk = Utils.castView(view, R.id.tv_confirm_ok, "field 'textViewConfirmOk'", TextView.class);
    textViewConfirmOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFilterFragment target = this.target;
    // target is nulled below, so a second unbind call fails here instead of clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPannel = null;
    target.textViewConfirmOk = null;

    llPannelView.setOnClickListener(null);
    llPannelView = null;
    textViewConfirmOkView.setOnClickListener(null);
    textViewConfirmOkView = null;
  }
}
