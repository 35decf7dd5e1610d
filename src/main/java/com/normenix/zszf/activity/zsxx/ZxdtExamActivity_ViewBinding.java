/*
 * Links ZxdtExamActivity's bound fields to views found under a root view, and sends clicks on
 * zxdt_exam_dtk to onClickViews through a DebouncingOnClickListener; unbind undoes both.
 */
package com.normenix.zszf.activity.zsxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;

public class ZxdtExamActivity_ViewBinding implements Unbinder {
  private ZxdtExamActivity target;

  private View view2131755324;

  @UiThread
  public ZxdtExamActivity_ViewBinding(ZxdtExamActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZxdtExamActivity_ViewBinding(final ZxdtExamActivity target, View source) {
    this.target = target;

    View view;
    target.cts = Utils.findRequiredViewAsType(source, R.id.zxdt_exam_cts, "field 'cts'", TextView.class);
    target.zsm = Utils.findRequiredViewAsType(source, R.id.zxdt_exam_zsm, "field 'zsm'", TextView.class);
    // The same view is both stored as dtk and given the click listener; view2131755324 keeps a
    // reference to it so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.zxdt_exam_dtk, "field 'dtk' and method 'onClickViews'");
    target.dtk = Utils.castView(view, R.id.zxdt_exam_dtk, "field 'dtk'", LinearLayout.class);
    view2131755324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.zxdt_exam_vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZxdtExamActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cts = null;
    target.zsm = null;
    target.dtk = null;
    target.viewPager = null;

    view2131755324.setOnClickListener(null);
    view2131755324 = null;
  }
}
