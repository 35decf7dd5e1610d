/*
 * Finds the activity's RecyclerView and SwipeRefreshLayout by resource id, assigns them to its
 * fields, and clears those fields on unbind. The one-argument constructor searches the activity's
 * window decor view.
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

public class DtjlListActivity_ViewBinding implements Unbinder {
  private DtjlListActivity target;

  @UiThread
  public DtjlListActivity_ViewBinding(DtjlListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DtjlListActivity_ViewBinding(DtjlListActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or has another type, and the
    // quoted field name goes into that message.
    target.dtjl_rlv = Utils.findRequiredViewAsType(source, R.id.dtjl_rlv, "field 'dtjl_rlv'", RecyclerView.class);
    target.listSrl = Utils.findRequiredViewAsType(source, R.id.dtjl, "field 'listSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DtjlListActivity target = this.target;
    // target is nulled after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dtjl_rlv = null;
    target.listSrl = null;
  }
}
