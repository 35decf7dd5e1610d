/*
 * Wires MnsjExamActivity's views from its layout into its fields, and sends clicks on the
 * countdown row, the submit text and the answer-sheet row to onClickViews through debouncing
 * listeners. The one-argument constructor binds against the window's decor view, so the content
 * view must already be set. unbind clears the fields and the listeners, and it may run only once
 * because a second call throws.
 */
package com.normenix.zszf.activity.zsxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;

public class MnsjExamActivity_ViewBinding implements Unbinder {
  private MnsjExamActivity target;

  /**
   * These three clickable views are held so that unbind can remove their listeners after it has
   * nulled the activity's fields.
   */
  private View djsLlView;
  private View tjView;
  private View dtkView;

  @UiThread
  public MnsjExamActivity_ViewBinding(MnsjExamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MnsjExamActivity_ViewBinding(final MnsjExamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, so a layout that
    // lacks any of these views fails at bind time, not at first use.
    target.djsTv = Utils.findRequiredViewAsType(source, R.id.mnsj_exam_djs, "field 'djsTv'", TextView.class);
    target.djsIcon = Utils.findRequiredViewAsType(source, R.id.mnsj_exam_djs_icon, "field 'djsIcon'", ImageView.class);
    // One lookup serves both the field and the listener, and the message names both uses so that a
    // missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.mnsj_exam_djs_ll, "field 'djsLl' and method 'onClickViews'");
    target.djsLl = Utils.castView(view, R.id.mnsj_exam_djs_ll, "field 'djsLl'", LinearLayout.class);
    djsLlView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap calls onClickViews only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    target.cts = Utils.findRequiredViewAsType(source, R.id.mnsj_exam_cts, "field 'cts'", TextView.class);
    target.zsm = Utils.findRequiredViewAsType(source, R.id.mnsj_exam_zsm, "field 'zsm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mnsj_exam_tj, "field 'tj' and method 'onClickViews'");
    target.tj = Utils.castView(view, R.id.mnsj_exam_tj, "field 'tj'", TextView.class);
    tjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mnsj_exam_dtk, "field 'dtk' and method 'onClickViews'");
    target.dtk = Utils.castView(view, R.id.mnsj_exam_dtk, "field 'dtk'", LinearLayout.class);
    dtkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mnsj_exam_vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MnsjExamActivity target = this.target;
    // This check runs before anything is cleared, so a repeated unbind fails loudly instead of
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.djsTv = null;
    target.djsIcon = null;
    target.djsLl = null;
    target.cts = null;
    target.zsm = null;
    target.tj = null;
    target.dtk = null;
    target.viewPager = null;

    // Removing each listener drops its anonymous class's reference to target, so the views no
    // longer keep the activity reachable.
    djsLlView.setOnClickListener(null);
    djsLlView = null;
    tjView.setOnClickListener(null);
    tjView = null;
    dtkView.setOnClickListener(null);
    dtkView = null;
  }
}
