/*
 * Connects CertificatePic0Activity's @BindView fields to views found by id under a source view and
 * wires the ll_ewm click to onViewClicked; unbind undoes both. The one-argument constructor uses
 * the window decor view as the source, so it must run after the activity's content view is set.
 * Every lookup is required: a missing id or a view of the wrong type throws during binding, and
 * the message quotes the field name.
 */
package com.normenix.zszf.activity.certificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatTextView;

public class CertificatePic0Activity_ViewBinding implements Unbinder {
  private CertificatePic0Activity target;

  private View view2131755229;

  @UiThread
  public CertificatePic0Activity_ViewBinding(CertificatePic0Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificatePic0Activity_ViewBinding(final CertificatePic0Activity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the llEwm field and the click handler, as the description string
    // names both.
    view = Utils.findRequiredView(source, R.id.ll_ewm, "field 'llEwm' and method 'onViewClicked'");
    target.llEwm = Utils.castView(view, R.id.ll_ewm, "field 'llEwm'", LinearLayout.class);
    // Kept so that unbind can remove the click listener from this same view.
    view2131755229 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.user_iv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'user_iv'", ImageView.class);
    target.relMain = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'relMain'", RelativeLayout.class);
    target.ivEwm = Utils.findRequiredViewAsType(source, R.id.iv_ewm, "field 'ivEwm'", ImageView.class);
    target.ctvZflx = Utils.findRequiredViewAsType(source, R.id.ctv_zflx, "field 'ctvZflx'", CompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificatePic0Activity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEwm = null;
    target.user_iv = null;
    target.relMain = null;
    target.ivEwm = null;
    target.ctvZflx = null;

    // Clearing the listener drops its reference to the activity held through the anonymous class.
    view2131755229.setOnClickListener(null);
    view2131755229 = null;
  }
}
