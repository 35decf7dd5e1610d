/*
 * Binds QmcjCreateActivity's layout views into its fields and routes clicks on the edit and save
 * texts to onViewClicked through debouncing listeners. The one-argument constructor uses the
 * window's decor view. unbind nulls every field, detaches both listeners, and throws if it is
 * called a second time.
 */
package com.normenix.zszf.activity.zsxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;

public class QmcjCreateActivity_ViewBinding implements Unbinder {
  private QmcjCreateActivity target;

  /**
   * The two clickable views are held only so that unbind can remove their listeners.
   */
  private View qzEditView;
  private View qzSaveView;

  @UiThread
  public QmcjCreateActivity_ViewBinding(QmcjCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QmcjCreateActivity_ViewBinding(final QmcjCreateActivity target, View source) {
    this.target = target;

    View view;
    target.llQmcj = Utils.findRequiredViewAsType(source, R.id.ll_qmcj, "field 'llQmcj'", LinearLayout.class);
    target.tvXm = Utils.findRequiredViewAsType(source, R.id.tv_xm, "field 'tvXm'", TextView.class);
    target.tvZfzh = Utils.findRequiredViewAsType(source, R.id.tv_zfzh, "field 'tvZfzh'", TextView.class);
    target.llBnt = Utils.findRequiredViewAsType(source, R.id.ll_bnt, "field 'llBnt'", LinearLayout.class);
    // The edit and save views share onViewClicked, which tells them apart by view id, so both
    // listeners pass the clicked view through unchanged.
    view = Utils.findRequiredView(source, R.id.qz_edit, "field 'qzEdit' and method 'onViewClicked'");
    target.qzEdit = Utils.castView(view, R.id.qz_edit, "field 'qzEdit'", TextView.class);
    qzEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qz_save, "field 'qzSave' and method 'onViewClicked'");
    target.qzSave = Utils.castView(view, R.id.qz_save, "field 'qzSave'", TextView.class);
    qzSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQz = Utils.findRequiredViewAsType(source, R.id.iv_qz, "field 'ivQz'", ImageView.class);
    target.llQz = Utils.findRequiredViewAsType(source, R.id.ll_qz, "field 'llQz'", LinearLayout.class);
    target.llShow = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'llShow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QmcjCreateActivity target = this.target;
    // The check runs before clearing, so a repeated unbind fails instead of dereferencing the
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llQmcj = null;
    target.tvXm = null;
    target.tvZfzh = null;
    target.llBnt = null;
    target.qzEdit = null;
    target.qzSave = null;
    target.ivQz = null;
    target.llQz = null;
    target.llShow = null;

    // Detaching the listeners drops their references to target, so the views no longer keep the
    // activity reachable.
    qzEditView.setOnClickListener(null);
    qzEditView = null;
    qzSaveView.setOnClickListener(null);
    qzSaveView = null;
  }
}
