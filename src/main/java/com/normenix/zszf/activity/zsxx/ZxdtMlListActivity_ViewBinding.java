/*
 * Binds the activity's list view and swipe-refresh layout to its fields from a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so it must run after the content view is set. unbind works once; a second call throws.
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

public class ZxdtMlListActivity_ViewBinding implements Unbinder {
    private ZxdtMlListActivity target;

    @UiThread
    public ZxdtMlListActivity_ViewBinding(ZxdtMlListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZxdtMlListActivity_ViewBinding(ZxdtMlListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the quoted
        // string names the field in that error.
        target.listRv = Utils.findRequiredViewAsType(source, R.id.zxdt_list_rv, "field 'listRv'", RecyclerView.class);
        target.listSrl = Utils.findRequiredViewAsType(source, R.id.zxdt_list_srl, "field 'listSrl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZxdtMlListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listRv = null;
        target.listSrl = null;
    }
}
