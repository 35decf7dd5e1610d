/*
 * Looks up rel_main and yxqx under the window's decor view, stores them in the activity's fields,
 * and clears them again in unbind.
 */
package com.normenix.zszf.activity.certificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatTextView;

/**
 * Binds relMain and yxqx of CertificatePicZf1Activity. There is no click handler, so unbind() only
 * clears fields.
 */
public class CertificatePicZf1Activity_ViewBinding implements Unbinder {
  private CertificatePicZf1Activity target;

  @UiThread
  public CertificatePicZf1Activity_ViewBinding(CertificatePicZf1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificatePicZf1Activity_ViewBinding(CertificatePicZf1Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without either view fails here.
    target.relMain = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'relMain'", RelativeLayout.class);
    target.yxqx = Utils.findRequiredViewAsType(source, R.id.yxqx, "field 'yxqx'", CompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificatePicZf1Activity target = this.target;
    // target doubles as the bound flag: a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relMain = null;
    target.yxqx = null;
  }
}
