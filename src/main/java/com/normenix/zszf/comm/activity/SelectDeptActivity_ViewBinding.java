/*
 * Binds the four annotated view fields of SelectDeptActivity from a root view and sends clicks on
 * the search button to onClickViews through a debouncing listener. unbind clears those fields and
 * the listener, and it may run only once.
 */
package com.normenix.zszf.comm.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatEditText;
import com.ruffian.library.widget.RTextView;

public class SelectDeptActivity_ViewBinding implements Unbinder {
    private SelectDeptActivity target;

    private View view2131755487;

    @UiThread
    public SelectDeptActivity_ViewBinding(SelectDeptActivity target) {
        // The window's decor view is used as the root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDeptActivity_ViewBinding(final SelectDeptActivity target, View source) {
        this.target = target;

        View view;
        target.searchContentCet = Utils.findRequiredViewAsType(source, R.id.search_content_cet, "field 'searchContentCet'", CompatEditText.class);
        // The search button is looked up once and used both as the searchRtv field and as the
        // click target.
        view = Utils.findRequiredView(source, R.id.search_rtv, "field 'searchRtv' and method 'onClickViews'");
        target.searchRtv = Utils.castView(view, R.id.search_rtv, "field 'searchRtv'", RTextView.class);
        // Kept only so that unbind can remove the click listener from this view.
        view2131755487 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViews(p0);
            }
        });
        target.guardSelectRlv = Utils.findRequiredViewAsType(source, R.id.guard_select_rlv, "field 'guardSelectRlv'", RecyclerView.class);
        target.guardSelectSrl = Utils.findRequiredViewAsType(source, R.id.guard_select_srl, "field 'guardSelectSrl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDeptActivity target = this.target;
        // A second call throws because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.searchContentCet = null;
        target.searchRtv = null;
        target.guardSelectRlv = null;
        target.guardSelectSrl = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        view2131755487.setOnClickListener(null);
        view2131755487 = null;

    }
}
