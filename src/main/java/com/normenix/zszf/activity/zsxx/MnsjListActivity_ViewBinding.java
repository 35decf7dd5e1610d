/*
 * Binds MnsjListActivity's RecyclerView and SwipeRefreshLayout from its layout into its fields.
 * Both lookups throw if a view is missing or has the wrong type. The one-argument constructor uses
 * the window's decor view, and unbind nulls both fields.
 */
package com.normenix.zszf.activity.zsxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normenix.zszf.R;

public class MnsjListActivity_ViewBinding implements Unbinder {
  private MnsjListActivity target;

  @UiThread
  public MnsjListActivity_ViewBinding(MnsjListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MnsjListActivity_ViewBinding(MnsjListActivity target, View source) {
    this.target = target;

    target.listRv = Utils.findRequiredViewAsType(source, R.id.mnsj_list_rv, "field 'listRv'", RecyclerView.class);
    target.listSrl = Utils.findRequiredViewAsType(source, R.id.mnsj_list_srl, "field 'listSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MnsjListActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listRv = null;
    target.listSrl = null;
  }
}
